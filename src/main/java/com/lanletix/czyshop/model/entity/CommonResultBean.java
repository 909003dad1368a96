/*
 * Adds nothing to BaseBean; it gives the base type a distinct name for results.
 */
package com.lanletix.czyshop.model.entity;

public class CommonResultBean extends BaseBean {
}
