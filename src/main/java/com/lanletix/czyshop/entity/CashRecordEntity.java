/*
 * Read-only withdrawal record. Bank, card number, amount, status and time in seconds are all
 * strings.
 */
package com.lanletix.czyshop.entity;

/**
 * 提现记录
 */
public class CashRecordEntity {

    private String bank; // 开户行
    private String account; // 卡号
    private String amount; // 金额
    /**
     * Status is a string, so compare it with "0", "1" or "2" rather than with numbers.
     */
    private String status; // 0 处理中 1 失败 2 成功
    private String inputtime; // 时间，秒

    public String getBank() {
        return bank;
    }

    public String getAccount() {
        return account;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getInputtime() {
        return inputtime;
    }
}
