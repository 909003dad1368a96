/*
 * Implements IApi against an HTTP backend by building query-string URLs on one host and sending
 * them through OkHttpEx builders, mostly header-carrying GETs and a few POSTs. Each request is
 * enqueued asynchronously and answered in an OkCallback that receives the raw text body. On
 * success the body is parsed twice: first into a BaseEntity envelope whose code and message seed a
 * DataResponse via buildResponseWithData, then through JsonParse for the payload object or array
 * stored in its data field. The caller's Callback gets the envelope's success flag and message, or
 * false, the fixed network-error text and a null result when the request itself fails.
 */
package com.lanletix.czyshop.net;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lanletix.czyshop.entity.BaseEntity;
import com.lanletix.czyshop.entity.DealRecordEntity;
import com.lanletix.czyshop.entity.OrderEntity;
import com.lanletix.czyshop.entity.ShopEntity;
import com.lanletix.czyshop.entity.UserEntity;
import com.lanletix.czyshop.utility.JsonParse;
import com.lanletix.czyshop.utility.SecurityUtil;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OkHttpApi implements IApi {

    /**
     * Base address for most URLs below; login and register write the same host out in full instead
     * of using it.
     */
    private static final String DOMAIN = "http://api.shop.example";
    /**
     * Sent as the auth query parameter on most requests, and as auth_code in upgradeUserInfo and
     * fetchInMoneyDetail.
     */
    private static final String AUTH = "YOUR_AUTH_CODE";

    /**
     * Adds username and password as parameters to a header-carrying GET with the login action; the
     * reply's payload is read as one JSON object and decoded into a UserEntity.
     */
    @Override
    public void login(String username, String password, final Callback<UserEntity> callback) {
        String url = "http://api.shop.example/index.php?auth=YOUR_AUTH_CODE&c=api&m=data2&param=login";
        OkHttpEx.getWithHeader()
                .url(url)
                .addParams("username", username)
                .addParams("password", password)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        Log.i("TAG", "onSuccess:" + response);
                        // The envelope is parsed first because its success flag and message drive
                        // the callback whatever the payload below turns out to be.
                        BaseEntity data = JsonParse.gson.fromJson(response, BaseEntity.class);
                        // Seeds the response with the envelope's code and message; its data field
                        // is filled on the next line.
                        DataResponse<UserEntity> result = buildResponseWithData(data);
                        // JsonParse extracts the payload from the same raw body, so the envelope
                        // and the user are decoded independently of each other.
                        result.data = JsonParse.gson.fromJson(JsonParse.getReturnDataJsonObjectString(response), UserEntity.class);
                        // A server-reported failure still delivers a non-null result carrying the
                        // code and message.
                        callback.onComplete(data.isSuccess(), data.getMsg(), result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Transport failures carry no result, so callers must check for null
                        // before reading it when the flag is false.
                        callback.onComplete(false, "网络错误", null);
                    }

                });
    }

    /**
     * Posts the new account as data[...] form fields; the one password argument fills both
     * data[password] and data[password2], so the confirmation always matches.
     */
    @Override
    public void register(String username, String password, final Callback<UserEntity> callback) {
        String url = "http://api.shop.example/index.php?auth=YOUR_AUTH_CODE&s=member&c=register";
        OkHttpEx.post()
                .url(url)
                .addParams("data[username]", username)
                .addParams("data[password]", password)
                .addParams("data[password2]", password)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        Log.i("TAG", "register&OnSuccess:" + response);
                        BaseEntity data = JsonParse.gson.fromJson(response, BaseEntity.class);
                        DataResponse<UserEntity> result = buildResponseWithData(data);
                        // As in login, the payload is decoded as a single UserEntity object.
                        result.data = JsonParse.gson.fromJson(JsonParse.getReturnDataJsonObjectString(response), UserEntity.class);
                        callback.onComplete(data.isSuccess(), data.getMsg(), result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callback.onComplete(false, "网络错误", null);
                    }
                });
    }

    @Override
    public void fetchShopList(String longitudeAndLatitude, final Callback<List<ShopEntity>> callback) {
        // longitudeAndLatitude is appended verbatim right after m=getStore with no separator, so
        // the caller's string must begin with its own '&' and parameter names.
        String url = DOMAIN + "/index.php?auth=" + AUTH + "&s=washcar&c=api&m=getStore" + longitudeAndLatitude;
        OkHttpEx.getWithHeader().url(url)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        BaseEntity data = JsonParse.gson.fromJson(response, BaseEntity.class);
                        DataResponse<List<ShopEntity>> result = buildResponseWithData(data);
                        // The payload is a JSON array; the anonymous TypeToken subclass keeps
                        // ArrayList<ShopEntity> available at runtime so Gson builds ShopEntity
                        // elements rather than generic maps.
                        result.data = JsonParse.gson.fromJson(JsonParse.getReturnDataJsonArrayString(response),
                                new TypeToken<ArrayList<ShopEntity>>() {
                                }.getType());
                        callback.onComplete(data.isSuccess(), data.getMsg(), result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callback.onComplete(false, "网络错误", null);
                    }
                });
    }

    /**
     * Has no callback, so the caller is never told whether the update succeeded; the outcome only
     * reaches the log.
     */
    @Override
    public void upgradeUserInfo(UserEntity user, Map<String, String> params) {
        // the server authenticates with md5(username + salt)
        String authPassword = SecurityUtil.md5(user.getUsername() + user.getSalt());
        Log.i("TAG", "upgradeUserInfo=============================");
        // The user is identified by auth_uid plus the derived auth_password in the query string,
        // while the fields to change travel as the POST body set from params.
        String url = DOMAIN + "/index.php?auth_code=" + AUTH + "&s=member&c=account&m=index&auth_uid=" + user.getUid() + "&auth_password=" + authPassword;
        OkHttpEx.post().url(url).setParams(params)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        Log.i("TAG", "设置用户信息:" + response);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.i("TAG", "设置用户信息:" + "网络错误");
                    }
                });
    }

    /**
     * Lists orders for uid through the get_order action; the two methods after this one follow the
     * same flow and differ only in the action name.
     */
    @Override
    public void fetchNewOrder(String uid, final Callback<List<OrderEntity>> callback) {
        String url = DOMAIN + "/index.php?auth=" + AUTH + "&c=form_xiche&m=get_order&uid=" + uid;
        OkHttpEx.getWithHeader().url(url)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        BaseEntity data = JsonParse.gson.fromJson(response, BaseEntity.class);
                        DataResponse<List<OrderEntity>> result = buildResponseWithData(data);
                        // Decoded as an array of OrderEntity with a TypeToken, like the shop list.
                        result.data = JsonParse.gson.fromJson(JsonParse.getReturnDataJsonArrayString(response), new TypeToken<ArrayList<OrderEntity>>() {
                        }.getType());
                        callback.onComplete(data.isSuccess(), data.getMsg(), result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callback.onComplete(false, "网络错误", null);
                    }
                });
    }

    @Override
    public void fetchHandleOrder(String uid, final Callback<List<OrderEntity>> callback) {
        // Same flow as fetchNewOrder with the get_order_for_receive action.
        String url = DOMAIN + "/index.php?auth=" + AUTH + "&c=form_xiche&m=get_order_for_receive&uid=" + uid;
        OkHttpEx.getWithHeader().url(url)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        BaseEntity data = JsonParse.gson.fromJson(response, BaseEntity.class);
                        DataResponse<List<OrderEntity>> result = buildResponseWithData(data);
                        result.data = JsonParse.gson.fromJson(JsonParse.getReturnDataJsonArrayString(response), new TypeToken<ArrayList<OrderEntity>>() {
                        }.getType());
                        callback.onComplete(data.isSuccess(), data.getMsg(), result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callback.onComplete(false, "网络错误", null);
                    }
                });
    }

    @Override
    public void fetchCompleteOrder(String uid, final Callback<List<OrderEntity>> callback) {
        // Same flow again with the get_order_for_done action.
        String url = DOMAIN + "/index.php?auth=" + AUTH + "&c=form_xiche&m=get_order_for_done&uid=" + uid;
        OkHttpEx.getWithHeader().url(url)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        BaseEntity data = JsonParse.gson.fromJson(response, BaseEntity.class);
                        DataResponse<List<OrderEntity>> result = buildResponseWithData(data);
                        result.data = JsonParse.gson.fromJson(JsonParse.getReturnDataJsonArrayString(response), new TypeToken<ArrayList<OrderEntity>>() {
                        }.getType());
                        callback.onComplete(data.isSuccess(), data.getMsg(), result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callback.onComplete(false, "网络错误", null);
                    }
                });
    }

    @Override
    public void doneReceiveCleanOrder(String receiveId, String orderId, final Callback<BaseEntity> callback) {
        // Assigns order orderId to the receiver receiveId through the receive_order action; both
        // values go straight into the query string.
        String url = DOMAIN + "/index.php?auth=" + AUTH + "&c=form_xiche&m=receive_order&receiveuid=" + receiveId + "&id=" + orderId;
        Log.i("TAG", "URL:" + url);
        OkHttpEx.getWithHeader().url(url).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int statusCode, String response) {
                BaseEntity data = JsonParse.gson.fromJson(response, BaseEntity.class);
                DataResponse<BaseEntity> result = buildResponseWithData(data);
                // No separate payload is extracted: the envelope itself becomes data, so the
                // result mirrors the flag and message passed alongside it.
                result.data = data;
                callback.onComplete(data.isSuccess(), data.getMsg(), result);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onComplete(false, "网络错误", null);
            }
        });
    }

    @Override
    public void doneCompleteOrder(String orderId, final Callback<BaseEntity> callback) {
        // Marks order orderId done through done_order and reports the outcome the same way as
        // doneReceiveCleanOrder.
        String url = DOMAIN + "/index.php?auth=" + AUTH + "&c=form_xiche&m=done_order&id=" + orderId;
        OkHttpEx.getWithHeader().url(url).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int statusCode, String response) {
                BaseEntity data = JsonParse.gson.fromJson(response, BaseEntity.class);
                DataResponse<BaseEntity> result = buildResponseWithData(data);
                result.data = data;
                callback.onComplete(data.isSuccess(), data.getMsg(), result);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onComplete(false, "网络错误", null);
            }
        });
    }

    @Override
    public void fetchUserInfo(String uid, final Callback<UserEntity> callback) {
        // Calls the dr_member_info function with p1 set to uid and p2 fixed at 0.
        String url = DOMAIN + "/index.php?auth=" + AUTH + "&c=api&m=data2& param=function&name=dr_member_info&p2=0&p1=" + uid;
        OkHttpEx.getWithHeader().url(url).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int statusCode, String response) {
                Log.i("TAG", "s:" + response);
                BaseEntity data = JsonParse.gson.fromJson(response, BaseEntity.class);
                DataResponse<UserEntity> result = buildResponseWithData(data);
                // Unlike login and register, the user object is taken through the keyed overload
                // with "result" rather than the default extraction.
                result.data = JsonParse.gson.fromJson(JsonParse.getReturnDataJsonObjectString("result", response), UserEntity.class);
                callback.onComplete(data.isSuccess(), data.getMsg(), result);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onComplete(false, "网络错误", null);
            }
        });
    }

    @Override
    public void fetchInMoneyDetail(UserEntity user, String page, final Callback<List<DealRecordEntity>> callback) {
        String authPassword = SecurityUtil.md5(user.getUsername() + user.getSalt());
        // Authenticates like upgradeUserInfo with auth_uid and the md5 of username plus salt, and
        // sends AUTH as both auth and auth_code.
        String url = DOMAIN + "/index.php?auth=" + AUTH + "&auth_code=" + AUTH + "&s=member&c=payapi&m=xcsr&auth_uid=" + user.getUid() + "&auth_password=" + authPassword;
        OkHttpEx.post().url(url)
                .addParams("status", "1")
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        Log.i("TAG", "fetchInMoneyDetail:" + response);
                        BaseEntity data = JsonParse.gson.fromJson(response, BaseEntity.class);
                        DataResponse<List<DealRecordEntity>> result = buildResponseWithData(data);
                        // Records come back as an array of DealRecordEntity.
                        result.data = JsonParse.gson.fromJson(JsonParse.getReturnDataJsonArrayString(response), new TypeToken<ArrayList<DealRecordEntity>>() {
                        }.getType());
                        callback.onComplete(data.isSuccess(), data.getMsg(), result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callback.onComplete(false, "网络错误", null);
                    }
                });
    }

    @Override
    public void fetchShopPerson(String shopId, String page, final Callback<List<UserEntity>> callback) {
        // shopId is sent as the uid parameter of getWashShopWasher, and the staff list decodes as
        // UserEntity elements.
        String url = DOMAIN + "/index.php?auth=" + AUTH + "&s=washcar&c=api&m=getWashShopWasher&uid=" + shopId;
        OkHttpEx.getWithHeader().url(url).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int statusCode, String response) {
                BaseEntity data = JsonParse.gson.fromJson(response, BaseEntity.class);
                DataResponse<List<UserEntity>> result = buildResponseWithData(data);
                result.data = JsonParse.gson.fromJson(JsonParse.getReturnDataJsonArrayString(response),
                        new TypeToken<ArrayList<UserEntity>>() {
                        }.getType());
                callback.onComplete(data.isSuccess(), data.getMsg(), result);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onComplete(false, "网络错误", null);
            }
        });
    }

    @Override
    public void fetchOrderListInfo(String params, final Callback<List<OrderEntity>> callback) {
        // params is appended verbatim after the fixed space-separated tokens of the param value,
        // following a single space, so it must use the same space-separated key=value form.
        OkHttpEx.getWithHeader().url(DOMAIN + "/index.php?auth=" + AUTH + "&c=api&m=data2&function=getMyOrder"
                + "&param=list action=module module=order order=order_time " + params).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int statusCode, String response) {
                BaseEntity data = JsonParse.gson.fromJson(response, BaseEntity.class);
                DataResponse<List<OrderEntity>> result = buildResponseWithData(data);
                result.data = JsonParse.gson.fromJson(JsonParse.getReturnDataJsonArrayString(response),
                        new TypeToken<ArrayList<OrderEntity>>() {
                        }.getType());
                callback.onComplete(data.isSuccess(), data.getMsg(), result);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onComplete(false, "网络错误", null);
            }
        });
    }


    /**
     * Returns a raw DataResponse so each caller can assign it to its own DataResponse<T> without a
     * cast, as an unchecked conversion; data must be non-null because its getters are called
     * directly, and only code and message are copied.
     */
    private static DataResponse buildResponseWithData(BaseEntity data) {
        DataResponse result = new DataResponse();
        result.code = data.getCode();
        result.message = data.getMsg();
        return result;
    }


}
