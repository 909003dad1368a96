/*
 * Declares a class in the model package with no members.
 */
package com.lanletix.czyshop.model;

public class ApiService {
}
