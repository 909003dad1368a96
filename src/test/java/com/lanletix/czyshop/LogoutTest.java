/*
 * Checks that logging out from settings signs the user out and leads to a prefilled login form.
 * setUp stores a user from JSON and walks from the order list to the profile to settings, each
 * opened for result. It then taps logout, so both tests begin with the confirmation dialog open.
 * Robolectric does not pass results between activities by itself, so the confirm test hands each
 * result up the chain with receiveResult. The cancel test checks that nothing changes.
 */
package com.lanletix.czyshop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.lanletix.czyshop.ui.LoginActivity;
import com.lanletix.czyshop.ui.OrderListActivity;
import com.lanletix.czyshop.ui.ProfileActivity;
import com.lanletix.czyshop.ui.SettingActivity;
import com.lanletix.czyshop.utility.Authority;
import com.lanletix.czyshop.utility.SharedPreferencesUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private OrderListActivity orders;
    private ProfileActivity profile;
    private SettingActivity settings;
    /**
     * Both intents are kept because receiveResult must be given the same intent that was started
     * for result.
     */
    private Intent profileIntent;
    private Intent settingsIntent;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // The loginAccount and phone2AndSer values here are what the login form must show after
        // logout.
        SharedPreferencesUtility.saveUserWithJson(RuntimeEnvironment.getApplication(),
                "{\"uid\":1,\"username\":\"13800000001\",\"salt\":\"k3x9q\",\"money\":\"500.00\",\"loginAccount\":\"13800000001\",\"phone2AndSer\":\"123456\"}");
        // With a stored user the order list stays open, and its right navigation icon opens the
        // profile for result.
        orders = Robolectric.setupActivity(OrderListActivity.class);
        orders.findViewById(R.id.img_navigation_right_icon).performClick();
        profileIntent = shadowOf(orders).getNextStartedActivityForResult().intent;
        profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        profile.findViewById(R.id.img_navigation_right_icon).performClick();
        settingsIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        settings.findViewById(R.id.btn_setting_logout).performClick();
        // Runs the queued main-thread work so the confirmation dialog is showing before its
        // message is read.
        ShadowLooper.idleMainLooper();
        // Both tests rely on this dialog being open when they start.
        assertEquals("你确定退出吗?", TestSupport.dialogMessage());
    }

    @Test
    public void confirmedLogoutSignsOutThroughProfileAndPrefillsLogin() {
        TestSupport.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(profile).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        assertTrue(profile.isFinishing());
        // The order list gets whatever code the profile set rather than a fixed one, so the whole
        // chain is exercised.
        shadowOf(orders).receiveResult(profileIntent, shadowOf(profile).getResultCode(), null);

        assertTrue(orders.isFinishing());
        assertFalse(Authority.getInstance(orders).isExistUser());
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.input_login_phone)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.input_login_password)).getText().toString());
    }

    @Test
    public void cancelledLogoutKeepsTheUser() {
        TestSupport.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling only closes the dialog: settings stays open and the stored user remains.
        assertFalse(settings.isFinishing());
        assertTrue(Authority.getInstance(settings).isExistUser());
    }
}
