/*
 * Binds deal records into item_wallet_history rows with the note, the formatted input time, and
 * the value prefixed by a plus sign.
 */
package com.lanletix.czyshop.adapter;

import android.content.Context;

import com.lanletix.common.widget.adapter.CommonAdapter;
import com.lanletix.common.widget.adapter.ViewHolder;
import com.lanletix.czyshop.R;
import com.lanletix.czyshop.entity.DealRecordEntity;
import com.lanletix.czyshop.utility.DateUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */
public class WalletRecordAdapter extends CommonAdapter<DealRecordEntity> {

    public WalletRecordAdapter(Context context) {
        super(context, R.layout.item_wallet_history, new ArrayList<DealRecordEntity>());
    }

    public WalletRecordAdapter(Context context, int layoutId, List<DealRecordEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, DealRecordEntity dealRecordEntity, int position) {
        holder.setText(R.id.tv_wallet_his_name, dealRecordEntity.getNote());
        // Input time must be numeric text that fits a long; otherwise NumberFormatException is
        // thrown.
        holder.setText(R.id.tv_wallet_his_date, DateUtility.getYYYYMMDDHHMMSS(Long.parseLong(dealRecordEntity.getInputtime())));
        // Every value is shown with a plus sign, so a value of 12.5 displays as +12.5.
        holder.setText(R.id.tv_wallet_his_number, "+" + dealRecordEntity.getValue());
    }

}
