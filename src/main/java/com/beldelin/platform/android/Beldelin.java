/*
 * Game-facing static calls over shared SDK state: settings come from BeldelinConf, meta-data from
 * BeldelinProxy, and the logged-in user and the pending order extras live in static fields here.
 * init must run before the rest, because product, server and language values and every platform
 * address are read from the loaded settings. Login and order requests run on new threads and
 * answer through their listener on that thread. A failed request reports code -10 with the
 * exception's message.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's public entry points for the game.
 */
public class Beldelin {

	static final String TAG = "Beldelin";
	/**
	 * Set only by a successful readLoginAnswer; until then getUserId and getUname give "".
	 */
	private static BeldelinEntity user;
	/**
	 * Holds extras for the next getOrder only: that call copies them into its request and then
	 * resets this field to an empty list.
	 */
	private static List<String> payOrderExt = new ArrayList<String>();

	/**
	 * The SDK's start: loads the settings, takes the application's meta-data and runs the
	 * automatic update check.
	 */
	public static void init(Activity activity) {
		// Settings load first and meta-data second, so the update check runs with both in place.
		BeldelinConf.getConf().load(activity);
		BeldelinProxy.getInstance().setApplication(activity.getApplication());
		BeldelinUpdater.getInstance().checkAutoUpdate(activity);
	}

	public static void checkUpdate(Activity activity, BeldelinUpdater.Callback callback) {
		BeldelinUpdater.getInstance().checkUpdate(activity, callback);
	}

	public static String getProductId() {
		return BeldelinConf.getParam("productId");
	}

	public static String getServerId() {
		return BeldelinConf.getParam("serverId");
	}

	public static String getLang() {
		return BeldelinConf.getParam("lang");
	}

	public static String getLocation() {
		return BeldelinConf.getParam("location");
	}

	public static String getUserId() {
		return user == null ? "" : user.getUid();
	}

	public static String getUname() {
		return user == null ? "" : user.getUname();
	}

	public static String getSystemLang(Context context) {
		return locale(context).getLanguage();
	}

	public static String getSystemLocation(Context context) {
		return locale(context).getCountry();
	}

	private static Locale locale(Context context) {
		// Uses the first of the configured locales; getSystemLang and getSystemLocation read its
		// language and country.
		return context.getResources().getConfiguration().getLocales().get(0);
	}

	/**
	 * An id made on first use and kept in the "BeldelinUser" preferences.
	 */
	public static synchronized String getOpenUDID(Context context) {
		String udid = BeldelinUtil.readPrefs(context, "BeldelinUser", "openudid");
		// An empty value and a missing one both count as unset. synchronized keeps two first calls
		// from making and storing two different ids.
		if (TextUtils.isEmpty(udid)) {
			udid = UUID.randomUUID().toString();
			BeldelinUtil.writePrefs(context, "BeldelinUser", "openudid", udid);
		}
		return udid;
	}

	public static boolean isDebug() {
		return BeldelinProxy.getInstance().getMetaData().getBoolean("Beldelin.debugMode");
	}

	public static boolean hasTwitterSdk() {
		try {
			// Catches Throwable so that a class which is present but fails to link also counts as
			// absent.
			Class.forName("com.twitter.sdk.android.core.Twitter");
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Logs in with a third party's token on a thread of its own.
	 */
	public static void thirdPartyLogin(final Context context, final String token, final String platform, final boolean debug, final LoginListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("pid", getProductId());
				params.putString("sid", getServerId());
				params.putString("platform", platform);
				params.putString("token", token);
				params.putString("udid", getOpenUDID(context));
				params.putString("debug", debug ? "1" : "0");
				try {
					// Every retcode, success or not, reaches the listener through readLoginAnswer;
					// only an IO or JSON failure gives -10.
					readLoginAnswer(context, BeldelinUtil.openUrl(BeldelinConf.getConf().getApiConf().getLoginUrl(), "POST", params, ""), listener);
				} catch (IOException | JSONException e) {
					BeldelinUtil.logd(TAG, "thirdPartyLogin:" + e.getMessage());
					listener.onComplete(-10, String.valueOf(e.getMessage()), null);
				}
			}
		}).start();
	}

	/**
	 * Reads a login answer {retcode, retmsg, data}; on success the user is kept and its uid
	 * written to the "BeldelinUser" preferences.
	 */
	public static void readLoginAnswer(Context context, String answer, LoginListener listener) throws JSONException {
		JSONObject json = BeldelinUtil.parseJson(answer);
		// A missing retcode throws JSONException before the listener is called. Any nonzero value
		// leaves the stored user as it was and passes a null entity.
		int retcode = json.getInt("retcode");
		BeldelinEntity entity = null;
		if (retcode == 0) {
			entity = new BeldelinEntity(json.getJSONObject("data"));
			user = entity;
			BeldelinUtil.writePrefs(context, "BeldelinUser", "uid", entity.getUid());
		}
		listener.onComplete(retcode, json.optString("retmsg"), entity);
	}

	/**
	 * Kept for the next order only.
	 */
	public static void setPayOrderExt(List<String> ext) {
		// A null list counts as no extras.
		payOrderExt = ext != null ? ext : new ArrayList<String>();
	}

	/**
	 * Asks the platform for an order off the main thread; the callback gets its id.
	 */
	public static void getOrder(final String platform, final OrderCallback callback) {
		// Params are read on the caller's thread, so the user id and extras are the ones in place
		// at call time; only the request runs on the new thread.
		final Bundle params = new Bundle();
		params.putString("pid", getProductId());
		params.putString("uid", getUserId());
		params.putString("sid", getServerId());
		params.putString("platform", platform);
		params.putString("ext", BeldelinUtil.listToJson(payOrderExt));
		payOrderExt = new ArrayList<String>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = BeldelinUtil.parseJson(BeldelinUtil.openUrl(BeldelinConf.getConf().getApiConf().getOrderUrl(), "POST", params, ""));
					JSONObject data = json.optJSONObject("data");
					// An answer without a data object gives the order id "". The retcode must be
					// present, or the call falls to the -10 path.
					callback.onComplete(json.getInt("retcode"), json.optString("retmsg"), data == null ? "" : data.optString("order_id"));
				} catch (IOException | JSONException e) {
					BeldelinUtil.logd(TAG, "getOrder:" + e.getMessage());
					callback.onComplete(-10, String.valueOf(e.getMessage()), "");
				}
			}
		}).start();
	}

	public interface LoginListener {
		void onComplete(int respCode, String message, BeldelinEntity entity);
	}

	public interface OrderCallback {
		void onComplete(int retcode, String retmsg, String order);
	}
}
