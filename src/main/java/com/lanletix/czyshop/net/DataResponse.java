/*
 * Holds a response code, a message and a typed data payload as public fields.
 */
package com.lanletix.czyshop.net;

public final class DataResponse<T> {
    public int code;
    public String message;
    public T data;
}
