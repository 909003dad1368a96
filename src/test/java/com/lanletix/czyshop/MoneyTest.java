/*
 * Tests the signed-in worker's money screens under Robolectric against the test backend. setUp
 * opens the profile from the order list and waits until the balance and order count have loaded,
 * because later taps depend on them. The tests cover the profile's links, a profile whose counts
 * failed to load, and the withdrawal form's field checks and amount filter. A successful
 * withdrawal is checked in backend state and then from either dialog button: confirm returns a
 * result to the profile, and cancel opens the record list.
 */
package com.lanletix.czyshop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanletix.czyshop.ui.AccountDetailActivity;
import com.lanletix.czyshop.ui.AllOrderDetailActivity;
import com.lanletix.czyshop.ui.CashActivity;
import com.lanletix.czyshop.ui.CashRecordActivity;
import com.lanletix.czyshop.ui.OrderListActivity;
import com.lanletix.czyshop.ui.ProfileActivity;
import com.lanletix.czyshop.ui.SettingActivity;
import com.lanletix.czyshop.ui.fragment.CashRecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

import static com.lanletix.czyshop.TestSupport.texts;
import static com.lanletix.czyshop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Kept so withdrawals can be checked against the backend's stored users, banks and cashes.
     */
    private ShopBackend backend;
    private ProfileActivity profile;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn();
        OrderListActivity orders = Robolectric.setupActivity(OrderListActivity.class);
        orders.findViewById(R.id.img_navigation_right_icon).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // Both values arrive asynchronously, and the order count must be loaded before the
        // all-orders tap, which passes it on.
        waitFor(() -> "¥500.00".equals(text(profile, R.id.tv_profile_account_balance)) && "2".equals(text(profile, R.id.text_profile_order_sum)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, runs queued main-thread work, then returns the started intent without removing it,
     * or null if the click started nothing.
     */
    private Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void profileShowsCountsAndOpensAllOrdersIncomeAndSettings() throws Exception {
        assertEquals("0", text(profile, R.id.text_profile_order_sum_today));
        Intent all = tap(profile, R.id.text_profile_order_detail_label);
        // The count shown on the profile, 2, travels to the all-orders screen as the int extra q.
        assertEquals(2, all.getIntExtra("q", 0));
        final AllOrderDetailActivity allOrders = Robolectric.buildActivity(AllOrderDetailActivity.class, all).setup().get();
        waitFor(() -> texts(allOrders.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("2", "刘先生", "周女士")));

        final AccountDetailActivity income = Robolectric.buildActivity(AccountDetailActivity.class, tap(profile, R.id.button_profile_account_detail)).setup().get();
        waitFor(() -> texts(income.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("500.00元", "洗车收入 订单301", "+25.00")));

        assertEquals(CashActivity.class.getName(), tap(profile, R.id.button_profile_account_withdrawals).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tap(profile, R.id.img_navigation_right_icon).getComponent().getClassName());
    }

    @Test
    public void allOrdersWaitsForCountsThatFailedToLoad() throws Exception {
        TestSupport.networkDown();
        // A profile opened after the network is cut never loads its counts and shows a
        // network-error toast instead.
        ProfileActivity offline = Robolectric.setupActivity(ProfileActivity.class);
        waitFor(() -> ShadowToast.showedToast("网络错误"));
        // With no loaded count the all-orders tap starts nothing, so tap returns null.
        assertNull(tap(offline, R.id.text_profile_order_detail_label));
    }

    @Test
    public void withdrawFormChecksEachFieldInOrderAndKeepsTwoDecimals() {
        // The form opens already filled from the stored bank details and shows the 500.00 balance.
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, tap(profile, R.id.button_profile_account_withdrawals)).setup().get();
        assertEquals("工商银行", text(cash, R.id.edit_text_create_account_bank));
        assertEquals("天河支行", text(cash, R.id.edit_text_cash_create_account_station));
        assertEquals("6222000011112222", text(cash, R.id.edit_text_cash_account));
        assertEquals("¥ 500.00", text(cash, R.id.text_cash_account_balance));

        // Each row names a field, the text put into it and the toast expected on the next submit.
        // Station and card number are blanked first, so each fix uncovers the next check and the
        // rows pin down the order of checks. For example, 6222-0000 fails as not all digits, 0.5
        // is under the minimum, abc is not a number, and 600 exceeds the 500.00 balance.
        String[][] steps = {
                {"edit_text_create_account_bank", "", "请填写开户行"},
                {"edit_text_create_account_bank", "工商银行", "请填写开户网点"},
                {"edit_text_cash_create_account_station", "天河支行", "银行卡卡号不能为空"},
                {"edit_text_cash_account", "6222-0000", "银行卡卡号只能为数字"},
                {"edit_text_cash_account", "6222000011112222", "银行卡持卡人姓名不能为空"},
                {"edit_text_cash_bank_username", "张三", "请输入提现金额"},
                {"edit_text_cash_money", "0.5", "提现金额至少一元"},
                {"edit_text_cash_money", "abc", "金额格式不对"},
                {"edit_text_cash_money", "600", "余额不足"},
        };
        ((EditText) cash.findViewById(R.id.edit_text_cash_create_account_station)).setText("");
        ((EditText) cash.findViewById(R.id.edit_text_cash_account)).setText("");
        for (String[] step : steps) {
            // Ids are looked up by name so the table can hold plain strings.
            int id = cash.getResources().getIdentifier(step[0], "id", cash.getPackageName());
            ((EditText) cash.findViewById(id)).setText(step[1]);
            tap(cash, R.id.btn_cash_submit);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }

        EditText amount = cash.findViewById(R.id.edit_text_cash_money);
        // The amount field filters its own text: 12.345 is cut to 12.34, the second dot is dropped
        // from 1.2.3, and a lone dot leaves the field empty.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("1.2.3");
        assertEquals("1.2", amount.getText().toString());
        amount.setText(".");
        assertEquals("", amount.getText().toString());
    }

    /**
     * Opens a fresh form from the profile, fills the holder name and amount, submits, and waits
     * for the success dialog, which is left open for the caller. A withdrawal of 100 must take the
     * first user's money from 500.00 to 400.00, set the first bank's truename and add a last cash
     * record of 100.00.
     */
    private CashActivity withdraw(String money) throws Exception {
        Intent request = tap(profile, R.id.button_profile_account_withdrawals);
        final CashActivity cash = Robolectric.buildActivity(CashActivity.class, request).setup().get();
        ((EditText) cash.findViewById(R.id.edit_text_cash_bank_username)).setText("张三丰");
        ((EditText) cash.findViewById(R.id.edit_text_cash_money)).setText(money);
        tap(cash, R.id.btn_cash_submit);
        waitFor(() -> "提现申请已经成功提交,我们将在五个工作日之后处理完成".equals(TestSupport.dialogMessage()));
        JsonObject worker = backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("400.00", worker.get("money").getAsString());
        assertEquals("张三丰", backend.state().getAsJsonArray("banks").get(0).getAsJsonObject().get("truename").getAsString());
        JsonArray cashes = backend.state().getAsJsonArray("cashes");
        assertEquals("100.00", cashes.get(cashes.size() - 1).getAsJsonObject().get("amount").getAsString());
        return cash;
    }

    @Test
    public void withdrawalLowersTheBalanceAndConfirmReturnsToProfile() throws Exception {
        CashActivity cash = withdraw("100");
        // Confirm closes the form with RESULT_OK, and the result is then handed to the profile by
        // hand.
        TestSupport.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(cash).getResultCode());
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(cash).getResultIntent());
        // After the result the balance shows one decimal place, unlike the two shown when it first
        // loaded.
        assertEquals("¥400.0", text(profile, R.id.tv_profile_account_balance));
    }

    @Test
    public void viewRecordsLowersTheBalanceAndListsTheWithdrawals() throws Exception {
        final CashActivity cash = withdraw("100");
        TestSupport.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancel lowers the profile's balance as well, with no result passed back.
        assertEquals("¥400.0", text(profile, R.id.tv_profile_account_balance));
        Intent records = shadowOf(cash).getNextStartedActivity();
        assertEquals(CashRecordActivity.class.getName(), records.getComponent().getClassName());

        CashRecordActivity recordActivity = Robolectric.buildActivity(CashRecordActivity.class, records).setup().get();
        final RecyclerView list = (RecyclerView) TestSupport.fragment(recordActivity, CashRecordFragment.class).getView();
        // The list must show four rows: the new withdrawal at the top, then three whose status
        // text and colour are checked by index.
        waitFor(() -> list.getChildCount() == 4);
        assertTrue(texts(list.getChildAt(0)).containsAll(java.util.Arrays.asList("工商银行(6222000011112222)", "¥100.00", "处理中（5个工作日到账）")));
        // Processing uses the primary colour, a failure with its message uses red, and success
        // uses green.
        int[] colors = {ContextCompat.getColor(cash, R.color.colorPrimary), Color.RED, Color.GREEN};
        String[] status = {"处理中（5个工作日到账）", "失败（信息：银行卡有问题）", "提现成功"};
        for (int i = 1; i < 4; i++) {
            TextView statusView = list.getChildAt(i).findViewById(R.id.tv_cash_status);
            assertEquals(status[i - 1], statusView.getText().toString());
            assertEquals(colors[i - 1], statusView.getCurrentTextColor());
        }
    }
}
