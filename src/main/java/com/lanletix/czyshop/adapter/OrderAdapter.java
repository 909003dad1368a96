/*
 * Binds order rows in one of three styles chosen by the type fixed at construction: new, in
 * progress or completed. convert dispatches each row to the matching binder. The binders fill
 * texts and images and attach click handlers. Each handler forwards the row's entity and position
 * to an OnClickActionListener, so the hosting screen decides what each action does. One adapter
 * instance serves one order tab and one layout.
 */
package com.lanletix.czyshop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanletix.common.widget.adapter.CommonAdapter;
import com.lanletix.common.widget.adapter.ViewHolder;
import com.lanletix.czyshop.R;
import com.lanletix.czyshop.entity.OrderEntity;
import com.lanletix.czyshop.utility.DateUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表adapter
 */
public class OrderAdapter extends CommonAdapter<OrderEntity> {
    private int mCurType;  //1：新订单  2：处理中  3：完成
    /**
     * Receives every row action; only the four-argument constructor assigns it.
     */
    private OnClickActionListener listener;

    /**
     * 订单列表adapter，按类型显示不同样式
     *
     * @param context
     * @param mCurType
     */
    public OrderAdapter(Context context, int mCurType, int layoutId, OnClickActionListener l) {
        // Delegates with an empty list and then stores the type and listener. The three-argument
        // constructor leaves mCurType at 0, and convert then binds nothing for such rows.
        this(context, layoutId, new ArrayList<OrderEntity>());
        this.mCurType = mCurType;
        listener = l;
    }

    public OrderAdapter(Context context, int layoutId, List<OrderEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, OrderEntity orderEntity, int position) {
        // Types 1, 2 and 3 select the new, in-progress and completed binders. Any other value
        // leaves the row unbound.
        if (mCurType == 1) {
            convertWithNewOrder(holder, orderEntity, position);
        } else if (mCurType == 2) {
            convertWithReceiveOrder(holder, orderEntity, position);
        } else if (mCurType == 3) {
            convertWithCompleteOrder(holder, orderEntity, position);
        }

    }


    /**
     * 新订单
     */
    private void convertWithNewOrder(ViewHolder holder, final OrderEntity orderEntity, final int position) {
        // Input time must parse as a long; otherwise Long.parseLong throws NumberFormatException.
        holder.setText(R.id.tv_orderlist_new_time, DateUtility.getYYYYMMDDHHMMSS(Long.parseLong(orderEntity.getInputtime())));
        holder.setText(R.id.tv_orderlist_new_customer_name, orderEntity.getTitle());
        // Each field goes through its string resource as a format argument, so the resource
        // decides the label around the raw value.
        holder.setText(R.id.tv_orderlist_new_customer_phone, mContext.getString(R.string.str_clean_order_phone,orderEntity.getPhone()));
        holder.setText(R.id.tv_orderlist_new_customer_license, mContext.getString(R.string.str_clean_order_car_id,orderEntity.getNumberplates()));
        holder.setText(R.id.tv_orderlist_new_customer_car_position_number, mContext.getString(R.string.str_clean_order_car_position_number,orderEntity.getStopcarnum()));
        holder.setText(R.id.tv_orderlist_new_customer_use_car_time, mContext.getString(R.string.str_clean_order_car_use_time,orderEntity.getUsecartime()));
        holder.setText(R.id.tv_orderlist_new_customer_car_address, mContext.getString(R.string.str_clean_order_car_address,orderEntity.getCheliangweizhi()));
        // The first view shows the user's upload or a camera icon. The second shows the stop-car
        // photo.
        ImageView imageView = (ImageView) holder.getView(R.id.image_orderlist_new_upload_picture);
        ImageView imageViewCar = (ImageView) holder.getView(R.id.image_orderlist_new_display_picture);
        // A positive id loads that image's thumbnail. Zero or below shows the camera icon instead,
        // which also replaces any image a reused row still held or was still loading.
        long id =  orderEntity.getUserUploadImageId();
        if(id>0){
            Log.i("TAG","photoId:"+id);
            Glide.with(mContext).load("http://images.example/index.php?auth=YOUR_AUTH_TOKEN&c=image&m=thumb&p=" + id).into(imageView);
        }else{
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.ic_open_camera);
        }

        // The stop-car photo value is appended to the thumbnail request as is, with no check for
        // an empty value.
        Glide.with(mContext).load("http://images.example/index.php?auth=YOUR_AUTH_TOKEN&c=image&m=thumb&p=" + orderEntity.getStopcarphoto()).into(imageViewCar);
        // Handlers are set again on every bind. The entity and position are captured as final
        // values, so a click in a reused row reports the item bound now, not an earlier one.
        holder.setOnClickListener(R.id.image_orderlist_new_upload_picture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickCamera(orderEntity, position);
            }
        });
        imageViewCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickDisplayImage(orderEntity, position);
            }
        });
        // The receive and repost buttons appear only in new-order rows, and each reports its own
        // listener callback.
        holder.setOnClickListener(R.id.tv_orderlist_new_receive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickReceiveOrder(orderEntity, position);
            }
        });
        holder.setOnClickListener(R.id.tv_orderlist_new_repost, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickRePostOrder(orderEntity, position);
            }
        });
    }

    /**
     * 已经接单，处理中
     */
    private void convertWithReceiveOrder(ViewHolder holder, final OrderEntity orderEntity, final int position) {
        // Uses the same parse rule as the other binders: the input time must be numeric text.
        holder.setText(R.id.tv_orderlist_handle_time, DateUtility.getYYYYMMDDHHMMSS(Long.parseLong(orderEntity.getInputtime())));
        holder.setText(R.id.tv_orderlist_handle_customer_name, orderEntity.getTitle());
        holder.setText(R.id.tv_orderlist_handle_customer_license, mContext.getString(R.string.str_clean_order_car_id,orderEntity.getNumberplates()));
        holder.setText(R.id.tv_orderlist_handle_customer_phone, mContext.getString(R.string.str_clean_order_phone,orderEntity.getPhone()));
        // Completing is the only action in an in-progress row and goes to onClickDoneOrder.
        holder.setOnClickListener(R.id.tv_orderlist_handle_complete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickDoneOrder(orderEntity, position);
            }
        });
    }

    /**
     * 完成单
     */
    private void convertWithCompleteOrder(ViewHolder holder, OrderEntity orderEntity, int position) {
        // Parsed once, then used for both the log line and the displayed time.
        long inputtime=Long.parseLong(orderEntity.getInputtime());
        // The log shows the raw string, both parsed forms and the formatted result side by side.
        Log.i("TAG",orderEntity.getInputtime()+"-"+inputtime+"-"+Long.valueOf(orderEntity.getInputtime())+"-"+ DateUtility.getYYYYMMDDHHMMSS(inputtime));
        holder.setText(R.id.tv_orderlist_complete_time, DateUtility.getYYYYMMDDHHMMSS(inputtime));
        holder.setText(R.id.tv_orderlist_complete_customer_name, orderEntity.getTitle());
        holder.setText(R.id.tv_orderlist_complete_customer_license,  mContext.getString(R.string.str_clean_order_car_id,orderEntity.getNumberplates()));
        holder.setText(R.id.tv_orderlist_complete_customer_phone, mContext.getString(R.string.str_clean_order_phone,orderEntity.getPhone()));
    }


    /**
     * Row action callbacks; each gets the bound entity and its adapter position. Camera, display
     * image, receive and repost come from new-order rows, and done comes from in-progress rows.
     */
    public interface OnClickActionListener {
        void onClickCamera(OrderEntity entity, int pos);

        void onClickDisplayImage(OrderEntity entity, int pos);

        void onClickReceiveOrder(OrderEntity entity, int pos);

        void onClickDoneOrder(OrderEntity entity, int pos);
        void onClickRePostOrder(OrderEntity entity, int pos);
    }
}
