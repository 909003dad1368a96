package com.lanletix.czyshop;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanletix.czyshop.net.Api;
import com.lanletix.czyshop.ui.AboutActivity;
import com.lanletix.czyshop.ui.ModificationPasswordActivity;
import com.lanletix.czyshop.ui.OrderListActivity;
import com.lanletix.czyshop.ui.ProfileActivity;
import com.lanletix.czyshop.ui.ProtocolActivity;
import com.lanletix.czyshop.ui.SettingActivity;
import com.lanletix.czyshop.utility.Authority;
import com.lanletix.czyshop.utility.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import shopbackend.ShopBackend;

import static com.lanletix.czyshop.TestSupport.dialogMessage;
import static com.lanletix.czyshop.TestSupport.texts;
import static com.lanletix.czyshop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ShopBackend backend;
    private Application app;
    private Intent settingsIntent;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn();
        app = RuntimeEnvironment.getApplication();
        try (RandomAccessFile file = new RandomAccessFile(new File(app.getCacheDir(), "thumbs.bin"), "rw")) {
            file.setLength(1572864);
        }
        TestSupport.onWifi();
        OrderListActivity orders = Robolectric.setupActivity(OrderListActivity.class);
        orders.findViewById(R.id.img_navigation_right_icon).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.img_navigation_right_icon).performClick();
        settingsIntent = shadowOf(profile).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
    }

    private Intent tap(int id) {
        settings.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(settings).getNextStartedActivity();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void cacheSizeIsShownInMegabytesAndClearEmptiesIt() throws Exception {
        final TextView size = settings.findViewById(R.id.text_cache_size);
        assertEquals("1.5MB", size.getText().toString());
        tap(R.id.rl_setting_clear_cache);
        waitFor(() -> size.getText().length() == 0);
        assertEquals(0, app.getCacheDir().listFiles().length);
    }

    @Test
    public void newerVersionLaterKeepsTheBadgeAndUpdateDownloadsAndInstalls() throws Exception {
        tap(R.id.rl_setting_check_);
        waitFor(() -> "V1.1\n修复已知问题，提升稳定性".equals(dialogMessage()));
        TestSupport.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.label_is_upgrade).getVisibility());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.label_is_upgrade).getVisibility());

        final Dialog later = ShadowDialog.getLatestDialog();
        tap(R.id.rl_setting_check_);
        waitFor(() -> ShadowDialog.getLatestDialog() != later && "V1.1\n修复已知问题，提升稳定性".equals(dialogMessage()));
        TestSupport.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.label_is_upgrade).getVisibility());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        File apk = FileUtil.getDownloadApkFile(app, "洗车员.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertEquals(new File("stubs/backend/app.apk").length(), apk.length());
    }

    @Test
    public void equalVersionToastsAndAFailedDownloadNotifies() throws Exception {
        backend.update(state -> state.getAsJsonObject("version").addProperty("code", 1));
        tap(R.id.rl_setting_check_);
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        backend.update(state -> state.getAsJsonObject("version").addProperty("code", 3));
        tap(R.id.rl_setting_check_);
        waitFor(() -> dialogMessage().startsWith("V1.1"));
        backend.update(state -> state.getAsJsonObject("version").addProperty("url", "apk/removed.apk"));
        TestSupport.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> notifications().size() == 1 && "下载失败".equals(
                notifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
    }

    @Test
    public void changePasswordChecksTheFormAndChangesItOnTheServer() throws Exception {
        final ModificationPasswordActivity modify = Robolectric.buildActivity(ModificationPasswordActivity.class,
                tap(R.id.rl_setting_modif)).setup().get();
        String[][] steps = {{"", "", "", "请填写原密码"}, {"123456", "", "", "请填写新密码"}, {"123456", "abcdef", "", "请确认新密码"}};
        for (String[] step : steps) {
            fill(modify, step[0], step[1], step[2]);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        fill(modify, "123456", "abcdef", "abcdeg");
        assertEquals("密码不一致", ((EditText) modify.findViewById(R.id.input_modify_confirm)).getError().toString());

        fill(modify, "000000", "abcdef", "abcdef");
        waitFor(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        fill(modify, "123456", "abcdef", "abcdef");
        waitFor(modify::isFinishing);
        assertEquals("abcdef", Authority.getInstance(modify).getUser().getPhone2AndSer());
        final AtomicBoolean loggedIn = new AtomicBoolean();
        Api.getInstance().login("13800000001", "abcdef", (success, msg, data) -> loggedIn.set(success));
        waitFor(loggedIn::get);
    }

    private void fill(ModificationPasswordActivity modify, String origin, String fresh, String confirm) {
        ((EditText) modify.findViewById(R.id.input_modify_origin)).setText(origin);
        ((EditText) modify.findViewById(R.id.input_modify_new)).setText(fresh);
        ((EditText) modify.findViewById(R.id.input_modify_confirm)).setText(confirm);
        modify.findViewById(R.id.button_modify_submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aboutShowsVersionAndYearAndOpensTheProtocol() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, tap(R.id.rl_setting_about)).setup().get();
        assertEquals("版本 V1.0", ((TextView) about.findViewById(R.id.text_about_version)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.text_about_copy_right)).getText().toString()
                .contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        about.findViewById(R.id.rl_about_protocol).performClick();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertTrue(texts(protocol.getWindow().getDecorView()).contains(about.getString(R.string.str_protocol)));
    }
}
