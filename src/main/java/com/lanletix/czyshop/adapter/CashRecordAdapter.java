/*
 * Binds withdrawal records into item_cash_record rows. Each record's status code picks a label and
 * text color; the row then gets the formatted input time, the bank with its account, and the
 * amount.
 */
package com.lanletix.czyshop.adapter;

import android.content.Context;
import android.graphics.Color;

import com.lanletix.common.widget.adapter.CommonAdapter;
import com.lanletix.common.widget.adapter.ViewHolder;
import com.lanletix.czyshop.R;
import com.lanletix.czyshop.entity.CashRecordEntity;
import com.lanletix.czyshop.utility.DateUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录Adapter
 */
public class CashRecordAdapter extends CommonAdapter<CashRecordEntity> {

    public CashRecordAdapter(Context context) {
        this(context, R.layout.item_cash_record, new ArrayList<CashRecordEntity>());
    }

    public CashRecordAdapter(Context context, int layoutId, List<CashRecordEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CashRecordEntity cashRecordEntity, int position) {
        // Status codes: "0" shows processing in the primary color, "2" success in green, and "1"
        // failure in red. Any other code sets neither the status text nor its color.
        String status = cashRecordEntity.getStatus();
        if("0".equals(status)) {
            holder.setTextColorRes(R.id.tv_cash_status, R.color.colorPrimary);
            holder.setText(R.id.tv_cash_status, "处理中（5个工作日到账）");
        }else if("2".equals(status)) {
            holder.setTextColor(R.id.tv_cash_status, Color.GREEN);
            holder.setText(R.id.tv_cash_status, "提现成功");
        }else if("1".equals(status)) {
            holder.setTextColor(R.id.tv_cash_status, Color.RED);
            holder.setText(R.id.tv_cash_status, "失败（信息：银行卡有问题）");
        }
        // Input time must parse as a long; otherwise NumberFormatException is thrown.
        holder.setText(R.id.tv_cash_date, DateUtility.getYYYYMMDDHHMMSS(Long.parseLong(cashRecordEntity.getInputtime())));
        // Bank and account are joined as bank(account), so bank B with account 1234 shows B(1234).
        holder.setText(R.id.tv_cash_bank,cashRecordEntity.getBank() + "(" + cashRecordEntity.getAccount()+ ")");
        // The amount is shown with a ¥ prefix as given, so 100 shows ¥100.
        holder.setText(R.id.tv_cash_money, "¥" + cashRecordEntity.getAmount());
    }
}
