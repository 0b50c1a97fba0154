/*
 * Posts push notifications for the app and does push bookkeeping around them. The link-based
 * showNotification builds the tap intent and copies ext, batchId and appEvent from the push bundle
 * into it. It then either posts at once through showNewNotification or, when an attachPath is
 * present, hands the work to a PicDownloadTask thread. The intent-based showNotification posts a
 * platform Notification made by buildNotification. Both posting paths share the static
 * notificationCount as notification id and PendingIntent request code, and each cancels older ids
 * past its own window. Other members parse a push payload string into a report Bundle, send
 * reports over HTTP, store a device token, check notification permission and start background
 * threads for fetching, init and tracking.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.lang.reflect.Method;

public class BeldelinNoticeUtil
{
    /**
     * When non-null, showNewNotification sets it as the large icon, and it stays in effect for
     * every later notification until it is changed.
     */
    static Bitmap bigIcon;
    /**
     * Holds one listener only: each setOnMessageRecived call replaces the previous one.
     */
    public static PushCallback callback;
    /**
     * Next notification id, also used as the PendingIntent request code. It is advanced after each
     * post and shared by both show paths, so they draw from one sequence.
     */
    private static int notificationCount = 0;
    private static boolean initialized = false;
    
    /**
     * Builds a platform (non-compat) Notification. An empty title falls back to the application
     * name, and the small icon is the app icon unless the "notifyIcon" config parameter parses as
     * an integer.
     */
    private static Notification buildNotification(final Context context, final String text, final String title, final PendingIntent pendingIntent) {
        final String appName = TextUtils.isEmpty(title) ? BeldelinUtil.getApplicationName(context) : title;
        int iconResId = BeldelinUtil.getApplicationIcon(context);
        // The parameter is read as a decimal resource id: "123" becomes icon 123, while a
        // non-numeric value is logged and the app icon is kept.
        final String param = BeldelinConf.getParam("notifyIcon");
        if (!TextUtils.isEmpty(param)) {
            try {
                iconResId = Integer.valueOf(param);
            }
            catch (Exception ex) {
                BeldelinUtil.logd("BeldelinNoticeUtil", ex.getMessage());
            }
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Notification.Builder builder = new Notification.Builder(context).setContentText(text).setContentTitle(appName).setContentIntent(pendingIntent).setSmallIcon(iconResId);
            // From API 26 a notification needs its channel, the one showNewNotification posts to.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final String channelId = "klpush." + context.getPackageName();
                ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(channelId, "beldelin push", NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId(channelId);
            }
            // getNotification is the older name of build() and returns the same built
            // notification.
            notification = builder.getNotification();
        }
        else {
            // Older platforms only offer setLatestEventInfo, reached through reflection
            notification = new Notification();
            try {
                final Method setLatestEventInfo = Notification.class.getDeclaredMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                setLatestEventInfo.setAccessible(true);
                setLatestEventInfo.invoke(notification, context, appName, text, pendingIntent);
            }
            catch (Exception ex2) {
                BeldelinUtil.logd("BeldelinNoticeUtil", ex2.getMessage());
            }
            notification.icon = iconResId;
        }
        if (notification != null) {
            // show lights and auto-cancel
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Default sound, vibration and lights all apply.
            notification.defaults = Notification.DEFAULT_ALL;
            notification.when = System.currentTimeMillis();
        }
        return notification;
    }
    
    /**
     * Returns at once; the context is not used and the listener is handed to NoticeFetchThread.
     */
    public static void getNotice(final Context context, final GetNoticeListener getNoticeListener) {
        new NoticeFetchThread(getNoticeListener).start();
    }
    
    /**
     * Parses a payload such as "{batch_id=7, sign=ab}": the first and last characters are dropped,
     * the rest is split on commas, and each piece is split on "=". The key is trimmed but the
     * value is not, so " sign=ab" gives key "sign" with value "ab". A null or
     * shorter-than-two-character input makes substring throw.
     */
    public static Bundle getPushData(final Context context, String data, final String status) {
        data = data.substring(1, data.length() - 1);
        final Bundle bundle = new Bundle();
        final String[] split = data.split(",");
        for (int i = 0; i < split.length; ++i) {
            // Only pieces with exactly one "=" are kept, so "ext=a=b" or a piece with no "=" is
            // dropped, and a value containing a comma is cut at that comma.
            if (split[i].split("=").length == 2) {
                bundle.putString(split[i].split("=")[0].trim(), split[i].split("=")[1]);
            }
        }
        // Renames the payload's snake_case keys to the report's field names. A missing key yields
        // a null value, except for "t".
        final Bundle bundle2 = new Bundle();
        bundle2.putString("batchId", bundle.getString("batch_id"));
        bundle2.putString("sign", bundle.getString("sign"));
        bundle2.putString("appEvent", bundle.getString("app_event"));
        bundle2.putString("isTest", bundle.getString("is_test"));
        bundle2.putString("ext", bundle.getString("ext"));
        // String concatenation turns a missing "t" into the text "null" rather than null.
        bundle2.putString("t", "" + bundle.getString("t"));
        bundle2.putString("deviceId", BeldelinUtil.getLocalAndroidId(context));
        bundle2.putString("package", context.getPackageName());
        bundle2.putString("status", status);
        bundle2.putString("pid", Beldelin.getProductId());
        System.out.println("push_report_dfp:push_data:" + bundle2);
        return bundle2;
    }
    
    /**
     * Opens this app's system settings page. Any SDK below GINGERBREAD is at most FROYO, so
     * exactly one of the two branches sets the intent.
     */
    public static void goToAppSetting(final Activity activity) {
        final Intent intent = new Intent();
        // The flag lets the settings screen start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        activity.startActivity(intent);
    }
    
    /**
     * Returns at once; the initialisation runs on PushInitThread.
     */
    public static void initPush(final Context context) {
        new PushInitThread(context).start();
    }
    
    /**
     * Below KITKAT it returns true without any check. From KITKAT on, any reflection or lookup
     * failure is logged and returns false.
     */
    public static boolean isNotificationEnabled(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            final String packageName = context.getApplicationContext().getPackageName();
            final int uid = applicationInfo.uid;
            try {
                // checkOpNoThrow(OP_POST_NOTIFICATION, uid, package) is hidden API, called through reflection
                final Integer mode = (Integer)AppOpsManager.class.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, AppOpsManager.class.getDeclaredField("OP_POST_NOTIFICATION").get(null), uid, packageName);
                // Only MODE_ALLOWED counts as enabled; ignored, errored or default modes all
                // return false.
                return mode == AppOpsManager.MODE_ALLOWED;
            }
            catch (Exception ex) {
                BeldelinUtil.logd("BeldelinNoticeUtil", ex.getMessage());
                return false;
            }
        }
        return true;
    }
    
    /**
     * The Firebase instance-id class is loaded by name, so when it is absent Class.forName throws,
     * the failure is logged and null is returned.
     */
    public static String refreshToken(final Context context) {
        String token = null;
        try {
            final Class<?> instanceIdClass = Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            final Method getInstance = instanceIdClass.getDeclaredMethod("getInstance");
            final Method getToken = instanceIdClass.getDeclaredMethod("getToken");
            getToken.setAccessible(true);
            // The token is stored under "devicetoken" only when the call succeeds. Otherwise null
            // is returned and nothing is stored.
            token = (String)getToken.invoke(getInstance.invoke(null));
            context.getSharedPreferences("BeldelinUser", Context.MODE_PRIVATE).edit().putString("devicetoken", token).apply();
        }
        catch (Exception ex) {
            BeldelinUtil.logd("BeldelinNoticeUtil", "refreshToken:" + ex.getMessage());
        }
        return token;
    }
    
    /**
     * Sends the bundle as GET parameters on the calling thread and waits for the reply. Only
     * IOException is caught; other exceptions reach the caller.
     */
    public static void reportMsg(final Context context, final Bundle bundle) {
        System.out.println("push_report_dfp:start");
        try {
            // Appending "&deviceType=1" assumes the configured report URL already carries a query
            // string.
            final String resp = BeldelinUtil.openUrl(BeldelinConf.getConf().getPushReportUrl().concat("&deviceType=1"), "GET", bundle, "");
            BeldelinUtil.logd("push_dfp", "resp:".concat(String.valueOf(resp)));
            System.out.println("push_report_dfp:resp:".concat(String.valueOf(resp)));
        }
        catch (IOException ex) {
            BeldelinUtil.logd("BeldelinNoticeUtil", "request track error:" + ex.getMessage());
            System.out.println("push_report_dfp:error:" + ex.getMessage());
        }
        System.out.println("push_report_dfp:end");
    }
    
    /**
     * Returns at once; the closed report runs on MsgClosedReporter.
     */
    public static void reportMsgClosed(final Context context, final String data) {
        new MsgClosedReporter(context, data).start();
    }
    
    /**
     * Returns at once; the opened report runs on MsgOpenedReporter.
     */
    public static void reportMsgOpened(final Context context, final String data) {
        new MsgOpenedReporter(context, data).start();
    }
    
    public static void setOnMessageRecived(final PushCallback callback) {
        BeldelinNoticeUtil.callback = callback;
    }
    
    /**
     * Posts through NotificationCompat on channel "klpush.<package>". It returns without posting
     * when the message is empty or the context is null.
     */
    public static void showNewNotification(final Context context, final String message, final Intent intent, final String title) {
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        // The request code is the notification's id, so intents that differ only in extras keep
        // their own extras.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, BeldelinNoticeUtil.notificationCount, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The icon is resolved the same way as in buildNotification.
        int iconResId = BeldelinUtil.getApplicationIcon(context);
        final String param = BeldelinConf.getParam("notifyIcon");
        if (!TextUtils.isEmpty(param)) {
            try {
                iconResId = Integer.valueOf(param);
            }
            catch (Exception ex) {
                BeldelinUtil.logd("BeldelinNoticeUtil", ex.getMessage());
            }
        }
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(message);
        final String channelId = "klpush." + context.getPackageName();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId).setSmallIcon(iconResId).setWhen(System.currentTimeMillis()).setAutoCancel(true);
        builder.setTicker(title);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(pendingIntent);
        if (BeldelinNoticeUtil.bigIcon != null) {
            BeldelinUtil.logd("dfp", "bigIcon is not null");
            builder.setLargeIcon(BeldelinNoticeUtil.bigIcon);
        }
        else {
            BeldelinUtil.logd("dfp", "pic is null");
        }
        // A message over 120 characters, for example one of 121, uses big-text style, which
        // carries the title and full text. A message of 120 characters or fewer sets a plain title
        // and text.
        if (message.length() > 120) {
            builder.setStyle(bigTextStyle);
        }
        else {
            builder.setContentTitle(title);
            builder.setContentText(message);
        }
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs its channel to exist. Re-creating the channel
        // "klpush.<package>" at the default importance on each call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, "beldelin push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The current count is used as the id and then advanced, so with the count at 0 the
        // notification posts as id 0 and the count becomes 1.
        notificationManager.notify(BeldelinNoticeUtil.notificationCount++, builder.build());
        // Keeps a window of 100 ids: after posting id 104 the count is 105, so id 5 is cancelled.
        if (BeldelinNoticeUtil.notificationCount >= 100) {
            notificationManager.cancel(BeldelinNoticeUtil.notificationCount - 100);
        }
    }
    
    /**
     * Posts the notification made by buildNotification and keeps a window of 5 ids. It returns
     * early on an empty message or null context.
     */
    public static void showNotification(final Context context, final String message, final Intent intent, final String title) {
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        // Uses the same request code and flags as showNewNotification: one slot per notification id.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, BeldelinNoticeUtil.notificationCount, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification = buildNotification(context, message, title, pendingIntent);
        if (notification != null) {
            try {
                // The argument is evaluated before notify runs, so the id is taken and the counter
                // advanced even when notify throws.
                notificationManager.notify(BeldelinNoticeUtil.notificationCount++, notification);
            }
            catch (Exception ex) {
                BeldelinUtil.logd("BeldelinNoticeUtil", ex.getMessage());
            }
        }
        // With the count at 8 after a post, id 3 is cancelled. This step runs whether or not the
        // notification was posted.
        if (BeldelinNoticeUtil.notificationCount >= 5) {
            notificationManager.cancel(BeldelinNoticeUtil.notificationCount - 5);
        }
    }
    
    /**
     * Builds the tap intent from the link: an empty link opens the launcher activity and any other
     * link opens an ACTION_VIEW intent on the parsed URI.
     */
    public static void showNotification(final Context context, final String message, final String link, final String title, final Bundle bundle) {
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        Intent intent;
        if (TextUtils.isEmpty(link)) {
            intent = BeldelinUtil.getLauncherIntent(context);
        }
        else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        // CLEAR_TOP brings an existing instance of the target activity forward and drops the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        System.out.println("push_dfp_show:" + bundle);
        // Only ext, batchId and appEvent are copied onto the intent; other bundle keys are not
        // passed to the tapped activity.
        if (bundle != null && bundle.containsKey("ext")) {
            intent.putExtra("ext", bundle.getString("ext"));
        }
        if (bundle != null && bundle.containsKey("batchId")) {
            intent.putExtra("batchId", bundle.getString("batchId"));
        }
        if (bundle != null && bundle.containsKey("appEvent")) {
            intent.putExtra("appEvent", bundle.getString("appEvent"));
        }
        // With no bundle, or an absent or empty attachPath, the notification is posted immediately
        // on this thread. Otherwise the same arguments go to PicDownloadTask on a new thread.
        if (bundle == null || !bundle.containsKey("attachPath") || TextUtils.isEmpty(bundle.getString("attachPath"))) {
            showNewNotification(context, message, intent, title);
            return;
        }
        final String attachPath = bundle.getString("attachPath");
        System.out.println("dfp_pic_url:" + attachPath);
        new Thread(new PicDownloadTask(attachPath, context, message, intent, title)).start();
    }
    
    /**
     * Returns silently when taskId is empty, or when "track_url" or "pid" is missing or empty in
     * the "BeldelinUser" preferences; "uid" may be empty. The assembled parameters are sent by
     * TrackThread, so the call returns at once.
     */
    public static void track(final Context context, final String type, final String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("BeldelinUser", Context.MODE_PRIVATE);
        final String trackUrl = sharedPreferences.getString("track_url", "");
        if (TextUtils.isEmpty(trackUrl)) {
            return;
        }
        final String productId = sharedPreferences.getString("pid", "");
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        final String uid = sharedPreferences.getString("uid", "");
        final Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("productId", productId);
        bundle.putString("packageName", context.getPackageName());
        bundle.putString("taskId", taskId);
        bundle.putString("udid", Beldelin.getOpenUDID(context));
        bundle.putString("uid", uid);
        bundle.putString("osVersion", "android" + Build.VERSION.RELEASE);
        bundle.putString("sdkVersion", "6.210.3116");
        bundle.putString("appVersion", BeldelinUtil.getApplicationVersion(context));
        new TrackThread(trackUrl, bundle).start();
    }
    
    /**
     * Receives the result of getNotice; the listener is passed on to NoticeFetchThread.
     */
    public interface GetNoticeListener
    {
        void onComplete(final int retcode, final String retmsg, final String notice);
    }
    
    /**
     * The single instance of this type is kept in the static callback field.
     */
    public interface PushCallback
    {
        void onMessageRecived(final String title, final String message, final String ext);
    }
}
