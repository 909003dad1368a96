/*
 * ListView adapter that shows each user's nickname and avatar in the item_shop_person row and
 * reuses recycled rows.
 */
package com.lanletix.czyshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.QXBaseAdapter;
import com.lanletix.czyshop.model.entity.User;

import java.util.List;

/**
 * 门店洗车员列表，与员工列表共用 item_shop_person 布局
 */
public class BizerListAdapter extends QXBaseAdapter<User> {

    public BizerListAdapter(Context context, List<User> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered. Reused rows are fully rebound below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_person, parent, false);
        }
        User user = getItem(position);
        ((TextView) convertView.findViewById(R.id.text_shop_person_name)).setText(user.getNickname());
        // Glide shows default_head while loading and on failure. Loading into the reused ImageView
        // replaces any earlier request on it.
        Glide.with(context).load(user.getAvatar()).error(R.drawable.default_head).placeholder(R.drawable.default_head)
                .into((ImageView) convertView.findViewById(R.id.image_shop_person_avatar));
        return convertView;
    }
}
