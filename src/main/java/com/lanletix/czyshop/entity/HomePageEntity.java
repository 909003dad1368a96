/*
 * Groups the three lists a home page response carries: banners, recommended shops and recommended
 * goods. Each is a plain field behind a getter and setter, and the setters store the list
 * reference they are given, so callers and this object share the same list.
 */
package com.lanletix.czyshop.entity;

import java.util.List;

public class HomePageEntity {

    // banner list
    private List<BannerEntity> bannerList;
    // 推荐商家
    private List<ShopEntity> tjsjList;
    // 推荐商品
    private List<GoodsEntity> tjgoodsList;

    public List<BannerEntity> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerEntity> bannerList) {
        this.bannerList = bannerList;
    }

    public List<ShopEntity> getTjsjList() {
        return tjsjList;
    }

    public void setTjsjList(List<ShopEntity> tjsjList) {
        this.tjsjList = tjsjList;
    }

    public List<GoodsEntity> getTjgoodsList() {
        return tjgoodsList;
    }

    public void setTjgoodsList(List<GoodsEntity> tjgoodsList) {
        this.tjgoodsList = tjgoodsList;
    }
}
