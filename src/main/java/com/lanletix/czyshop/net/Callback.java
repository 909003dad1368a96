package com.lanletix.czyshop.net;

/**
 * T is data item {@link com.lanletix.czyshop.entity}
 */
public interface Callback<T> {

    /**
     * @param success
     * @param errorMsg
     * @param dataResult
     */
    void onComplete(boolean success, String errorMsg, DataResponse<T> dataResult);

}
