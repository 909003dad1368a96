/*
 * Checks a server for a newer app build and offers to download it, with a response parser that can
 * be replaced. start() needs the installed package info and a connected WiFi network, and then
 * runs one HTTP GET on a background thread. The response body goes to the ResponseAdapter when one
 * is set, and otherwise to the built-in JSON parser. Results are posted to the main thread through
 * mUiHandler, onUpdate first and then checkUpdatePolicy. Its dialog can start a DownLoader and,
 * for an OnCheckVersionExtensionListener, report onCancel or onDone. release() clears the loop
 * flag and drops posts that are still queued.
 */
package com.lanletix.updateversion;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionModel {
    private static final String TAG = "checkVersion";
    /**
     * Set just before the worker starts and cleared right after its first request, so the loop
     * body runs once.
     */
    private boolean mStopThreadFlag;
    private String mUrl;
    private Context mContext;
    private OnCheckVersionListener mListener;
    /**
     * Destination file for the downloaded APK, handed to DownLoader along with mResId as the
     * notification icon.
     */
    private File mTempFile;
    /**
     * Read once in the constructor; when it is null, start() fails immediately.
     */
    private PackageInfo mPackageInfo;
    private int mResId;
    /**
     * Bound to the main looper, so listener callbacks and the dialog run on the UI thread
     * whichever thread created this object.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Optional parser. When it is null, the built-in getVersionEntity handles the response.
     */
    private ResponseAdapter mAdapter;

    public CheckVersionModel(Context context, OnCheckVersionListener listener, String url, int resId, File file) {
        // Delegates with a null adapter, so the built-in JSON parser is used.
        this(context,listener,url,resId,file,null);
    }
    public CheckVersionModel(Context context, OnCheckVersionListener listener, String url, int resId, File file, ResponseAdapter adapter) {
        mUrl = url;
        mContext = context;
        mListener = listener;
        mResId = resId;
        mTempFile = file;
        mPackageInfo = getPackageInfo(context);
        mAdapter=adapter;
    }

    /**
     * Can be called after construction; passing null restores the built-in parser.
     */
    public void setResponseAdapter(ResponseAdapter adapter){
        mAdapter=adapter;
    }
    /**
     * Missing package info or no connection calls onFailure synchronously on the caller's thread.
     * A connected non-WiFi network returns without any callback.
     */
    public void start() {
        if (mPackageInfo == null) {
            Log.i(TAG, "version null == mPackageInfo");
            mListener.onFailure();
        } else {
            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                int netType = networkInfo.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    mStopThreadFlag = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (mStopThreadFlag) {
                                HttpRequest httpReq = new HttpRequest();
                                String versionPreData = httpReq.performGet(mUrl, null);
                                // Cleared before the result is handled, so the loop ends after
                                // this single pass whether or not the break is reached.
                                mStopThreadFlag = false;
                                // performGet reports a failed request with this exact string,
                                // which becomes onFailure posted to the main thread.
                                if ("http_error".equals(versionPreData)) {
                                    mUiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.i(TAG, "version  HTTP_ERROR");
                                            mListener.onFailure();
                                        }
                                    });
                                } else {
                                    final VersionEntity versionEntity ;
                                    // A custom adapter fully replaces the default parsing,
                                    // including the "code" check. It must return null to signal
                                    // failure.
                                    if (mAdapter!=null){
                                        versionEntity=mAdapter.getResponseVersionEntity(versionPreData);
                                    }else{
                                        versionEntity=getVersionEntity(versionPreData);
                                    }
                                    // A null entity from either parser becomes onFailure on the
                                    // main thread.
                                    if (versionEntity == null) {
                                        Log.i(TAG, "version  null ==versionEntity");
                                        mUiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mListener.onFailure();
                                            }
                                        });
                                        break;
                                    } else {
                                        // 向调用者回调是否有更新
                                        mUiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mListener.onUpdate(versionEntity.getVersionCode(),
                                                        mPackageInfo.versionCode);
                                            }
                                        });
                                        // 版本判断 由当前的类执行，无需回调去处理
                                        mUiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Posted after onUpdate on the same looper, so the
                                                // listener hears onUpdate before the dialog can
                                                // appear.
                                                checkUpdatePolicy(versionEntity);
                                            }
                                        });
                                    }
                                }
                            }

                        }
                    }).start();
                } else {
                    // network type is not wifi, need not update
                }
            } else {
                Log.i(TAG, "version null ==! isConnected");
                mListener.onFailure();
            }
        }
    }

    private void checkUpdatePolicy(final VersionEntity versionEntity) {
        // The check is strictly greater than: server 12 against installed 10 shows the dialog,
        // while 10 against 10 shows nothing.
        if (versionEntity.getVersionCode() > mPackageInfo.versionCode) {

            // Prefixes the version name with "V" and puts the update info on the next line; for
            // example, version name 2.1 and info "Fixes" give "V2.1" and then "Fixes".
            String message = "V" + versionEntity.getVersionName() + "\n" + versionEntity.getUpdateInfo();
            // mContext must be able to host a dialog, such as an Activity context.
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle("版本更新")
                    .setMessage(message)
                    .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only listeners that implement the extension interface hear about
                            // this choice; plain listeners get no callback here.
                            if (mListener != null && mListener instanceof OnCheckVersionExtensionListener) {
                                ((OnCheckVersionExtensionListener) mListener).onCancel();
                            }

                        }
                    })
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 下载新版
                            new DownLoader(versionEntity.getApkUrl(), mTempFile, mContext,
                                    versionEntity.isForceUpdate(), mResId).execute();
                            // execute() returns at once, so onDone reports that the download has
                            // started, not that it has finished.
                            if (mListener != null && mListener instanceof OnCheckVersionExtensionListener) {
                                ((OnCheckVersionExtensionListener) mListener).onDone();
                            }
                        }

                    }).create();
            dialog.show();
        }
    }

    /**
     * Clears the loop flag and removes every runnable still queued on mUiHandler, including
     * pending callbacks and the dialog post.
     */
    public void release() {
        mStopThreadFlag = false;
        mUiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获得apk的VersionName code
     */
    private PackageInfo getPackageInfo(Context context) {
        // Returns null when this app's own package cannot be found, and start() treats that as
        // failure.
        PackageInfo pkg = null;
        try {
            pkg = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkg;
    }

    /**
     * get version entity by response data
     * default get version entity method
     */
    private VersionEntity getVersionEntity(final String responseData) {
        Log.i(TAG, "getVersionEntity" + responseData);
        VersionEntity versionEntity = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseData);
            if (jsonObject == null) {
                return null;
            } else {
                // Only a "code" whose string form is "200" passes. A missing "code" reads as an
                // empty string and fails.
                int code = jsonObject.optString("code").equals("200") ? 200 : 400;
                if (code != 200) {
                    return null;
                }
                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                if (dataJsonObject == null) {
                    return null;
                }
                versionEntity = new VersionEntity();
                // Absent fields take the opt defaults: 0 for versionNum, an empty string for the
                // URL and content, and false for isForceUpdating.
                versionEntity.setVersionCode(dataJsonObject.optInt("versionNum"));
                versionEntity.setApkUrl(dataJsonObject.optString("versionurl"));
                versionEntity.setIsForceUpdate(dataJsonObject.optBoolean("isForceUpdating"));
                versionEntity.setUpdateInfo(dataJsonObject.optString("content"));
            }
        } catch (JSONException e) {
            // Malformed JSON leaves versionEntity null, which start() turns into onFailure.
            e.printStackTrace();
        }
        return versionEntity;
    }


    public interface OnCheckVersionListener {
        /**
         * 有没有更新 可以检查服务器版本和本机版本
         */
        void onUpdate(int serverVersion, int localVersion);

        void onFailure();
    }

    /**
     * Pass an implementation of this as the listener to also hear which dialog button was pressed.
     */
    public interface OnCheckVersionExtensionListener extends OnCheckVersionListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 开始下载
         */
        void onDone();
    }
}
