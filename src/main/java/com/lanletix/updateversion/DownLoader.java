/*
 * Downloads an APK over HTTP into a given file as an AsyncTask, then opens the file with the
 * system package installer. onPreExecute picks the progress surface from the force flag: a
 * non-cancelable progress dialog when the update is forced, otherwise a notification with a
 * progress bar. doInBackground streams the response body in 100 KiB reads and publishes a
 * percentage, which onProgressUpdate routes to that same surface. onPostExecute removes the
 * progress surface and either launches the install intent or posts a failure notification. The
 * static flagStop is shared by every instance and ends any running download loop when set.
 */
package com.lanletix.updateversion;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Version upgrade
 */
@SuppressLint("SimpleDateFormat")
public class DownLoader extends AsyncTask<String, Integer, String> {
    private static final String UPDATE_FORCE = "1";
    private static final String UPDATE_FORCE_NOT = "0";
    public static final String DOWNLOAD_WRONG = "downloadWrong";
    public static final int ID_NOTIFICATION = 101;
    public static final int ID_NOTIFICATION_FAILURE = 102;
    private Context context;
    private NotificationCompat.Builder builder;
    private NotificationManager nm;
    private String strUrl;
    private long length;
    private int curSize;
    private File saveFile;
    /**
     * Static, so one flag covers all instances. Each constructor resets it to false, and
     * onPostExecute sets it to true.
     */
    public static boolean flagStop;
    private ProgressDialog pd;
    private boolean isForceUpdate;
    private int notificationIconResId;

    public DownLoader(String strUrl, File saveFile, Context context,
                      boolean isUpdate, int notificationIconResId) {
        super();
        // Although written through this, the field is static, so creating a new DownLoader also
        // clears a stop request that was set for an earlier one.
        this.flagStop = false;
        this.strUrl = strUrl;
        this.saveFile = saveFile;
        // Built from the caller's context before the swap below, because a dialog needs a
        // window-capable context. Notifications and startActivity can use the application context.
        this.pd = new ProgressDialog(context);
        this.context = context.getApplicationContext();
        this.isForceUpdate = isUpdate;
        this.notificationIconResId = notificationIconResId;
    }

    @Override
    protected void onPreExecute() {
        // A non-forced update shows progress in notification 101, which every progress update
        // reuses and which is cancelled on completion.
        if (!isForceUpdate) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(context)
                    .setTicker("正在下载")
                    .setSmallIcon(notificationIconResId)
                    .setContentTitle("版本更新中")
                    .setProgress(100, 0, false);
            nm.notify(ID_NOTIFICATION, builder.build());
        } else {
            pd.setTitle("正在更新");
            pd.setCancelable(false);
            pd.setMax(100);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.show();
        }
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (!isForceUpdate) {
            this.builder.setProgress(100, values[0], false);
            nm.notify(ID_NOTIFICATION, this.builder.build());
        } else {
            pd.setProgress(values[0]);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected String doInBackground(String... params) {
        URL url;
        InputStream is = null;
        RandomAccessFile sfbo = null;
        // Deletes any earlier file first, so bytes from a previous download cannot remain in it.
        if (saveFile.exists()) {
            saveFile.delete();
        }
        HttpURLConnection huc = null;
        try {
            url = new URL(strUrl);
            huc = (HttpURLConnection) url.openConnection();
            huc.setRequestMethod("GET");
            int rc = huc.getResponseCode();
            // Any status other than 200 returns DOWNLOAD_WRONG, which onPostExecute turns into the
            // failure notification.
            if (rc != HttpURLConnection.HTTP_OK) {
                return DOWNLOAD_WRONG;
            }
            // getContentLength returns -1 when the server sends no length, hence the max with 0
            // before preallocating.
            length = huc.getContentLength();
            is = huc.getInputStream();
            sfbo = new RandomAccessFile(saveFile, "rw");
            // 设置文件空间
            sfbo.setLength(Math.max(length, 0));
            sfbo.seek(0);
            byte[] buffer = new byte[1024 * 100];
            int n = 0;
            curSize = 0;
            int count = 0;
            // The loop also ends on end of stream or when the declared length is reached.
            while (!flagStop) {
                System.out.println("-----------------down-----------------");
                n = is.read(buffer);
                if (n == -1) {
                    break;
                }
                sfbo.write(buffer, 0, n);
                curSize += n;
                // 计算百分比
                int temp = (int) (curSize * 100L / length);
                // Progress is published on the 101st read and then every 100 reads, so with 100
                // KiB reads the bar moves about every 10 MB. A small file can finish without any
                // update.
                if (count == 100) {
                    System.out.println("-----------------update-----------------");
                    this.publishProgress(temp);
                    count = 0;
                }
                // Stops as soon as the declared length is reached, without waiting for the
                // end-of-stream read.
                if (curSize == length) {
                    break;
                }
                count++;
            }
            is.close();
            sfbo.close();
            huc.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during connection, reading or writing maps to DOWNLOAD_WRONG.
            return DOWNLOAD_WRONG;
        } finally {
            try {
                if (is != null) {
                    is.close();// 关闭数据流
                }
                if (sfbo != null) {
                    sfbo.close();
                }
                if (huc != null) {
                    huc.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty string is the success result; onPostExecute only tests for DOWNLOAD_WRONG.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        // If a stop was requested before this point, none of the steps below run.
        if (!flagStop) {
            flagStop = true;
            if (!isForceUpdate) {
                nm.cancel(ID_NOTIFICATION);
            } else {
                pd.cancel();
            }
            if (!DOWNLOAD_WRONG.equals(result)) {
                // Opens the saved file with the APK MIME type so the system installer handles it.
                // FLAG_ACTIVITY_NEW_TASK is needed because context is the application context.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(saveFile),
                        "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // Failure uses its own id, 102, and the notification clears itself when tapped, so
                // it stays separate from the progress notification.
                NotificationManager nm = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(ID_NOTIFICATION_FAILURE, new NotificationCompat.Builder(
                        context).setTicker("下载失败")
                        .setSmallIcon(notificationIconResId)
                        .setContentTitle("下载失败")
                        .setContentText("请检查网络是否正常").setAutoCancel(
                                true).build());
            }
        }
        super.onPostExecute(result);
    }
}
