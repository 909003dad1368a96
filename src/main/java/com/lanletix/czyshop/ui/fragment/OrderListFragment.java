/*
 * Shows one of three order lists: new, being handled or completed. The type comes from the
 * fragment arguments and picks both the row layout and which Api fetch page 1 uses; later pages
 * get an empty list. Accepting, finishing and transferring an order each send a request, and on
 * success they call refreshAll on the host OrderListActivity. A photo picked from the gallery is
 * uploaded first. The id the server returns is stored on the matching order, and accepting that
 * order later sends the id along.
 */
package com.lanletix.czyshop.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanletix.common.widget.adapter.DividerItemDecoration;
import com.lanletix.czyshop.R;
import com.lanletix.czyshop.adapter.OrderAdapter;
import com.lanletix.czyshop.base.BaseListFragment;
import com.lanletix.czyshop.entity.BaseEntity;
import com.lanletix.czyshop.entity.ListDataBean;
import com.lanletix.czyshop.entity.OrderEntity;
import com.lanletix.czyshop.entity.UploadResultEntity;
import com.lanletix.czyshop.net.Api;
import com.lanletix.czyshop.net.Callback;
import com.lanletix.czyshop.net.DataResponse;
import com.lanletix.czyshop.net.FileUploadAsyncTask;
import com.lanletix.czyshop.net.FileUploadListener;
import com.lanletix.czyshop.net.OkHttpEx;
import com.lanletix.czyshop.ui.LargeImageActivity;
import com.lanletix.czyshop.ui.OrderListActivity;
import com.lanletix.czyshop.ui.ShopListActivity;
import com.lanletix.czyshop.utility.Authority;
import com.lanletix.czyshop.utility.JsonParse;
import com.lanletix.gallery.ui.PhotoGridActivity;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseListFragment<OrderEntity> implements OrderAdapter.OnClickActionListener {

    /**
     * These values are passed in the type argument and select the row layout and the fetch call.
     */
    public static final int TYPE_NEW_ORDER = 1;
    public static final int TYPE_RECEIVE_ORDER = 2;
    public static final int TYPE_COMPLETE_ORDER = 3;

    /**
     * Defaults to new orders when no type argument is given.
     */
    private int mCurrType = TYPE_NEW_ORDER;

    private OrderAdapter mAdapter;

    /**
     * The type is stored in the arguments Bundle under "type", so it survives fragment recreation,
     * and onCreate reads it back.
     */
    public static OrderListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("type")) {
                mCurrType = getArguments().getInt("type", TYPE_NEW_ORDER);
            }
        }
        // onObtainListAdapter only returns mAdapter, so the adapter has to be created here from
        // the chosen type.
        initAdapterWithType();
    }

    /**
     * Each known type gets its own row layout; an unknown type falls back to the new-order layout
     * but still passes its own value to the adapter.
     */
    private void initAdapterWithType() {
        if (mCurrType == TYPE_NEW_ORDER) {
            mAdapter = new OrderAdapter(getContext(), mCurrType, R.layout.item_order_new, this);
        } else if (mCurrType == TYPE_RECEIVE_ORDER) {
            mAdapter = new OrderAdapter(getContext(), mCurrType, R.layout.item_order_handle, this);
        } else if (mCurrType == TYPE_COMPLETE_ORDER) {
            mAdapter = new OrderAdapter(getContext(), mCurrType, R.layout.item_order_complete, this);
        } else {
            mAdapter = new OrderAdapter(getContext(), mCurrType, R.layout.item_order_new, this);
        }
    }

    @Override
    public void onRequest(int page) {
        // all orders come with the first page, later pages are empty
        if (page > 1) {
            ListDataBean<OrderEntity> listDataBean = new ListDataBean<OrderEntity>();
            listDataBean.setCode(1);
            // This branch carries a non-empty message with the empty page, while the other list
            // fragments send an empty one.
            listDataBean.setMsg("没有更多了");
            listDataBean.setData(new ArrayList<OrderEntity>());
            deliveryRequestResult(listDataBean);
        } else {
            // A type outside the three constants matches no branch, so page 1 then sends no
            // request and delivers nothing.
            if (mCurrType == TYPE_NEW_ORDER) {
                fetchNewOrder();
            } else if (mCurrType == TYPE_RECEIVE_ORDER) {
                fetchHandleOrder();
            } else if (mCurrType == TYPE_COMPLETE_ORDER) {
                fetchCompleteOrder();
            }
        }
    }

    @Override
    public void onRefreshResult(List<OrderEntity> data) {
        mAdapter.refreshData(data);
    }

    @Override
    public void onLoadNextResult(List<OrderEntity> data) {
        mAdapter.appendData(data);
    }

    @Override
    public RecyclerView.Adapter onObtainListAdapter() {
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager onObtainLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.ItemDecoration onObtainItemDecoration() {
        // Rows are separated by the divider_listview_transparent drawable rather than the default
        // divider.
        return new DividerItemDecoration(getContext(), getResources().getDrawable(R.drawable.divider_listview_transparent), LinearLayoutManager.VERTICAL);
    }

    @Override
    public boolean isLoadMore() {
        return true;
    }

    /**
     * All three fetch methods send the signed-in user id as a string and forward the callback's
     * outcome unchanged to deliveryRequestResult.
     */
    private void fetchNewOrder() {
        Api.getInstance().fetchNewOrder(String.valueOf(Authority.getInstance(getContext()).getUserId()), new Callback<List<OrderEntity>>() {
            @Override
            public void onComplete(boolean isSuccess, String msg, DataResponse<List<OrderEntity>> response) {
                deliveryRequestResult(isSuccess, msg, response);
            }
        });
    }

    private void fetchHandleOrder() {
        Api.getInstance().fetchHandleOrder(String.valueOf(Authority.getInstance(getContext()).getUserId()), new Callback<List<OrderEntity>>() {
            @Override
            public void onComplete(boolean isSuccess, String msg, DataResponse<List<OrderEntity>> response) {
                deliveryRequestResult(isSuccess, msg, response);
            }
        });
    }

    private void fetchCompleteOrder() {
        Api.getInstance().fetchCompleteOrder(String.valueOf(Authority.getInstance(getContext()).getUserId()), new Callback<List<OrderEntity>>() {
            @Override
            public void onComplete(boolean isSuccess, String msg, DataResponse<List<OrderEntity>> response) {
                deliveryRequestResult(isSuccess, msg, response);
            }
        });
    }

    @Override
    public void onClickDisplayImage(OrderEntity orderEntity, int position) {
        // The value from getStopcarphoto is placed in an image-thumb query and shown as a
        // one-element array; the context is cast to Activity, so the host must be one.
        LargeImageActivity.openActivity((Activity) getContext(), new String[]{
                "http://shop.example/index.php?" + "auth=YOUR_AUTH_KEY&c=image&m=thumb&p=" + orderEntity.getStopcarphoto()
        });
    }

    @Override
    public void onClickReceiveOrder(final OrderEntity orderEntity, int position) {
        new AlertDialog.Builder(getContext())
                .setTitle("提醒")
                .setMessage("是否确认接受这个订单")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        // An extra query parameter carrying the uploaded photo id is appended to
                        // the order id string; for example, order id "57" with photo id 803 is
                        // sent as "57&xichezhaopian=803".
                        Api.getInstance().doneReceiveCleanOrder(String.valueOf(Authority.getInstance(getContext()).getUserId())
                                , orderEntity.getId() + "&xichezhaopian=" + orderEntity.getUserUploadImageId(), new Callback<BaseEntity>() {
                            @Override
                            public void onComplete(boolean isSuccess, String msg, DataResponse<BaseEntity> response) {
                                dismissProgress();
                                if (isSuccess) {
                                    // On success every list is refreshed through the host, so the
                                    // host must be an OrderListActivity or this cast throws.
                                    OrderListActivity activity = (OrderListActivity) getContext();
                                    activity.refreshAll();
                                } else {
                                    showToast(msg);
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    @Override
    public void onClickRePostOrder(OrderEntity orderEntity, int position) {
        // The order is remembered because the chosen shop only arrives later in onActivityResult,
        // which needs this order's id.
        mSelectOrderEntity = orderEntity;
        ShopListActivity.openActivity(getActivity(),this,REQUEST_CODE_POST_CODE);
    }

    @Override
    public void onClickDoneOrder(final OrderEntity orderEntity, int position) {
        new AlertDialog.Builder(getContext())
                .setTitle("提醒")
                .setMessage("请确认车辆是否清洗完毕")
                .setPositiveButton("清洗完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        // Only the order id is sent here; unlike accepting, no user id or photo id
                        // goes along.
                        Api.getInstance().doneCompleteOrder(orderEntity.getId(), new Callback<BaseEntity>() {
                            @Override
                            public void onComplete(boolean isSuccess, String msg, DataResponse<BaseEntity> response) {
                                dismissProgress();
                                if (isSuccess) {
                                    OrderListActivity activity = (OrderListActivity) getContext();
                                    activity.refreshAll();
                                } else {
                                    showToast(msg);
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("继续清洗", new DialogInterface.OnClickListener() {
                    // The second button does nothing beyond closing the dialog, so cleaning
                    // carries on.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    @Override
    public void onClickCamera(OrderEntity orderEntity, int position) {
        // The gallery is opened to pick one photo. The row position and order id are saved so the
        // upload result can later be tied to this order.
        Intent intent = PhotoGridActivity.buildIntentForStart(getContext(), 1);
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
        mCurSelectedIndex = position;
        mCurSelectedOrderId = orderEntity.getId();
    }

    /**
     * Separate request codes let onActivityResult tell a gallery pick from a shop pick.
     */
    static final int REQUEST_CODE_GALLERY = 100;
    static final int REQUEST_CODE_POST_CODE = 1000;

    /**
     * -1 means no photo pick has started; setupImageWithId refuses to attach an image while it
     * holds this value.
     */
    private int mCurSelectedIndex = -1;
    // the list may reload while the photo is picked and uploaded, so the photo goes to the order with this id
    private String mCurSelectedOrderId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GALLERY && Activity.RESULT_OK == resultCode) {
            // Only the first returned path is uploaded.
            ArrayList<String> paths = data.getStringArrayListExtra("key_photo_url");
            if (paths == null || paths.size() == 0) {
                showToast("请重新选择照片");
                return;
            }
            showProgress();
            // The upload query carries the user id and always sets the extension to jpg, whatever
            // file was picked.
            String url = "http://shop.example/index.php?"
                    + "auth=YOUR_AUTH_KEY&c=api&m=data2&param=upload&uid="
                    + Authority.getInstance(getContext()).getUserId()
                    + "&ext=jpg";
            FileUploadAsyncTask fileUploadAsyncTask = new FileUploadAsyncTask(url, paths.get(0), new FileUploadListener() {
                @Override
                public void onSuccess(String response) {
                    dismissProgress();
                    UploadResultEntity uploadResultEntity = JsonParse.gson.fromJson(response, UploadResultEntity.class);
                    // The id parsed from the server reply becomes the uploaded-image id of the
                    // selected order.
                    setupImageWithId(uploadResultEntity.getId());
                }

                @Override
                public void onProgress(float total, float progress) {

                }

                @Override
                public void onError(String error) {
                    dismissProgress();
                    showToast("图片上传失败,请检查网络是否连接");
                }
            });
            fileUploadAsyncTask.execute();
        }else if(REQUEST_CODE_POST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            // The receiving uid and shopId come from the shop-list result, and the order id comes
            // from the entity saved in onClickRePostOrder.
            performRePostOrder(data.getStringExtra("uid"),data.getStringExtra("shopId"),mSelectOrderEntity.getId());
        }
    }

    /**
     * Set in onClickRePostOrder and read only when the shop-list result returns.
     */
    private OrderEntity mSelectOrderEntity;
    private void performRePostOrder(String uid, String shopId, String orderId) {
        showProgress();
        // In this GET query, receiveuid is the chosen person, id is the order and sell_uid is the
        // chosen shop.
        String url = "http://shop.example/index.php?" + "auth=YOUR_AUTH_KEY&c=form_xiche&m=roll_out_order&receiveuid=" + uid + "&id=" + orderId + "&sell_uid=" + shopId;
        OkHttpEx.getWithHeader()
                .url(url)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        dismissProgress();
                        BaseEntity baseEntity = JsonParse.gson.fromJson(s,BaseEntity.class);
                        // The server's success flag and message decide what the result dialog
                        // shows.
                        alertPostResult(baseEntity.isSuccess(),baseEntity.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissProgress();
                        // A network failure shows a fixed error text instead of a server message.
                        alertPostResult(false, "网络错误");
                    }
                });
    }

    /**
     * On success the dialog shows a fixed text and its button refreshes every list through the
     * host; on failure it shows the given message, and the button only closes the dialog.
     */
    private void alertPostResult(final boolean isSuccess, String msg) {
        new AlertDialog.Builder(getContext())
                .setMessage(isSuccess?"转让成功":msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isSuccess) {
                            OrderListActivity activity = (OrderListActivity) getContext();
                            activity.refreshAll();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * An id of zero or less, or the absence of a started photo pick, is rejected with a toast
     * before any order is touched.
     */
    private void setupImageWithId(long id) {
        if (id <= 0) {
            showToast("图片无效请重新上传");
            return;
        }

        if (mCurSelectedIndex == -1) {
            showToast("网络出错请重新选择照片上传");
            return;
        }
        // Every loaded order whose id equals mCurSelectedOrderId gets the image id. If none
        // matches, nothing is set, yet the list is still redrawn.
        for (OrderEntity orderEntity : mAdapter.getDatas()) {
            if (orderEntity.getId().equals(mCurSelectedOrderId)) {
                orderEntity.setUserUploadImageId(id);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

}
