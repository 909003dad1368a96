/*
 * Tests the order list's three tabs, new, in progress and done, each a list filled from the test
 * backend. setUp signs in, opens the list and waits until every tab shows its seeded orders.
 * order(index) then reads the backend's stored order to see what a tap changed. Some tests change
 * backend state directly through Api to make a tab stale, drive pull-to-refresh with synthetic
 * touches, or trigger load-more through the scroll callback. The transfer tests go through the
 * shop and washer picker in pickWasher, which passes its result back by hand.
 */
package com.lanletix.czyshop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanletix.czyshop.net.Api;
import com.lanletix.czyshop.ui.LargeImageActivity;
import com.lanletix.czyshop.ui.OrderListActivity;
import com.lanletix.czyshop.ui.ShopListActivity;
import com.lanletix.czyshop.ui.fragment.CleanShopListFragment;
import com.lanletix.czyshop.ui.fragment.ShopPersonFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import shopbackend.ShopBackend;

import static com.lanletix.czyshop.TestSupport.dialogMessage;
import static com.lanletix.czyshop.TestSupport.tapDialogButton;
import static com.lanletix.czyshop.TestSupport.texts;
import static com.lanletix.czyshop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private ShopBackend backend;
    private OrderListActivity activity;
    private RecyclerView newOrders;
    private RecyclerView handleOrders;
    private RecyclerView doneOrders;
    /** The shop and washer lists of the last transfer, with their rows before they were dragged past their end. */
    private final Map<RecyclerView, Integer> rowsBeforeDrag = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn();
        activity = Robolectric.setupActivity(OrderListActivity.class);
        // Fragments 0, 1 and 2 are the new, in-progress and done tabs, and each one's root view is
        // its list.
        newOrders = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        handleOrders = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(1).getView();
        doneOrders = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(2).getView();
        waitFor(() -> texts(newOrders).contains("王先生") && texts(handleOrders).contains("陈先生") && texts(doneOrders).contains("周女士"));
    }

    /**
     * In these tests, index 0 is the first new order, 1 is the second new one, and 2 is the
     * in-progress one.
     */
    private JsonObject order(int index) {
        return backend.state().getAsJsonArray("orders").get(index).getAsJsonObject();
    }

    /**
     * row counts the list's visible child views, not adapter positions.
     */
    private void tap(RecyclerView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A fast downward drag from y 10 to y 300 at x 100 over 100 ms, which fires the list's
     * pull-to-refresh.
     */
    private void pullDown(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void listsShowEachStatePullReloadsAndTheEndOfTheListSaysSo() throws Exception {
        assertTrue(texts(newOrders).containsAll(java.util.Arrays.asList("2025-12-16 05:00:00", "电话：13911110001",
                "车牌：粤A12345", "车位号：B2-018", "用车时间：18:00", "车辆位置：天河城B2停车场")));
        assertTrue(texts(doneOrders).contains("刘先生"));
        // The row's photo loads asynchronously, so the test waits for its drawable.
        waitFor(() -> ((android.widget.ImageView) newOrders.getChildAt(1).findViewById(R.id.image_orderlist_new_display_picture)).getDrawable() != null);

        // Accepts order 102 through Api directly, so the backend marks order(1) as received while
        // the tab still shows it. The pull that follows drops the row.
        Api.getInstance().doneReceiveCleanOrder("1", "102", (success, msg, data) -> { });
        waitFor(() -> order(1).get("status").getAsInt() == 1);
        pullDown(newOrders);
        waitFor(() -> !texts(newOrders).contains("赵女士"));

        ((XRecyclerView) newOrders).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
        assertEquals(1, newOrders.getAdapter().getItemCount());
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedReloadToastsAndKeepsTheRows() throws Exception {
        TestSupport.networkDown();
        pullDown(newOrders);
        waitFor(() -> ShadowToast.showedToast("网络错误"));
        // The failed reload leaves both rows in place.
        assertEquals(2, newOrders.getAdapter().getItemCount());
    }

    @Test
    public void receiveMovesTheOrderToInProgressAndAStaleOneToastsTheReason() throws Exception {
        tap(newOrders, 0, R.id.tv_orderlist_new_receive);
        assertEquals("是否确认接受这个订单", dialogMessage());
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> texts(handleOrders).contains("王先生") && !texts(newOrders).contains("王先生"));
        assertEquals(1, order(0).get("status").getAsInt());

        // A second direct call, with 2, takes order 102 behind the list's back. Tapping receive on
        // the row that is now first is then refused by the backend with a toast.
        Api.getInstance().doneReceiveCleanOrder("2", "102", (success, msg, data) -> { });
        waitFor(() -> order(1).get("status").getAsInt() == 1);
        tap(newOrders, 0, R.id.tv_orderlist_new_receive);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "订单不存在或已被接单".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void parkingPhotoOpensTheLargeImage() throws Exception {
        tap(newOrders, 0, R.id.image_orderlist_new_display_picture);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LargeImageActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(LargeImageActivity.class, intent).setup();
        // Building the large-image screen fetches the thumbnail for image 1, which shows up in the
        // backend's request log.
        waitFor(() -> backend.requests().contains("http://shop.example/index.php?auth=YOUR_AUTH_KEY&c=image&m=thumb&p=1"));
    }

    private void dragPastTheEnd(RecyclerView list) {
        // Records the count before load-more so the transfer test can show that dragging past the
        // end added no rows.
        rowsBeforeDrag.put(list, list.getAdapter().getItemCount());
        ((XRecyclerView) list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Taps transfer on the first new order and picks a shop, then a washer, in the shop list
     * opened for result. It confirms the choice and hands the result back to the order list, then
     * returns the picker's result intent.
     */
    private Intent pickWasher(String shop, String washer) throws Exception {
        tap(newOrders, 0, R.id.tv_orderlist_new_repost);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShopListActivity.class.getName(), request.getComponent().getClassName());
        final ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class, request).setup().get();
        final RecyclerView shopList = (RecyclerView) TestSupport.fragment(shops, CleanShopListFragment.class).getView();
        waitFor(() -> texts(shopList).contains(shop));
        dragPastTheEnd(shopList);
        // Row 1 is tapped only when the requested shop is the one the first transfer test names
        // and it is listed; otherwise row 0 is tapped.
        shopList.getChildAt(texts(shopList).contains("城西洗车店") && shop.equals("城西洗车店") ? 1 : 0).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> TestSupport.fragment(shops, ShopPersonFragment.class) != null
                && texts(TestSupport.fragment(shops, ShopPersonFragment.class).getView()).contains(washer));
        View washers = TestSupport.fragment(shops, ShopPersonFragment.class).getView();
        // The washer list must be opaque and as tall as the shop list, so it fully covers it.
        assertEquals(PixelFormat.OPAQUE, washers.getBackground().getOpacity());
        assertEquals(shopList.getHeight(), washers.getHeight());
        dragPastTheEnd((RecyclerView) washers);
        ((RecyclerView) washers).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("你确认转单给" + washer + "吗?", dialogMessage());
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(shops).getResultCode());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(shops).getResultIntent());
        return shadowOf(shops).getResultIntent();
    }

    @Test
    public void transferHandsTheOrderToAWasherOfAnotherShop() throws Exception {
        Intent result = pickWasher("城西洗车店", "李师傅");
        // The shop id and washer uid returned are both 2, matching the order's new washer and shop
        // in backend state.
        assertEquals("2", result.getStringExtra("shopId"));
        assertEquals("2", result.getStringExtra("uid"));
        waitFor(() -> order(0).get("washer").getAsInt() == 2);
        // A success dialog follows, and once it is confirmed the order leaves the new tab.
        waitFor(() -> "转让成功".equals(dialogMessage()));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !texts(newOrders).contains("王先生"));
        assertEquals(2, order(0).get("shop").getAsInt());
        // Every list dragged past its end must still hold the row count it had before.
        for (Map.Entry<RecyclerView, Integer> list : rowsBeforeDrag.entrySet()) {
            assertEquals(list.getValue().intValue(), list.getKey().getAdapter().getItemCount());
        }
    }

    @Test
    public void transferToTheSameWasherShowsTheRefusal() throws Exception {
        pickWasher("城东洗车店", "张师傅");
        // Choosing the order's current washer is refused, and its washer stays 1.
        waitFor(() -> "订单已经是该洗车员的".equals(dialogMessage()));
        assertEquals(1, order(0).get("washer").getAsInt());
    }

    @Test
    public void completeAsksFirstAndMovesTheOrderToDone() throws Exception {
        tap(handleOrders, 0, R.id.tv_orderlist_handle_complete);
        assertEquals("请确认车辆是否清洗完毕", dialogMessage());
        // Cancelling the completion prompt leaves the order's status at 1. Confirming sets it to 2
        // and moves the row to the done tab.
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, order(2).get("status").getAsInt());

        tap(handleOrders, 0, R.id.tv_orderlist_handle_complete);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> texts(doneOrders).contains("陈先生") && !texts(handleOrders).contains("陈先生"));
        assertEquals(2, order(2).get("status").getAsInt());
    }
}
