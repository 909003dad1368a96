/*
 * Binds car-wash shop rows: each ShopEntity fills item_clean_car with its name, address, phone,
 * business hours and a thumbnail fetched through Glide.
 */
package com.lanletix.czyshop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanletix.common.widget.adapter.CommonAdapter;
import com.lanletix.common.widget.adapter.ViewHolder;
import com.lanletix.czyshop.R;
import com.lanletix.czyshop.entity.ShopEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopCleanListAdapter extends CommonAdapter<ShopEntity> {

    public ShopCleanListAdapter(Context context) {
        this(context, R.layout.item_clean_car, new ArrayList<ShopEntity>());
    }

    public ShopCleanListAdapter(Context context, int layoutId, List<ShopEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ShopEntity shopEntity, int position) {
        holder.setText(R.id.tv_clean_shop_name,shopEntity.getName());
        holder.setText(R.id.tv_clean_shop_address,shopEntity.getXianzhudizhi());
        // Phone and hours get fixed Chinese labels. For example, start 08:00 and end 20:00 give
        // 营业时间:08:00-20:00.
        holder.setText(R.id.tv_clean_shop_phone,"电话:"+shopEntity.getGongsilianxidianhua());
        holder.setText(R.id.tv_clean_shop_time,"营业时间:"+shopEntity.getYystart()+"-"+shopEntity.getYyend());
        ImageView imageview=(ImageView)holder.getView(R.id.img_clean_shop_pic);
        // The getSjbtt value is appended to the thumbnail request. Glide's into replaces any
        // earlier load on this reused view.
        Glide.with(mContext).load("http://images.example/index.php?auth=YOUR_AUTH_TOKEN&c=image&m=thumb&p=" + shopEntity.getSjbtt()).into(imageview);
    }
}
