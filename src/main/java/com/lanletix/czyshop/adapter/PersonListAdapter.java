/*
 * Binds shop staff rows: each UserEntity fills item_shop_person with a circular avatar loaded
 * through Glide and with the user's name.
 */
package com.lanletix.czyshop.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.lanletix.common.widget.CircleImageView;
import com.lanletix.common.widget.adapter.CommonAdapter;
import com.lanletix.common.widget.adapter.ViewHolder;
import com.lanletix.czyshop.R;
import com.lanletix.czyshop.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class PersonListAdapter extends CommonAdapter<UserEntity> {
    /**
     * Glide requests are tied to this fragment's lifecycle, so loads follow its start and stop.
     * Only the two-argument constructor sets it.
     */
    private Fragment fragment;
    public PersonListAdapter(Context context,Fragment fragment) {
        this(context, R.layout.item_shop_person, new ArrayList<UserEntity>());
        this.fragment=fragment;
    }

    public PersonListAdapter(Context context, int layoutId, List<UserEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, UserEntity userEntity, int position) {
        CircleImageView imageView=(CircleImageView) holder.getView(R.id.image_shop_person_avatar);
        // The default head image shows while loading and again if loading fails. A reused row
        // therefore never keeps the previous user's avatar while the new one loads.
        Glide.with(fragment).load(userEntity.getAvatar()).error(R.drawable.default_head).placeholder(R.drawable.default_head).into(imageView);
        holder.setText(R.id.text_shop_person_name, userEntity.getName());
    }
}
