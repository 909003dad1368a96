/*
 * Calls parts of the app directly rather than through the main screens. These are the washer
 * picker, Api registration, login and order queries, OkHttpEx multipart upload, both version
 * checkers, stored account helpers, two adapters and date formatting. Network replies come from
 * the test backend on other threads, so each reply is stored in an AtomicReference and polled with
 * waitFor. The reference is reset to null before the next call in the same test. The version
 * checks also record which thread each failure arrives on.
 */
package com.lanletix.czyshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletix.common.widget.adapter.ViewHolder;
import com.lanletix.czyshop.adapter.AllOrderAdapter;
import com.lanletix.czyshop.adapter.WalletHistoryAdapter;
import com.lanletix.czyshop.entity.OrderEntity;
import com.lanletix.czyshop.entity.UserEntity;
import com.lanletix.czyshop.model.entity.DealRecordBean;
import com.lanletix.czyshop.model.entity.ShopBean;
import com.lanletix.czyshop.model.entity.User;
import com.lanletix.czyshop.net.Api;
import com.lanletix.czyshop.net.AsyncUploadListener;
import com.lanletix.czyshop.net.MultiUploadRequestBuilder;
import com.lanletix.czyshop.net.OkHttpEx;
import com.lanletix.czyshop.ui.BizerActivity;
import com.lanletix.czyshop.utility.FormatUtility;
import com.lanletix.czyshop.utility.JsonParse;
import com.lanletix.czyshop.utility.SharedPreferencesUtility;
import com.lanletix.updateversion.CheckVersion;
import com.lanletix.updateversion.CheckVersionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;
import shopbackend.ShopBackend;

import static com.lanletix.czyshop.TestSupport.dialogMessage;
import static com.lanletix.czyshop.TestSupport.texts;
import static com.lanletix.czyshop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    private ShopBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void washerPickerListsTheShopsWashersAndReturnsTheTappedOne() throws Exception {
        // A plain Activity is the caller, and openActivity starts the picker from it for shop 2.
        Activity caller = Robolectric.setupActivity(Activity.class);
        BizerActivity.openActivity(caller, new ShopBean("2"));
        final BizerActivity picker = Robolectric.buildActivity(BizerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        final ListView list = picker.findViewById(R.id.listview_common);
        // Shop 2 starts with one washer. Moving the first stored user into it and refreshing must
        // give two rows.
        waitFor(() -> list.getAdapter().getCount() == 1);
        backend.update(state -> state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("shop", 2));
        picker.onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Tapping row 1 finishes the picker with RESULT_OK and the chosen User parcelled under the
        // bizer extra.
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        User washer = shadowOf(picker).getResultIntent().getParcelableExtra("bizer");
        assertEquals("李师傅", washer.getNickname());
        assertEquals("13800000002", washer.getMobile());
    }

    @Test
    public void washerPickerToastsANetworkFailure() throws Exception {
        TestSupport.networkDown();
        Activity caller = Robolectric.setupActivity(Activity.class);
        BizerActivity.openActivity(caller, new ShopBean("2"));
        Robolectric.buildActivity(BizerActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // The picker's failure toast text differs from the network-error text the main screens
        // use.
        waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerAddsAUserWhoCanLogInAndATakenNameIsRefused() throws Exception {
        final AtomicReference<String> reply = new AtomicReference<>();
        // Registering returns the new user, whose username equals the account, and the same
        // account and password then log in.
        Api.getInstance().register("13900000009", "pw9999", (success, msg, data) -> reply.set(success + ":" + data.data.getUsername()));
        waitFor(() -> reply.get() != null);
        assertEquals("true:13900000009", reply.get());
        // Reset so the next wait sees only the next callback's reply.
        reply.set(null);
        Api.getInstance().login("13900000009", "pw9999", (success, msg, data) -> reply.set(String.valueOf(success)));
        waitFor(() -> "true".equals(reply.get()));
        reply.set(null);
        // Registering an account that is already seeded fails with the backend's message.
        Api.getInstance().register("13800000001", "x", (success, msg, data) -> reply.set(success + ":" + msg));
        waitFor(() -> reply.get() != null);
        assertEquals("false:该账号已经注册", reply.get());
    }

    @Test
    public void orderListQueryReturnsTheOrdersItSelects() throws Exception {
        final AtomicReference<List<OrderEntity>> orders = new AtomicReference<>();
        // The query string selects washer 1's orders with status 2, the done state in OrderTest.
        // Two come back, 301 then 302.
        Api.getInstance().fetchOrderListInfo("washer=1 status=2", (success, msg, data) -> orders.set(data.data));
        waitFor(() -> orders.get() != null);
        assertEquals(2, orders.get().size());
        assertEquals("301", orders.get().get(0).getId());
        assertEquals("302", orders.get().get(1).getId());
    }

    @Test
    public void multiUploadPostsParamsAndFilesAndReportsFailure() throws Exception {
        File photo = new File(context.getCacheDir(), "photo.jpg");
        // A four-byte file in the cache directory is enough to send as a file part.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        final AtomicReference<String> reply = new AtomicReference<>();
        AsyncUploadListener listener = new AsyncUploadListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    // Success stores the reply body, and unread marks a body that could not be
                    // read.
                    reply.set(response.body().string());
                } catch (IOException e) {
                    reply.set("unread");
                }
            }

            @Override
            public void onFailure(IOException e) {
                reply.set("failed");
            }
        };
        // The file goes under the part name file, and uid is sent both in the query and as a form
        // field.
        MultiUploadRequestBuilder upload = OkHttpEx.multiUpload().addFile("file", photo);
        upload.url("http://shop.example/index.php?auth=YOUR_AUTH_KEY&c=api&m=data2&param=upload&uid=1&ext=jpg").addParams("uid", "1");
        upload.start(listener);
        waitFor(() -> reply.get() != null);
        // The backend's reply parses as an UploadResultEntity with id 1001, and exactly one
        // request has reached the backend.
        assertEquals(1001, JsonParse.gson.fromJson(reply.get(), com.lanletix.czyshop.entity.UploadResultEntity.class).getId());
        waitFor(() -> backend.requests().size() == 1);

        reply.set(null);
        TestSupport.networkDown();
        // The same builder is started again after the network is cut and must report through
        // onFailure.
        upload.start(listener);
        waitFor(() -> "failed".equals(reply.get()));
    }

    /** Both version checkers report to the same kind of listener. */
    private static class VersionListener implements CheckVersion.OnCheckVersionListener, CheckVersionModel.OnCheckVersionListener {
        /**
         * Shared with the test, which clears it before each check.
         */
        private final AtomicReference<String> versions;

        VersionListener(AtomicReference<String> versions) {
            this.versions = versions;
        }

        @Override
        public void onUpdate(int serverVersion, int localVersion) {
            // Records the pair as server>local, for example 2>1.
            versions.set(serverVersion + ">" + localVersion);
        }

        @Override
        public void onFailure() {
            // Records whether the failure arrived on the main thread, so the test can require that
            // it did.
            versions.set(Looper.myLooper() == Looper.getMainLooper() ? "failure" : "failure off the main thread");
        }
    }

    @Test
    public void versionChecksReadTheDefaultFormOfferTheUpdateAndReportOtherRepliesOnTheMainThread() throws Exception {
        // Puts the device on Wi-Fi through TestSupport before checking.
        TestSupport.onWifi();
        Activity activity = Robolectric.setupActivity(Activity.class);
        final AtomicReference<String> versions = new AtomicReference<>();
        VersionListener listener = new VersionListener(versions);
        File apk = new File(context.getCacheDir(), "new.apk");
        new CheckVersion(activity, listener, "http://shop.example/versions/version.php", R.mipmap.ic_launcher, apk).start();
        // With the default reply form, CheckVersion offers the update in a dialog whose message is
        // the release notes, and reports server 2 over local 1.
        waitFor(() -> "修复已知问题，提升稳定性".equals(dialogMessage()));
        assertEquals("2>1", versions.get());

        versions.set(null);
        new CheckVersionModel(activity, listener, "http://shop.example/versions/version.php", R.mipmap.ic_launcher, apk).start();
        // CheckVersionModel shows the same notes after a line break, with other text before them.
        waitFor(() -> dialogMessage().endsWith("\n修复已知问题，提升稳定性"));
        assertEquals("2>1", versions.get());

        // the app's own form is not the default one
        versions.set(null);
        new CheckVersion(activity, listener, "http://shop.example/versions/versionsxcy.php", R.mipmap.ic_launcher, apk).start();
        waitFor(() -> versions.get() != null);
        // Both checkers report this reply as a failure on the main thread.
        assertEquals("failure", versions.get());
        versions.set(null);
        new CheckVersionModel(activity, listener, "http://shop.example/versions/versionsxcy.php", R.mipmap.ic_launcher, apk).start();
        waitFor(() -> versions.get() != null);
        assertEquals("failure", versions.get());
    }

    @Test
    public void localAccountIsKeptUntilLogout() {
        User user = new User();
        user.setId("9");
        user.setMobile("13800000001");
        user.setPassword("123456");
        // saveUser and then getUser returns the account and password. logout clears the stored
        // user, so getUser then gives null.
        SharedPreferencesUtility.saveUser(context, user);
        assertEquals("13800000001", SharedPreferencesUtility.getUser(context).getMobile());
        assertEquals("123456", SharedPreferencesUtility.getUser(context).getPassword());
        SharedPreferencesUtility.logout(context);
        assertNull(SharedPreferencesUtility.getUser(context));
    }

    @Test
    public void adaptersBindRowsAndDatesAreFormatted() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        // Status 1 shows processing in orange, 2 shows success in green, and 3 shows failure in
        // red with the record's message appended.
        WalletHistoryAdapter history = new WalletHistoryAdapter(activity, Arrays.asList(
                new DealRecordBean("50", "2025-12-01", "1", ""), new DealRecordBean("20", "2025-12-02", "2", ""),
                new DealRecordBean("30", "2025-12-03", "3", "：卡号错误")));
        String[] status = {"处理中", "提现成功", "提现失败：卡号错误"};
        int[] colors = {Color.parseColor("#ff8800"), Color.GREEN, Color.RED};
        View row = null;
        for (int i = 0; i < 3; i++) {
            // The previous row is passed back as convertView, so a reused row must be bound again
            // in full.
            row = history.getView(i, row, parent);
            TextView statusView = row.findViewById(R.id.tv_cash_status);
            assertEquals(status[i], statusView.getText().toString());
            assertEquals(colors[i], statusView.getCurrentTextColor());
        }
        // The last row shows the amount after a yen sign and a space, along with its date.
        assertTrue(texts(row).containsAll(Arrays.asList("¥ 30", "2025-12-03")));

        AllOrderAdapter orders = new AllOrderAdapter(activity);
        // The bound row shows the title and adds the plate and phone prefixes.
        orders.refreshData(JsonParse.gson.fromJson("[{\"inputtime\":\"1765602000\",\"title\":\"刘先生\",\"phone\":\"139\",\"numberplates\":\"粤C1\"}]",
                new com.google.gson.reflect.TypeToken<List<OrderEntity>>() { }.getType()));
        ViewHolder holder = orders.onCreateViewHolder(parent, 0);
        orders.onBindViewHolder(holder, 0);
        assertTrue(texts(holder.itemView).containsAll(Arrays.asList("刘先生", "车牌：粤C1", "电话：139")));

        // formatDate keeps only the date part of a slash-separated date and time and writes it
        // with dashes. An empty string stays empty, and unparseable text gives the string null.
        assertEquals("2025-12-16", FormatUtility.formatDate("2025/12/16 10:00"));
        assertEquals("", FormatUtility.formatDate(""));
        assertEquals("null", FormatUtility.formatDate("not a date"));
    }
}
