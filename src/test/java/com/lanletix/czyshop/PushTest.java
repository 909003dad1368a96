package com.lanletix.czyshop;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanletix.common.widget.utility.DeviceUtility;
import com.lanletix.czyshop.keeplive.DaemonService;
import com.lanletix.czyshop.net.Api;
import com.lanletix.czyshop.ui.LoginActivity;
import com.lanletix.czyshop.ui.OrderListActivity;
import com.lanletix.czyshop.utility.SharedPreferencesUtility;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import shopbackend.ShopBackend;

import static com.lanletix.czyshop.TestSupport.texts;
import static com.lanletix.czyshop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private ShopBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        context = RuntimeEnvironment.getApplication();
    }

    private void sendPassThroughMessage() {
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName());
        intent.putExtra("mipush_payload", new MiPushMessage("{\"order\":\"101\"}", null, "alias"));
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void startRegistersAndLoginTellsTheDaemonWhichSendsTheDeviceAndSetsThePushAlias() throws Exception {
        Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.input_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_submit).performClick();

        final String alias = DeviceUtility.getDeviceId(context) + 1;
        waitFor(() -> backend.state().getAsJsonArray("users").get(0).getAsJsonObject().has("shebeiid"));
        JsonObject worker = backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(alias, worker.get("shebeiid").getAsString());
        assertEquals("1", worker.get("shebeitype").getAsString());
        assertEquals("张师傅", worker.get("name").getAsString());
        assertEquals("13800000001", worker.get("phone").getAsString());
        waitFor(() -> ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(log -> log.msg.equals("别名设置回调:设置别名成功别名是:" + alias)));
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("成功")));
    }

    @Test
    public void passThroughMessagesNotifySignedInUserAndReloadTheOrders() throws Exception {
        sendPassThroughMessage();
        assertTrue(notifications().isEmpty());

        SharedPreferencesUtility.saveUserWithJson(context, "{\"uid\":1,\"username\":\"13800000001\",\"salt\":\"k3x9q\"}");
        TestSupport.freshProcess();
        ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class).setup();
        final Fragment newOrders = controller.get().getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> texts(newOrders.getView()).contains("王先生"));

        sendPassThroughMessage();
        sendPassThroughMessage();
        assertEquals(2, notifications().size());
        Notification notification = notifications().get(1);
        assertEquals("订单提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有一个新订单来了", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OrderListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("newOrder", open.getStringExtra("message"));

        Api.getInstance().doneReceiveCleanOrder("1", "101", (success, msg, data) -> { });
        waitFor(() -> backend.state().getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsInt() == 1);
        controller.newIntent(open);
        waitFor(() -> !texts(newOrders.getView()).contains("王先生"));
    }
}
