package com.lanletix.czyshop.model.entity;

/**
 * 洗车订单
 */
public class CleanOrderBean {
}
