/*
 * Lists the washers for the shop passed in the "shop" extra. The list is loaded by a POST request
 * when the screen opens and again on each pull-to-refresh. Tapping a row returns that User to the
 * caller as the "bizer" extra with RESULT_OK. The caller starts this screen for a result with
 * request code 100. Both network callbacks stop the refresh indicator, and a failure also shows a
 * toast.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lanletix.czyshop.R;
import com.lanletix.czyshop.adapter.BizerListAdapter;
import com.lanletix.czyshop.base.BaseActivity;
import com.lanletix.czyshop.model.entity.ShopBean;
import com.lanletix.czyshop.model.entity.User;
import com.lanletix.czyshop.utility.JsonParse;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import java.util.List;

public class BizerActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.swiperefreshlayout_common)
    SwipeRefreshLayout mSwipeRefreshlayout;

    @Bind(R.id.listview_common)
    ListView mListView;

    BizerListAdapter mAdapter;

    ShopBean shopBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bizer);
        ButterKnife.bind(this);
        getToolbar();
        setNavigationCenter("洗车员");
        // loadBizer calls getId on this value, so the shop extra must be present and non-null.
        shopBean = getIntent().getParcelableExtra("shop");
        // The adapter starts with null data.
        mAdapter = new BizerListAdapter(this, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mSwipeRefreshlayout.setOnRefreshListener(this);
        initData();
    }

    public static void openActivity(Activity activity, ShopBean shopBean) {
        Intent intent = new Intent(activity, BizerActivity.class);
        intent.putExtra("shop", shopBean);
        // Request code 100 lets the caller's onActivityResult recognise this result.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onViewClick(View v) {

    }

    private void initData() {
        // Calling onRefresh from code does not show the spinner, so it is switched on by hand
        // first.
        mSwipeRefreshlayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position maps directly to an adapter item, which assumes the list has no header
        // views.
        User user = mAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("bizer", user);
        setResult(RESULT_OK, intent);
        // finish sends the result set above back to the caller's onActivityResult.
        finish();
    }

    @Override
    public void onRefresh() {
        loadBizer();
    }

    private void loadBizer() {
        // Sends the form fields action=getWasher and shopId to the user endpoint, and the reply is
        // parsed as plain text.
        OkHttpProxy.post().url("http://shop-api.example/index.php?auth=AUTH_TOKEN_PLACEHOLDER/m/user.do")
                .addParams("action", "getWasher")
                .addParams("shopId", shopBean.getId())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        mSwipeRefreshlayout.setRefreshing(false);
                        mAdapter.setData(JsonParse.gson.<List<User>>fromJson(JsonParse.getReturnDataJsonArrayString(s), new TypeToken<List<User>>() {
                        }.getType()));
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mSwipeRefreshlayout.setRefreshing(false);
                        showToast("网络请求失败");
                    }
                });
    }
}
