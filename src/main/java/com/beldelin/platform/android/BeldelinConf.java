/*
 * Holds one shared Properties table loaded from the asset file and builds every platform address
 * by putting a fixed path after the trimmed "url" setting. load must run before any getter gives
 * real values. Until then every setting reads as "" and each address is just its path.
 */
package com.beldelin.platform.android;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The SDK's settings, read from assets/beldelin.properties. Every platform address is built from
 * the "url" setting.
 */
public class BeldelinConf {

	static final String FILE = "beldelin.properties";
	private static final BeldelinConf INSTANCE = new BeldelinConf();
	final Properties params = new Properties();
	private final ApiConf apiConf = new ApiConf();

	private BeldelinConf() {}

	public static BeldelinConf getConf() {
		return INSTANCE;
	}

	/**
	 * Reads the settings file once.
	 */
	synchronized void load(Context context) {
		// Only a non-empty table counts as loaded, so a missing or empty file leaves the table
		// empty and a later call tries again.
		if (!params.isEmpty()) {
			return;
		}
		try {
			InputStream is = context.getAssets().open(FILE);
			params.load(new InputStreamReader(is, "UTF-8"));
			is.close();
		} catch (IOException e) {
			BeldelinUtil.logd("BeldelinConf", "load:" + e.getMessage());
		}
	}

	/**
	 * The setting's value, or "" when it isn't set.
	 */
	public static String getParam(String key) {
		// The value is trimmed, so spaces around it are dropped; an unset key gives "".
		return INSTANCE.params.getProperty(key, "").trim();
	}

	static String api(String path) {
		// No separator is added: with url set to a base B, the login address is B + "/api/login".
		// With no url set, openUrl gets a bare path and fails with MalformedURLException.
		return getParam("url") + path;
	}

	public String getPushReportUrl() {
		return api("/push/report?pid=" + Beldelin.getProductId());
	}

	public ApiConf getApiConf() {
		return apiConf;
	}

	public Url twitterWebLoginUrl() {
		return new Url(api("/twitter/weblogin?lang=" + Beldelin.getLang()));
	}

	/**
	 * An address that a query is added to.
	 */
	public static class Url {
		private final String base;

		Url(String base) {
			this.base = base;
		}

		public String withQuery(String query) {
			// The query is joined as is. The base already holds a "?" with its first parameter, so
			// the query passed in must carry its own separator.
			return base + query;
		}
	}

	public static class ApiConf {
		public String getUpdateUrl() {
			return api("/api/update");
		}

		public String getLoginUrl() {
			return api("/api/login");
		}

		public String getTwitterResultUrl() {
			return api("/twitter/result");
		}

		public String getOrderUrl() {
			return api("/api/order");
		}

		public String getNoticeUrl() {
			return api("/push/notice");
		}

		public String getPushRegisterUrl() {
			return api("/push/register");
		}

		public String getPingUrl() {
			return api("/track/ping");
		}

		public String getTrackSwitchUrl() {
			return api("/track/init");
		}

		public String getActionReportUrl() {
			return api("/track/action");
		}

		public String getErrorReportUrl() {
			return api("/track/error");
		}
	}
}
