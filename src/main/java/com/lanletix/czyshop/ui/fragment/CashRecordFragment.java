/*
 * Shows the signed-in user's cash records as a list built on BaseListFragment. For page 1,
 * onRequest posts one request that identifies the user by uid and by an MD5 of username plus salt.
 * It parses the reply with Gson and hands the whole list to deliveryRequestResult. Any later page
 * is answered at once with an empty successful result. onRefreshResult and onLoadNextResult write
 * into mAdapter, which only onObtainListAdapter assigns, so that method must run before any result
 * is handled.
 */
package com.lanletix.czyshop.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lanletix.czyshop.adapter.CashRecordAdapter;
import com.lanletix.czyshop.base.BaseListFragment;
import com.lanletix.czyshop.entity.BaseEntity;
import com.lanletix.czyshop.entity.CashRecordEntity;
import com.lanletix.czyshop.entity.ListDataBean;
import com.lanletix.czyshop.entity.UserEntity;
import com.lanletix.czyshop.net.OkHttpEx;
import com.lanletix.czyshop.utility.Authority;
import com.lanletix.czyshop.utility.JsonParse;
import com.lanletix.czyshop.utility.SecurityUtil;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import java.util.ArrayList;
import java.util.List;

public class CashRecordFragment extends BaseListFragment<CashRecordEntity> {

    public static final String TAG = "CashRecordFragment";
    private CashRecordAdapter mAdapter;

    public static CashRecordFragment newInstance() {
        return new CashRecordFragment();
    }

    @Override
    public void onRequest(int page) {
        // the whole record list comes with the first page, later pages are empty
        if (page > 1) {
            // Code 1 and an empty message match what the page-1 success path sets, so an empty
            // page is reported exactly like a successful fetch that found no rows.
            ListDataBean<CashRecordEntity> listDataBean = new ListDataBean<CashRecordEntity>();
            listDataBean.setMsg("");
            listDataBean.setCode(1);
            listDataBean.setData(new ArrayList<CashRecordEntity>());
            deliveryRequestResult(listDataBean);
        } else {
            // The stored user supplies both the uid and the hash input, which is the username
            // followed directly by the salt; for example, username "ann" with salt "x1" hashes the
            // string "annx1".
            UserEntity user = Authority.getInstance(getContext()).getUser();
            String md5AuthPassword = SecurityUtil.md5(user.getUsername() + user.getSalt());
            String url = "http://shop.example/index.php?"
                    + "auth=YOUR_AUTH_KEY&s=member&app=cash&c=cash&m=showmy&auth_code=YOUR_AUTH_KEY&auth_uid="
                    + user.getUid()
                    + "&auth_password=" + md5AuthPassword;
            // This is a POST whose only form parameter is status=1; user identification travels in
            // the query string instead.
            OkHttpEx.post()
                    .url(url)
                    .addParams("status", "1")
                    .enqueue(new OkCallback<String>(new OkTextParser()) {
                        @Override
                        public void onSuccess(int code, String s) {
                            // The reply is parsed twice: first as BaseEntity just to read the
                            // success flag, then the return-data array is extracted as a JSON
                            // string and read through a TypeToken, because a generic ArrayList
                            // type cannot be passed as a plain class.
                            BaseEntity baseEntity = JsonParse.gson.fromJson(s, BaseEntity.class);
                            if (baseEntity.isSuccess()) {
                                ArrayList<CashRecordEntity> data = JsonParse.gson.fromJson(
                                        JsonParse.getReturnDataJsonArrayString(s),
                                        new TypeToken<ArrayList<CashRecordEntity>>() {
                                        }.getType());
                                ListDataBean<CashRecordEntity> listDataBean = new ListDataBean<CashRecordEntity>();
                                listDataBean.setCode(1);
                                listDataBean.setMsg("");
                                listDataBean.setData(data);
                                deliveryRequestResult(listDataBean);
                            } else {
                                // A rejected reply and a network failure (in onFailure below) are
                                // delivered the same way, with an empty message and no data.
                                deliveryRequestResult(false, "", null);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            deliveryRequestResult(false, "", null);
                        }
                    });
        }
    }

    @Override
    public void onRefreshResult(List<CashRecordEntity> data) {
        // Both result callbacks rely on mAdapter having been created by onObtainListAdapter.
        mAdapter.refreshData(data);
    }

    @Override
    public void onLoadNextResult(List<CashRecordEntity> data) {
        mAdapter.appendData(data);
    }

    @Override
    public RecyclerView.Adapter onObtainListAdapter() {
        mAdapter = new CashRecordAdapter(getContext());
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager onObtainLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.ItemDecoration onObtainItemDecoration() {
        // Returning null means no item decoration is added to this list.
        return null;
    }

}
