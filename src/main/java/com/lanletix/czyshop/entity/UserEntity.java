/*
 * Signed-in washer's profile plus login and bank-card fields. uid doubles as the login flag. Only
 * uid, balance, login and card fields have setters, so username, salt, name and avatar are
 * read-only here.
 */
package com.lanletix.czyshop.entity;

/**
 * 洗车员，登录账号、密码和银行卡只保存在本地
 */
public class UserEntity {

    /**
     * Setting 0 marks logout. 0 is also the default, so a freshly built object counts as logged
     * out.
     */
    private long uid; // 用户id，0 表示已退出
    private String username; // 用户名
    private String salt; // 密码盐
    private String name; // 姓名
    private String avatar; // 头像
    /**
     * Balance kept as a string and replaced through setMoney.
     */
    private String money; // 余额
    private String loginAccount; // 登录账号
    private String phone2AndSer; // 登录密码
    private String cashBank; // 开户行
    private String cashBankAccount; // 银行卡号
    private String cashBankCreateStation; // 开户网点

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public String getSalt() {
        return salt;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getPhone2AndSer() {
        return phone2AndSer;
    }

    public void setPhone2AndSer(String phone2AndSer) {
        this.phone2AndSer = phone2AndSer;
    }

    public String getCashBank() {
        return cashBank;
    }

    public void setCashBank(String cashBank) {
        this.cashBank = cashBank;
    }

    public String getCashBankAccount() {
        return cashBankAccount;
    }

    public void setCashBankAccount(String cashBankAccount) {
        this.cashBankAccount = cashBankAccount;
    }

    public String getCashBankCreateStation() {
        return cashBankCreateStation;
    }

    public void setCashBankCreateStation(String cashBankCreateStation) {
        this.cashBankCreateStation = cashBankCreateStation;
    }
}
