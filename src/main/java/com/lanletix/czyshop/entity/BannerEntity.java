package com.lanletix.czyshop.entity;

/**
 * 首页 banner
 */
public class BannerEntity {
}
