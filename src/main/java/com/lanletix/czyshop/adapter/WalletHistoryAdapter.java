/*
 * Lists DealRecordBean withdrawals using convert-view recycling. A new row inflates
 * item_cash_record and builds a ViewHolder that binds its TextViews and stores itself as the
 * view's tag; a recycled row reads that tag back. Each call then rewrites the bank label, amount,
 * date and status, so recycled rows show the current item.
 */
package com.lanletix.czyshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.QXBaseAdapter;
import com.lanletix.czyshop.model.entity.DealRecordBean;

import java.util.List;

public class WalletHistoryAdapter extends QXBaseAdapter<DealRecordBean> {

    public WalletHistoryAdapter(Context context, List<DealRecordBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DealRecordBean item = getItem(position);
        ViewHolder holder;
        // Passing parent with false takes layout params from the list without attaching the view,
        // because the list adds the returned view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_record, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bank text is a fixed label for every row and does not come from the item.
        holder.bank.setText("提现到银行卡 ");
        holder.money.setText("¥ " + item.getTotalPrice());
        // The create time is shown as received, without going through DateUtility.
        holder.date.setText(item.getCreateTime());
        // State codes differ from CashRecordAdapter: "1" in progress, "2" succeeded, "3" failed.
        // Other values show no status.
        String state = item.getState();
        if ("1".equals(state)) {
            holder.status.setText("处理中");
            holder.status.setTextColor(Color.parseColor("#ff8800"));
        } else if ("2".equals(state)) {
            holder.status.setText("提现成功");
            holder.status.setTextColor(Color.GREEN);
        } else if ("3".equals(state)) {
            // The failure text is appended directly, so a handling note X shows as 提现失败X.
            holder.status.setText("提现失败" + item.getTackleContent());
            holder.status.setTextColor(Color.RED);
        } else {
            // Clearing the text keeps an unknown state from showing a recycled row's old status.
            holder.status.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
         @Bind(R.id.tv_cash_bank) TextView bank;
        @Bind(R.id.tv_cash_money) TextView money;
        @Bind(R.id.tv_cash_status) TextView status;
        @Bind(R.id.tv_cash_date) TextView date;

        /**
         * ButterKnife fills the fields. Tagging the view lets getView's recycled branch recover
         * this holder, so both steps must stay together.
         */
        public ViewHolder(View view) {
          ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
