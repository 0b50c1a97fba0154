/*
 * Builds tracking reports for login, account, role and purchase events and hands each one to a
 * background thread. One lazily created instance holds the Context that both report methods read.
 * reportAction and reportError each check an on/off switch, fill a Bundle with user, device, app
 * and configuration values, and start a new thread running a task that gets this instance and the
 * bundle. The ip field goes into both kinds of report, and the country, province and city fields
 * go only into action reports, each with whatever value it holds when the report is built.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.beldelin.platform.android.klTracking.PingNetEntity;

public class BeldelinTrackingUtills {
	public static final String INIT = "init";
	public static final String DIALOG_OPEN = "loginDialogOpen";
	public static final String DIALOG_CLOSE = "loginDialogClose";
	public static final String KL_LOGIN = "beldelinLogin";
	public static final String KL_REGIST = "beldelinRegist";
	public static final String GG_LOGIN = "googleLogin";
	public static final String GG_LOGOUT = "googleLogout";
	public static final String FB_LOGIN = "fbLogin";
	public static final String VTC_LOGIN = "vtcLogin";
	public static final String NVSGAMES_LOGIN = "nvsgamesLogin";
	public static final String AUTO_LOGIN = "autoLogin";
	public static final String BANDING_ACCOUNT = "bandingAccount";
	public static final String CHANGE_ACCOUNT = "changeAccount";
	public static final String CHANGE_PSD = "changePassword";
	public static final String FORGET_PSW = "forgetPassword";
	public static final String CREATE_ROLE = "createRole";
	public static final String ENTER_GAME = "enterGame";
	public static final String PURCHASE = "Purchase";
	public static final String PAYMENT = "Payment";
	public static final String CONSUME = "ConsumePurchase";
	public static final String ORDER = "GetOrder";
	public static final String TAG = "BeldelinTrackingUtills";
    /**
     * Private, so getInstance is the only way in. The single construction also starts
     * StartupPingTask on its own thread with this instance.
     */
    private BeldelinTrackingUtills(Context ctx) {
        this.context = ctx;
        new Thread(new StartupPingTask(this)).start();
    }
    /**
     * Lets other code in the package start TrackingInfoTask for a given instance on a fresh
     * thread. It returns at once.
     */
    static void startTrackingInfoTask(BeldelinTrackingUtills utils) {
        new Thread(new TrackingInfoTask(utils)).start();
    }
	/**
	 * 初始化
	 */
	public static void init(Context context){
		BeldelinUtil.logd(TAG,"track Init");
		// init does not create the instance. It only starts InitTrackingTask on a new thread with
		// the given context.
		new Thread(new InitTrackingTask(context)).start();
	}
    /**
     * Field initializers run before the constructor body, so handler already exists when the
     * startup thread is started.
     */
    Handler handler = new ResultHandler(this);

    Context context;
    private static BeldelinTrackingUtills instance;
    /**
     * Later calls return the first instance and ignore their context argument, so the first
     * caller's context is the one every report uses.
     */
    public static BeldelinTrackingUtills getInstance(Context context){
    	if(instance == null){
    		instance = new BeldelinTrackingUtills(context);
    	}
    	return instance;
    }
    /**
     * For example, "beldelinLogin" gives "beldelinLoginSucccessful".
     */
    public String getSuccessTag(String action){
    	return action+"Succcessful";
    }
    /**
     * Same pattern as getSuccessTag: "beldelinLogin" gives "beldelinLoginFailed" here and
     * "beldelinLoginCancel" from getCancelTag.
     */
    public String getErrTag(String action){
    	return action+"Failed";
    }
    public String getCancelTag(String action){
    	return action+"Cancel";
    }
    // used for report Action
    String country = "";
    String province = "";
    String city = "";
    String ip = "";
    static PingNetEntity pingEntity;

    public void reportAction(String action,String action_value,String amount){
    	BeldelinUtil.logd(TAG, "reportAction");
    	// Reporting is off when the "action" value under "beldelinTrack" is "1" or "4". A missing or
    	// other value still reports.
    	String actionRep = BeldelinUtil.readPrefs(context, "beldelinTrack", "action");
    	if("1".equals(actionRep) || "4".equals(actionRep)){
    		return;
    	}
    	Bundle b = new Bundle();
    	// auto_device_id carries the MD5 of the auto id, while device_id further down carries the
    	// raw value.
    	b.putString("auto_device_id", BeldelinUtil.md5(BeldelinUtil.getAutoId(context)) );
    	b.putString("user_name", Beldelin.getUname());
    	b.putString("user_id", Beldelin.getUserId());
    	b.putString("ip", ip);
    	b.putString("device_platform", "android");
    	b.putString("device_info", Build.BRAND + " " + Build.MODEL);
    	b.putString("device_version", Build.VERSION.SDK_INT+"");
    	b.putString("sdk_version", "6.210.3116");
		b.putString("app_version", BeldelinUtil.getApplicationVersion(context));
    	b.putString("app_name", BeldelinUtil.getApplicationName(context));
    	b.putString("action", action);
    	b.putString("action_value", action_value);
    	b.putString("amount", amount);
    	b.putString("mac", BeldelinUtil.getLocalMacAddress(context));
    	b.putString("ipv6", BeldelinUtil.getLocalIpV6());
    	// is_root is sent as the fixed string "0".
    	b.putString("is_root", "0");
    	b.putString("device_id", BeldelinUtil.getAutoId(context));
    	b.putString("package", context.getPackageName());
    	b.putString("sys_language", Beldelin.getSystemLang(context));
    	b.putString("sys_country", Beldelin.getSystemLocation(context));
		b.putString("app_language", Beldelin.getLang());
    	b.putString("app_country", Beldelin.getLocation());
    	b.putString("product_id", Beldelin.getProductId());
    	b.putString("region_id", Beldelin.getServerId());
    	b.putString("unionid", BeldelinConf.getParam("u"));
    	b.putString("subunionid", BeldelinConf.getParam("u2"));
    	b.putString("country", country);
    	b.putString("province", province);
    	b.putString("city", city);
    	b.putString("domain", BeldelinConf.getParam("url"));
    	b.putString("ext_value", "");
    	b.putString("node", Beldelin.getLocation());
    	b.putString("afid", BeldelinConf.getParam("Beldelin_afid"));
		// The report runs off the calling thread, so reportAction returns before ActionReportTask
		// runs.
		new Thread(new ActionReportTask(this, b)).start();
    }
//used for report Error
    public void reportError(String action,String error_info,String intf_value){
    	BeldelinUtil.logd(TAG, "reportError");
    	// Unlike reportAction, this switch is read from BeldelinConf, not from the preferences.
    	String actionRep = BeldelinConf.getParam("action");
    	if("1".equals(actionRep) || "4".equals(actionRep)){
    		return;
    	}
    	Bundle b = new Bundle();
    	b.putString("action", action);
    	b.putString("product_id", Beldelin.getProductId());
    	b.putString("region_id", Beldelin.getServerId());
    	b.putString("user_id", Beldelin.getUserId());
    	b.putString("ip", ip);
    	b.putString("device_info", Build.BRAND + " " + Build.MODEL);
    	b.putString("device_id", BeldelinUtil.getAutoId(context));
    	b.putString("user_name", Beldelin.getUname());
    	b.putString("package", context.getPackageName());
    	
    	b.putString("channel", "");
    	b.putString("function", intf_value);
    	b.putString("afid", BeldelinConf.getParam("Beldelin_afid"));
    	// error_title keeps the first 50 characters of error_info, so a 120-character message
    	// gives a 50-character title while error_info keeps all 120. error_info must be non-null
    	// because its length is read.
    	b.putString("error_title", error_info.length()>50?error_info.substring(0, 50):error_info);
    	b.putString("error_info", error_info);
    	b.putString("node", Beldelin.getLocation());
		new Thread(new ErrorReportTask(this, b)).start();
    }

}
