/*
 * Drives the login screen under Robolectric against the backend that TestSupport prepares before
 * each test. One path takes the screen the order list starts when no user is stored, then submits
 * the seeded worker's account. It follows the intent that login starts to the order list and waits
 * for the first tab to fill. The other path checks that a blank account is refused on the click
 * and a wrong password only once the backend replies, with no user stored.
 */
package com.lanletix.czyshop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.lanletix.czyshop.ui.LoginActivity;
import com.lanletix.czyshop.ui.OrderListActivity;
import com.lanletix.czyshop.utility.Authority;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.lanletix.czyshop.TestSupport.texts;
import static com.lanletix.czyshop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    @Test
    public void seededWorkerLogsInAndSeesNewOrders() throws Exception {
        OrderListActivity launcher = Robolectric.setupActivity(OrderListActivity.class);
        // The order list, opened with no stored user, starts another screen, and its intent is
        // reused to build the login activity.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.input_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.input_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_submit).performClick();
        // Login completes on another thread, so this polls; peek leaves the intent queued for the
        // next line to take.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        // Authority now holds the id from the backend's reply, which is 1 for the seeded worker.
        assertEquals(1, Authority.getInstance(login).getUserId());

        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, next).setup().get();
        // Fragment 0 is the new-orders list. Waiting on one name and then checking the rest at
        // once works because all of them arrive in the same load.
        final Fragment newOrders = orders.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> texts(newOrders.getView()).contains("赵女士"));
        assertTrue(texts(newOrders.getView()).contains("王先生"));
        assertTrue(texts(newOrders.getView()).contains("车牌：粤A12345"));
    }

    @Test
    public void emptyAccountAndWrongPasswordAreRefused() throws Exception {
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_submit).performClick();
        // This is checked with no wait, so the empty-account refusal is shown synchronously by the
        // click.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();

        ((EditText) login.findViewById(R.id.input_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.input_login_password)).setText("000000");
        login.findViewById(R.id.btn_login_submit).performClick();
        // The wrong-password toast depends on the backend's reply, so it must be polled.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(Authority.getInstance(login).isExistUser());
    }
}
