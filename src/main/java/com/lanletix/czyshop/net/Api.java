package com.lanletix.czyshop.net;

import com.lanletix.czyshop.entity.BaseEntity;
import com.lanletix.czyshop.entity.DealRecordEntity;
import com.lanletix.czyshop.entity.OrderEntity;
import com.lanletix.czyshop.entity.ShopEntity;
import com.lanletix.czyshop.entity.UserEntity;

import java.util.List;
import java.util.Map;

/**
 * Facade that passes every call straight to an OkHttpApi, so the transport can be swapped in the
 * constructor alone.
 */
public class Api implements IApi {

    private IApi mProxyApi;

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile Api sInstance;

    private Api() {
        mProxyApi = new OkHttpApi();
    }

    /**
     * The lazy singleton is built once; the second null check stops two threads that both passed
     * the first check from creating two instances.
     */
    public static Api getInstance() {
        if (sInstance == null) {
            synchronized (Api.class) {
                if (sInstance == null) {
                    sInstance = new Api();
                }
            }
        }
        return sInstance;
    }

    /**
     * login with username and password
     *
     * @param username account
     * @param password pwd
     * @param callback callback {@link Callback}, {@link UserEntity}
     */
    @Override
    public void login(String username, String password, Callback<UserEntity> callback) {
        mProxyApi.login(username, password, callback);
    }

    /**
     * register
     *
     * @param username account
     * @param password pwd
     * @param callback callback {@link Callback}, {@link UserEntity}
     */
    @Override
    public void register(String username, String password, Callback<UserEntity> callback) {
        mProxyApi.register(username, password, callback);
    }

    /**
     * 获取新订单列表数据
     *
     * @param params   参数
     * @param callback {@link Callback} {@link OrderEntity}
     */
    @Override
    public void fetchOrderListInfo(String params, Callback<List<OrderEntity>> callback) {
        mProxyApi.fetchOrderListInfo(params, callback);
    }

    @Override
    public void fetchShopList(String longitudeAndLatitude, Callback<List<ShopEntity>> callback) {
        mProxyApi.fetchShopList(longitudeAndLatitude, callback);
    }

    @Override
    public void upgradeUserInfo(UserEntity user, Map<String, String> params) {
        // Fire and forget with no callback, so the result is not reported back.
        mProxyApi.upgradeUserInfo(user, params);
    }

    @Override
    public void fetchNewOrder(String uid, Callback<List<OrderEntity>> callback) {
        mProxyApi.fetchNewOrder(uid, callback);
    }

    @Override
    public void fetchHandleOrder(String uid, Callback<List<OrderEntity>> callback) {
        mProxyApi.fetchHandleOrder(uid, callback);
    }

    /**
     * 获取完成的状态
     *
     * @param uid      用户ID
     * @param callback 回调 {@link Callback} {@link OrderEntity}
     */
    @Override
    public void fetchCompleteOrder(String uid, Callback<List<OrderEntity>> callback) {
        mProxyApi.fetchCompleteOrder(uid, callback);
    }

    /**
     * 接受订单
     *
     * @param receiveId 接单者id
     * @param orderId   订单id
     * @param callback  callback {@link Callback} {@link BaseEntity}
     */
    @Override
    public void doneReceiveCleanOrder(String receiveId, String orderId, Callback<BaseEntity> callback) {
        mProxyApi.doneReceiveCleanOrder(receiveId, orderId, callback);
    }

    /**
     * 完成订单
     *
     * @param orderId  订单id
     * @param callback callback {@link Callback} {@link BaseEntity}
     */
    @Override
    public void doneCompleteOrder(String orderId, Callback<BaseEntity> callback) {
        mProxyApi.doneCompleteOrder(orderId, callback);
    }

    /**
     * 获取用户信息
     *
     * @param uid 用户id
     * @param callback
     */
    @Override
    public void fetchUserInfo(String uid, Callback<UserEntity> callback) {
        mProxyApi.fetchUserInfo(uid, callback);
    }

    /**
     * 获取财务明细 收入
     *
     * @param user
     * @param page
     * @param callback
     */
    @Override
    public void fetchInMoneyDetail(UserEntity user, String page, Callback<List<DealRecordEntity>> callback) {
        mProxyApi.fetchInMoneyDetail(user, page, callback);
    }

    @Override
    public void fetchShopPerson(String shopId, String page, Callback<List<UserEntity>> callback) {
        mProxyApi.fetchShopPerson(shopId, page, callback);
    }
}
