package com.lanletix.czyshop;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.lanletix.czyshop.ui.LoginActivity;
import com.lanletix.czyshop.ui.OrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    @Test
    public void launcherWithoutUserOpensLoginWhichWantsAPassword() {
        OrderListActivity launcher = Robolectric.setupActivity(OrderListActivity.class);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.findViewById(R.id.btn_login_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedUserWithUidZeroCountsAsSignedOut() {
        com.lanletix.czyshop.utility.SharedPreferencesUtility.saveUserWithJson(
                org.robolectric.RuntimeEnvironment.getApplication(), "{\"uid\":0,\"username\":\"w\"}");
        OrderListActivity launcher = Robolectric.setupActivity(OrderListActivity.class);
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherWithSignedInUserShowsThreeOrderTabs() {
        com.lanletix.czyshop.utility.SharedPreferencesUtility.saveUserWithJson(
                org.robolectric.RuntimeEnvironment.getApplication(), "{\"uid\":7,\"username\":\"w\"}");
        OrderListActivity launcher = Robolectric.setupActivity(OrderListActivity.class);
        TabLayout tabs = launcher.findViewById(R.id.tablayout_order_list);
        assertEquals(3, tabs.getTabCount());
        assertEquals("新订单", tabs.getTabAt(0).getText());
        assertEquals("已完成", tabs.getTabAt(2).getText());
    }
}
