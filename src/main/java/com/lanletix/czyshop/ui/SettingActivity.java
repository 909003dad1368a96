/*
 * Settings screen that shows the cache directory's size and an upgrade badge, and routes five
 * clicks through onViewClick to password change, version check, cache clearing, the about screen
 * or a logout confirmation. Logout does not sign the user out here; it only returns RESULT_OK to
 * the opener under request code 101. The version check builds a CheckVersionModel whose callbacks
 * keep the badge and the stored upgrade flag in step, and onDestroy releases that model. Cache
 * clearing deletes on a background thread and blanks the size label when done.
 */
package com.lanletix.czyshop.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanletix.common.widget.utility.FileSizeUtil;
import com.lanletix.czyshop.R;
import com.lanletix.czyshop.base.BaseActivity;
import com.lanletix.czyshop.entity.AppVersion;
import com.lanletix.czyshop.utility.FileUtil;
import com.lanletix.czyshop.utility.JsonParse;
import com.lanletix.czyshop.utility.SharedPreferencesUtility;
import com.lanletix.updateversion.CheckVersionModel;
import com.lanletix.updateversion.ResponseAdapter;
import com.lanletix.updateversion.VersionEntity;

import java.io.File;

public class SettingActivity extends BaseActivity {
	private static final String TAG = "SettingActivity";
	@Bind(R.id.text_cache_size)
	TextView mCacheSizeTextView;
	@Bind(R.id.label_is_upgrade)
	TextView mVersionBadgeView;
	private CheckVersionModel mCheckVersionModel;

	public static void openActivity(Activity activity) {
		Intent intent = new Intent(activity, SettingActivity.class);
		// The caller gets RESULT_OK under request code 101 only when the user confirms logout; any
		// other exit leaves the default canceled result.
		activity.startActivityForResult(intent, 101);
	}


	@Override
	@OnClick({R.id.rl_setting_modif, R.id.rl_setting_check_, R.id.rl_setting_clear_cache, R.id.rl_setting_about, R.id.btn_setting_logout})
	public void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.rl_setting_modif:
				ModificationPasswordActivity.openActivity(this);
				break;
			case R.id.rl_setting_check_:
				checkVersion();
				break;
			case R.id.rl_setting_clear_cache:
				deleteCache();
				break;
			case R.id.rl_setting_about:
				AboutActivity.openActivity(this);
				break;
			case R.id.btn_setting_logout:
				new AlertDialog.Builder(this).setMessage("你确定退出吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No data is attached: the result code alone tells the opener that logout
						// was confirmed.
						setResult(Activity.RESULT_OK, null);
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settting);
		ButterKnife.bind(this);
		getToolbar();
		setNavigationCenter("设置");
		double cacheSize = getCacheSize();
		// A size above zero, such as 2.5, shows as "2.5MB"; a size of zero leaves the label blank
		// rather than showing "0.0MB".
		mCacheSizeTextView.setText(cacheSize > 0 ? getCacheSize() + "MB" : "");
		// The badge reflects the flag saved by the last version check, so it appears without a new
		// network request.
		mVersionBadgeView.setVisibility(SharedPreferencesUtility.isUpgrade(this) ? View.VISIBLE : View.INVISIBLE);
	}

	private double getCacheSize() {
		// 3: size in MB
		return FileSizeUtil.getFileOrFilesSize(getCacheDir().getAbsolutePath(), 3);
	}

	/**
	 * The progress indicator is shown on the UI thread before the task starts and dismissed in
	 * onPostExecute, which also runs on the UI thread and can therefore touch the label.
	 */
	private void deleteCache() {
		showProgress();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				FileSizeUtil.deleteFile(getCacheDir().getAbsolutePath());
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				dismissProgress();
				// The label is cleared rather than re-measured, on the assumption that the
				// deletion emptied the cache.
				mCacheSizeTextView.setText("");

			}
		}.execute();
	}


	private void checkVersion() {
		// The download target is named after the app_name string plus ".apk".
		File downloadApkFile = FileUtil.getDownloadApkFile(this, getResources().getString(R.string.app_name) + ".apk");
		mCheckVersionModel = new CheckVersionModel(this, new CheckVersionModel.OnCheckVersionExtensionListener() {
			@Override
			public void onCancel() {
				showToast("取消更新");
				// Declining keeps the flag true, so the badge stays visible on later visits as a
				// reminder.
				SharedPreferencesUtility.setUpgrade(SettingActivity.this, true);
				mVersionBadgeView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure() {

			}

			@Override
			public void onDone() {
				showToast("正在下载");
				// Once the download has started the flag is cleared and the badge hidden.
				SharedPreferencesUtility.setUpgrade(SettingActivity.this, false);
				mVersionBadgeView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onUpdate(int updateCode, int currentCode) {
				// With updateCode 12 and currentCode 12 the app is current and the badge is
				// hidden; with currentCode 11 the badge and flag are set.
				if (currentCode >= updateCode) {
					showToast("已是最新版本");
					mVersionBadgeView.setVisibility(View.INVISIBLE);
					SharedPreferencesUtility.setUpgrade(SettingActivity.this, false);
				} else {
					mVersionBadgeView.setVisibility(View.VISIBLE);
					SharedPreferencesUtility.setUpgrade(SettingActivity.this, true);
				}
			}
		}, "http://shop.example/versions/versionsxcy.php", R.mipmap.ic_launcher, downloadApkFile, new ResponseAdapter() {
			@Override
			public VersionEntity getResponseVersionEntity(String response) {
				AppVersion appVersion = JsonParse.gson.fromJson(response, AppVersion.class);
				VersionEntity versionEntity = null;
				if (appVersion != null && appVersion.getCode() > 0) {
					versionEntity = new VersionEntity();
					versionEntity.setApkUrl("http://shop.example/" + appVersion.getUrl());
					versionEntity.setIsForceUpdate(false);
					versionEntity.setVersionCode(appVersion.getCode());
					versionEntity.setUpdateInfo(appVersion.getContent());
					versionEntity.setVersionName(appVersion.getName());
				}
				return versionEntity;
			}
		});
		mCheckVersionModel.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The model exists only if a version check was started during this screen's life.
		if (mCheckVersionModel != null)
			mCheckVersionModel.release();
	}
}
