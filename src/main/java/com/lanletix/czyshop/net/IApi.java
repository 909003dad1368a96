package com.lanletix.czyshop.net;

import com.lanletix.czyshop.entity.BaseEntity;
import com.lanletix.czyshop.entity.DealRecordEntity;
import com.lanletix.czyshop.entity.OrderEntity;
import com.lanletix.czyshop.entity.ShopEntity;
import com.lanletix.czyshop.entity.UserEntity;

import java.util.List;
import java.util.Map;

/**
 * Network calls used by the app; results come back through Callback rather than as return values.
 */
public interface IApi {

    /**
     * login server call
     *
     * @param username account
     * @param password pwd
     * @param callback {@link Callback}, {@link UserEntity}
     */
    void login(String username, String password, Callback<UserEntity> callback);

    /**
     * register server call
     * @param username account
     * @param password pwd
     * @param callback {@link Callback}, {@link UserEntity}
     */
    void register(String username, String password, Callback<UserEntity> callback);

    /**
     * 获取新订单的列表数据
     * @param params 参数
     * @param callback callback {@link Callback}, {@link OrderEntity}
     */
    void fetchOrderListInfo(String params, Callback<List<OrderEntity>> callback);

    /**
     * 获取店铺列表信息
     * @param longitudeAndLatitude 经纬度
     * @param callback callback {@link Callback}, {@link ShopEntity}
     */
    void fetchShopList(String longitudeAndLatitude, Callback<List<ShopEntity>> callback);

    /**
     * 更新用户信息
     * @param user 用户信息
     * @param params 参数
     */
    void upgradeUserInfo(UserEntity user, Map<String, String> params);

    /**
     * 获取用户的新订单list
     * @param uid
     */
    void fetchNewOrder(String uid, Callback<List<OrderEntity>> callback);

    /**
     * 获取待完成订单
     *
     * @param uid      用户ID
     * @param callback {@link Callback} {@link OrderEntity}
     */
    void fetchHandleOrder(String uid, Callback<List<OrderEntity>> callback);

    /**
     * 获取完成的状态
     *
     * @param uid      用户ID
     * @param callback 回调
     */
    void fetchCompleteOrder(String uid, Callback<List<OrderEntity>> callback);

    /**
     *
     * @param receiveId 接单者id
     * @param orderId 订单号
     * @param callback
     */
    void doneReceiveCleanOrder(String receiveId, String orderId, Callback<BaseEntity> callback);

    /**
     * 完工
     * @param orderId 订单id
     * @param callback
     */
    void doneCompleteOrder(String orderId, Callback<BaseEntity> callback);

    /**
     * 获取用户信息
     * @param uid
     * @param callback
     */
    void fetchUserInfo(String uid, Callback<UserEntity> callback);

    /**
     * 获取收入明细，提现明细
     * @param user
     * @param page
     * @param callback
     */
    void fetchInMoneyDetail(UserEntity user, String page, Callback<List<DealRecordEntity>> callback);

    /**
     * 获取门店员工
     * @param shopId
     * @param page
     * @param callback
     */
    void fetchShopPerson(String shopId, String page, Callback<List<UserEntity>> callback);
}
