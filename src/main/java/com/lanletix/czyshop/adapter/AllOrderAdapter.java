/*
 * Binds completed-order rows: each OrderEntity fills the item_order_complete layout with its input
 * time, title, plate number and phone, the last two wrapped in string resources. The one-argument
 * constructor starts with that layout and an empty list. convert sends every row to the
 * completed-order binder.
 */
package com.lanletix.czyshop.adapter;

import android.content.Context;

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
public class AllOrderAdapter extends CommonAdapter<OrderEntity> {

    public AllOrderAdapter(Context context) {
        this(context, R.layout.item_order_complete, new ArrayList<OrderEntity>());
    }

    public AllOrderAdapter(Context context, int layoutId, List<OrderEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, OrderEntity orderEntity, int position) {
            convertWithCompleteOrder(holder, orderEntity, position);

    }


    /**
     * 完成单
     */
    private void convertWithCompleteOrder(ViewHolder holder, OrderEntity orderEntity, int position) {
        // getInputtime must be decimal text that fits a long. Long.parseLong throws
        // NumberFormatException on null, empty or non-numeric text, and binding this row then
        // fails.
        holder.setText(R.id.tv_orderlist_complete_time, DateUtility.getYYYYMMDDHHMMSS(Long.parseLong(orderEntity.getInputtime())));
        holder.setText(R.id.tv_orderlist_complete_customer_name, orderEntity.getTitle());
        holder.setText(R.id.tv_orderlist_complete_customer_license, mContext.getString(R.string.str_clean_order_car_id,orderEntity.getNumberplates()));
        holder.setText(R.id.tv_orderlist_complete_customer_phone, mContext.getString(R.string.str_clean_order_phone,orderEntity.getPhone()));
    }


}
