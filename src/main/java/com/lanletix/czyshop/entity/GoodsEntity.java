package com.lanletix.czyshop.entity;

/**
 * 推荐商品
 */
public class GoodsEntity {
}
