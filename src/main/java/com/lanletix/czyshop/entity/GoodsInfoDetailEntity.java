/*
 * Declares an entity type that has no fields or methods of its own.
 */
package com.lanletix.czyshop.entity;

public class GoodsInfoDetailEntity {
}
