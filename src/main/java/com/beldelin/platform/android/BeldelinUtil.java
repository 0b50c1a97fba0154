/*
 * Static helpers with no state of their own. They cover device and package facts that fall back to
 * "" instead of throwing, string preferences under a named file, small JSON and hash helpers, and
 * openUrl, through which the platform requests in these files go. openUrl blocks for up to 15 s on
 * connect and again on each read, so it belongs on a background thread.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the SDK: logging, application and device facts, preferences, JSON and HTTP.
 */
public class BeldelinUtil {

	public static void logd(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static int getApplicationIcon(Context context) {
		return context.getApplicationInfo().icon;
	}

	public static String getApplicationName(Context context) {
		return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
	}

	/**
	 * The versionName of the package, or "" when the package can't be read.
	 */
	public static String getApplicationVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName may be null in the manifest, so null is mapped to "" as well.
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getLocalAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * The Android id, or the SDK's own kept id where the device gives none.
	 */
	public static String getAutoId(Context context) {
		String id = getLocalAndroidId(context);
		// The fallback applies when the secure setting is null or empty; the kept id then stays
		// the same across calls because it lives in the preferences.
		return TextUtils.isEmpty(id) ? Beldelin.getOpenUDID(context) : id;
	}

	public static Intent getLauncherIntent(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// With no launcher activity, this returns a plain MAIN intent limited to this package, so
		// callers never get null.
		return intent != null ? intent : new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The first IPv6 address of a network interface that isn't loopback or link-local, or "".
	 */
	public static String getLocalIpV6() {
		try {
			// Interfaces and addresses are walked in the order the system lists them, and the
			// first match wins; any exception is logged and gives "".
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet6Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			logd("BeldelinUtil", "getLocalIpV6:" + e.getMessage());
		}
		return "";
	}

	/**
	 * Joins entries of the form key":"value into one JSON object.
	 */
	public static String listToJson(List<String> list) {
		if (list == null || list.isEmpty()) {
			return "{}";
		}
		// Entries are neither quoted nor escaped here. Entries a":"1 and b":"2 join to
		// {"a":"1","b":"2"}, so each entry must already hold its own inner quotes and colon.
		return "{\"" + TextUtils.join("\",\"", list) + "\"}";
	}

	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			// A null input hashes the text "null". Each byte is masked to 0-255 and written as two
			// lowercase hex digits, so the result has 32 characters, or is "" if the digest fails.
			for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A number or numeric text as an int; anything else gives 0.
	 */
	public static int parseInt(Object value) {
		if (value instanceof Number) {
			// Numbers are truncated, so 3.9 gives 3. Text is trimmed first, so " 42 " gives 42,
			// while null, "4.2" or a value outside int range gives 0.
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static JSONObject parseJson(String content) throws JSONException {
		return new JSONObject(content);
	}

	public static String readPrefs(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void writePrefs(Context context, String name, String key, String value) {
		// commit writes synchronously, so a value written here can be read as soon as this
		// returns; readPrefs gives "" for a missing key.
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * Sends the bundle's strings, form-encoded, as the query of a GET or the body of a POST, and
	 * returns the answer. extQuery is encoded text added after them.
	 */
	public static String openUrl(String url, String method, Bundle params, String extQuery) throws IOException {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (String key : params.keySet()) {
				Object value = params.get(key);
				// Keys and values are URL-encoded as UTF-8 and joined with &; a null value is sent
				// as an empty value.
				query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8"))
						.append('=').append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
		}
		if (!TextUtils.isEmpty(extQuery)) {
			query.append(query.length() > 0 ? "&" : "").append(extQuery);
		}
		// Any method other than exactly "POST" is sent as GET, with the query added to the
		// address. For an address that already has ?x=1 and params pid=7, the result ends in
		// ?x=1&pid=7.
		boolean post = "POST".equals(method);
		if (!post && query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod(post ? "POST" : "GET");
		if (post) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(query.toString().getBytes("UTF-8"));
			os.close();
		}
		// For an HTTP error status this throws IOException, which callers handle the same way as a
		// network failure.
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = is.read(buffer)) != -1; ) {
			baos.write(buffer, 0, n);
		}
		is.close();
		return baos.toString("UTF-8");
	}
}
