/*
 * Checks a configured update URL for a newer app version and, when the server reports one, asks
 * the UI to show an update dialog. A single instance holds all the state: the activity (held
 * weakly), an optional caller callback, the installed version, a retry count and an updating flag.
 * checkAutoUpdate or checkUpdate sets that state and calls requestUpdate. requestUpdate runs
 * UpdateRequestTask on a cached pool until three requests have been started, then reuses the last
 * stored response. handleResp parses the JSON reply, stores it, compares versions, and then either
 * opens the dialog or answers through callback, which clears the flag and posts CallbackTask to
 * the UI thread.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinUpdater {

	private static final BeldelinUpdater INSTANCE = new BeldelinUpdater();
	static String TAG = "BeldelinUpdater";
	String targetPackage;
	String  currentVersion = "";
	WeakReference<Activity> activityRef;
	Callback callback;
	BeldelinLang lang;
	/**
	 * Counts the requests started since the last checkAutoUpdate. From three on, requestUpdate
	 * replays the stored response instead of asking again.
	 */
	int retry = 0;
	private boolean updating = false;
	private ExecutorService executor;
	private BeldelinUpdater(){}
	static BeldelinUpdater getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Nothing is delivered once the activity has been collected. Otherwise CallbackTask runs on
	 * the UI thread. An answer ends the update dialog's turn, so a later check asks again.
	 */
	private void callback(int code, String retMsg){
		updating = false;
		BeldelinUtil.logd(TAG, "callback:" + code + ":retMsg:"+retMsg+":"+callback);
		if(activityRef.get() != null){
		activityRef.get().runOnUiThread(new CallbackTask(this, code, retMsg));
		}
	}

	/**
	 * These static bridges let the task classes reach the private callback and handleResp.
	 */
	static void dispatchCallback(BeldelinUpdater updater, int code, String retMsg){
		updater.callback(code, retMsg);
	}

	static void handleResponse(BeldelinUpdater updater, String content) throws JSONException{
		updater.handleResp(content);
	}

	/**
	 * Does nothing once the activity is gone. A reply that lacks retcode, retmsg or any of the
	 * five data fields throws JSONException to the caller. Answer code 0 means up to date, and
	 * code 2 carries the server's retmsg.
	 */
	private void handleResp(String content) throws JSONException{
		JSONObject json;
		if(activityRef.get() != null){
			json = BeldelinUtil.parseJson(content);
			int retcode = json.getInt("retcode");
			String retmsg = json.getString("retmsg");

			if(retcode == 0){
				JSONObject data = json.getJSONObject("data");
				String last_version = data.getString("last_version");
				boolean force_update = data.getBoolean("force_update");
				int update_type = data.getInt("update_type");
				String update_url = data.getString("update_url");
				String update_notice = data.getString("update_notice");
				
				// Only a reply with retcode 0 is saved, before the version check. The retry
				// fallback therefore replays the last successful answer.
				activityRef.get().getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString("resp", content).commit();
				
				if(isNewerVersion(last_version, currentVersion)){
					showUpdateDialog( last_version,  force_update,  update_type,  update_url,  update_notice);
				}else{
					callback(0, "Don't need update");
				}
			}else {
				callback(2, retmsg);
			}
		}
	}
	private void showUpdateDialog(final String last_version, final boolean force_update, final int update_type, final String update_url, final String update_notice){
		BeldelinToastUtil.hideProgressDialog();
		// The updating flag stops a second dialog while one is open. Closing it answers, which clears the flag.
		if(activityRef.get() != null && !updating){
			updating = true;
			activityRef.get().runOnUiThread(new UpdateDialogTask(this, update_notice,  force_update,  update_type,  last_version,  update_url));
		}
	}
	/**
	 * Compares dot-separated parts as numbers and treats a missing part as zero. "1.10" against a
	 * current "1.9" gives 10 > 9, so true. "1.2" against "1.2.0" ends equal, so false. A
	 * non-numeric part or an empty newVersion gives false.
	 */
	private static boolean isNewerVersion(String newVersion, String currentVersion) {
		if(newVersion == null || "".equals(newVersion))
			return false;
		String[] s1 = currentVersion.split("\\.");
		String[] s2 = newVersion.split("\\.");
		int len = s1.length > s2.length ? s1.length : s2.length;
		int i1 = 0, i2 = 0;
		try {
			for (int i = 0; i < len; i++) {
				i1 = 0;
				i2 = 0;
				if (i < s1.length)
					i1 = Integer.parseInt(s1[i]);
				if (i < s2.length)
					i2 = Integer.parseInt(s2[i]);
				if (i2 > i1)
					return true;
				if (i2 < i1)
					return false;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Opens the URL with an ACTION_VIEW intent, and only while the activity is still alive.
	 */
	static void openUrl(BeldelinUpdater updater, String url) {
		if(updater.activityRef.get() != null){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			updater.activityRef.get().startActivity(intent);
		}
	}

	/**
	 * Checks run in this order: a collected activity or an open dialog returns silently, an empty
	 * update URL answers code 1, and three used tries switch to the stored reply, where a
	 * JSONException is answered as code 2.
	 */
	final void requestUpdate(){
		if(activityRef.get() == null )
			return;
		if(updating)
			return;
		if(TextUtils.isEmpty(BeldelinConf.getConf().getApiConf().getUpdateUrl())){
			callback(1, "request url is empty.");
			return;
		}
		if(retry >= 3){
			try {
				handleResp(activityRef.get().getSharedPreferences(TAG, Context.MODE_PRIVATE).getString("resp", ""));
			} catch (JSONException e) {
				BeldelinUtil.logd(TAG, ":JSONException:"+e.getMessage());
				callback(2, ":JSONException:"+e.getMessage());
			}
			return;
		}
		retry++;
		// The pool is created on first use and kept for later requests.
		if(executor == null){
			executor = Executors.newCachedThreadPool();
		}
		executor.execute(new UpdateRequestTask(this));
	}

	/**
	 * Clears the stored callback and always returns null.
	 */
	static Callback clearCallback(BeldelinUpdater updater) {
		updater.callback = null;
		return null;
	}

	final void checkAutoUpdate(Activity activity) {
		String autoUpdate = BeldelinConf.getParam("autoUpdate");
		// "true" targets this app's own package. Any other non-empty value besides "false" and
		// "null" is used as the package name itself.
		if("null".equals(autoUpdate) || "false".equals(autoUpdate) || TextUtils.isEmpty(autoUpdate) ){
			return;
		}else if("true".equals(autoUpdate)){
			autoUpdate = activity.getPackageName();
		}
		BeldelinUtil.logd(TAG, "autoUpdate:" + autoUpdate);
		targetPackage = autoUpdate;
		// Resets retry and updating so each auto check starts fresh, and clears callback for this
		// run.
		retry = 0;
		updating = false;
		lang = BeldelinLang.getInstance();
		activityRef = new WeakReference<Activity>(activity);
		currentVersion = BeldelinUtil.getApplicationVersion(activity);
		callback = null;
		requestUpdate();
	}
	final void checkUpdate(Activity activity, Callback callback) {
		this.callback = callback;
		lang = BeldelinLang.getInstance();
		activityRef = new WeakReference<Activity>(activity);
		// targetPackage is set only by checkAutoUpdate. Without an earlier auto check that set it,
		// checkUpdate answers code 0 at once.
		if(TextUtils.isEmpty(targetPackage)){
			callback(0, "Don't need update.");
			return;
		}
		// The progress dialog appears only when no update dialog is open. showUpdateDialog hides
		// it again.
		if (!updating) {
			BeldelinToastUtil.showProgressDialog(activity, "", lang.loading());
		}
		requestUpdate();
	}
	
	public interface Callback {
		public void onComplete(int code, String retMsg);
	}
}
