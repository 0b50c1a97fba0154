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
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.lang.reflect.Method;

public class BeldelinNoticeUtil
{
    static Bitmap bigIcon;
    public static PushCallback callback;
    private static int notificationCount = 0;
    private static boolean initialized = false;
    
    /**
     * Builds a platform notification for showNotification. An empty title falls back to the
     * application name.
     */
    private static Notification buildNotification(final Context context, final String text, final String title, final PendingIntent pendingIntent) {
        final String appName = TextUtils.isEmpty((CharSequence)title) ? BeldelinUtil.getApplicationName(context) : title;
        int iconResId = BeldelinUtil.getApplicationIcon(context);
        final String param = BeldelinConf.getParam("notifyIcon");
        // A numeric "notifyIcon" parameter replaces the app icon as the small icon. A non-numeric
        // value is logged and the app icon is kept.
        if (!TextUtils.isEmpty((CharSequence)param)) {
            try {
                iconResId = Integer.valueOf(param);
            }
            catch (Exception ex) {
                BeldelinUtil.logd("BeldelinNoticeUtil", ex.getMessage());
            }
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= 11) {
            final Notification.Builder builder = new Notification.Builder(context).setContentText((CharSequence)text).setContentTitle((CharSequence)appName).setContentIntent(pendingIntent).setSmallIcon(iconResId);
            // From API 26 a notification needs its channel, the one showNewNotification posts to.
            if (Build.VERSION.SDK_INT >= 26) {
                final String channelId = "klpush." + context.getPackageName();
                ((NotificationManager)context.getSystemService("notification")).createNotificationChannel(new NotificationChannel(channelId, (CharSequence)"beldelin push", 3));
                builder.setChannelId(channelId);
            }
            notification = builder.getNotification();
        }
        else {
            // Older platforms only offer setLatestEventInfo, reached through reflection
            notification = new Notification();
            try {
                final Method declaredMethod = Notification.class.getDeclaredMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(notification, context, appName, text, pendingIntent);
            }
            catch (Exception ex2) {
                BeldelinUtil.logd("BeldelinNoticeUtil", ex2.getMessage());
            }
            notification.icon = iconResId;
        }
        if (notification != null) {
            // show lights and auto-cancel
            final Notification notification2 = notification;
            notification2.flags |= 0x1;
            final Notification notification3 = notification;
            notification3.flags |= 0x10;
            final Notification notification4 = notification;
            // -1 is DEFAULT_ALL, so default sound, vibration and lights all apply.
            notification4.defaults = -1;
            final Notification notification5 = notification;
            notification5.when = System.currentTimeMillis();
        }
        return notification;
    }
    
    public static void getNotice(final Context context, final GetNoticeListener getNoticeListener) {
        new NoticeFetchThread(getNoticeListener).start();
    }
    
    public static Bundle getPushData(final Context context, String s, final String s2) {
        // Expects a map-style string such as "{batch_id=7, sign=x}". The first and last characters
        // are dropped, so the input must be at least two characters long or substring throws.
        s = s.substring(1, s.length() - 1);
        final Bundle bundle = new Bundle();
        final String[] split = s.split(",");
        for (int i = 0; i < split.length; ++i) {
            // Only items with exactly one "=" are kept, so a value containing "=" or "," is lost
            // or split. Keys are trimmed and values are not.
            if (split[i].split("=").length == 2) {
                bundle.putString(split[i].split("=")[0].trim(), split[i].split("=")[1]);
            }
        }
        final Bundle bundle2 = new Bundle();
        bundle2.putString("batchId", bundle.getString("batch_id"));
        bundle2.putString("sign", bundle.getString("sign"));
        bundle2.putString("appEvent", bundle.getString("app_event"));
        bundle2.putString("isTest", bundle.getString("is_test"));
        bundle2.putString("ext", bundle.getString("ext"));
        // Concatenating with "" turns a missing "t" into the string "null", so this entry is never
        // null.
        bundle2.putString("t", "" + bundle.getString("t"));
        bundle2.putString("deviceId", BeldelinUtil.getLocalAndroidId(context));
        bundle2.putString("package", context.getPackageName());
        bundle2.putString("status", s2);
        bundle2.putString("pid", Beldelin.getProductId());
        final StringBuilder sb = new StringBuilder("push_report_dfp:push_data:");
        sb.append(bundle2);
        System.out.println(sb.toString());
        return bundle2;
    }
    
    public static void goToAppSetting(final Activity activity) {
        final Intent intent = new Intent();
        // 268435456 is FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(268435456);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), (String)null));
        }
        else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        activity.startActivity(intent);
    }
    
    public static void initPush(final Context context) {
        new PushInitThread(context).start();
    }
    
    public static boolean isNotificationEnabled(final Context context) {
        boolean b = true;
        // Below API 19 notifications are reported as enabled. On any reflection failure this
        // returns false.
        if (Build.VERSION.SDK_INT >= 19) {
            final AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService("appops");
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            final String packageName = context.getApplicationContext().getPackageName();
            final int uid = applicationInfo.uid;
            try {
                // checkOpNoThrow(OP_POST_NOTIFICATION, uid, package) is hidden API, called through reflection
                final Class<?> forName = Class.forName(AppOpsManager.class.getName());
                final Integer value = (Integer)forName.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, (int)Integer.class.cast(forName.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class)), uid, packageName);
                // 0 is AppOpsManager.MODE_ALLOWED.
                b = (value == 0);
                return b;
            }
            catch (Exception ex) {
                BeldelinUtil.logd("BeldelinNoticeUtil", ex.getMessage());
                return false;
            }
        }
        return b;
    }
    
    public static String refreshToken(final Context context) {
        String string = null;
        try {
            final Class<?> forName = Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            final Method declaredMethod = forName.getDeclaredMethod("getInstance", (Class<?>[])new Class[0]);
            final Method declaredMethod2 = forName.getDeclaredMethod("getToken", (Class<?>[])new Class[0]);
            declaredMethod2.setAccessible(true);
            // getInstance is static, so the receiver passed to invoke is ignored. The token is
            // stored under "devicetoken" only when the call succeeds. Otherwise null is returned
            // and nothing is stored.
            string = (String)declaredMethod2.invoke(declaredMethod.invoke(forName, new Object[0]), new Object[0]);
            context.getSharedPreferences("BeldelinUser", 0).edit().putString("devicetoken", string).apply();
        }
        catch (Exception ex) {
            BeldelinUtil.logd("BeldelinNoticeUtil", "refreshToken:" + ex.getMessage());
        }
        return string;
    }
    
    public static void reportMsg(final Context context, final Bundle bundle) {
        System.out.println("push_report_dfp:start");
        try {
            // The request runs on the calling thread. Only IOException is caught, so a runtime
            // failure such as a main-thread network error propagates.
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
    
    public static void reportMsgClosed(final Context context, final String s) {
        new MsgClosedReporter(context, s).start();
    }
    
    public static void reportMsgOpened(final Context context, final String s) {
        new MsgOpenedReporter(context, s).start();
    }
    
    /**
     * Only one callback is kept, and each call replaces the previous one.
     */
    public static void setOnMessageRecived(final PushCallback callback) {
        BeldelinNoticeUtil.callback = callback;
    }
    
    public static void showNewNotification(final Context context, final String s, final Intent intent, final String s2) {
        if (TextUtils.isEmpty((CharSequence)s) || context == null) {
            return;
        }
        // 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE. The request code is the notification's
        // id, so intents that differ only in extras keep their own extras.
        final PendingIntent activity = PendingIntent.getActivity(context, BeldelinNoticeUtil.notificationCount, intent, 201326592);
        int defaults = BeldelinUtil.getApplicationIcon(context);
        final String param = BeldelinConf.getParam("notifyIcon");
        if (!TextUtils.isEmpty((CharSequence)param)) {
            try {
                defaults = Integer.valueOf(param);
            }
            catch (Exception ex) {
                BeldelinUtil.logd("BeldelinNoticeUtil", ex.getMessage());
            }
        }
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle((CharSequence)s2);
        bigTextStyle.bigText((CharSequence)s);
        final String string = "klpush." + context.getPackageName();
        final NotificationCompat.Builder setAutoCancel = new NotificationCompat.Builder(context, string).setSmallIcon(defaults).setWhen(System.currentTimeMillis()).setAutoCancel(true);
        setAutoCancel.setTicker((CharSequence)s2);
        setAutoCancel.setDefaults(-1);
        setAutoCancel.setContentIntent(activity);
        // bigIcon is static and is reused by every later notification until it is changed.
        if (BeldelinNoticeUtil.bigIcon != null) {
            BeldelinUtil.logd("dfp", "bigIcon is not null");
            setAutoCancel.setLargeIcon(BeldelinNoticeUtil.bigIcon);
        }
        else {
            BeldelinUtil.logd("dfp", "pic is null");
        }
        // Text longer than 120 characters is shown in BigTextStyle, with the title set only as the
        // big content title.
        if (s.length() > 120) {
            setAutoCancel.setStyle((NotificationCompat.Style)bigTextStyle);
        }
        else {
            setAutoCancel.setContentTitle((CharSequence)s2);
            setAutoCancel.setContentText((CharSequence)s);
        }
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
        // From API 26 a notification needs its channel to exist. Re-creating the channel
        // "klpush.<package>" at importance 3 (IMPORTANCE_DEFAULT) on each call is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(string, (CharSequence)"beldelin push", 3));
        }
        // Ids come from one static counter shared with showNotification and restarting at 0 with
        // the process. Posting id 99 makes the count 100 and cancels id 0, so at most 99 of these
        // stay visible.
        notificationManager.notify(BeldelinNoticeUtil.notificationCount++, setAutoCancel.build());
        if (BeldelinNoticeUtil.notificationCount >= 100) {
            notificationManager.cancel(BeldelinNoticeUtil.notificationCount - 100);
        }
    }
    
    public static void showNotification(final Context context, final String s, final Intent intent, final String s2) {
        if (TextUtils.isEmpty((CharSequence)s) || context == null) {
            return;
        }
        // Uses the same request code and flags as showNewNotification: one slot per notification id.
        final PendingIntent activity = PendingIntent.getActivity(context, BeldelinNoticeUtil.notificationCount, intent, 201326592);
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
        final Notification buildNotification = buildNotification(context, s, s2, activity);
        if (buildNotification != null) {
            try {
                // The counter advances even if notify throws.
                notificationManager.notify(BeldelinNoticeUtil.notificationCount++, buildNotification);
            }
            catch (Exception ex) {
                BeldelinUtil.logd("BeldelinNoticeUtil", ex.getMessage());
            }
        }
        // This runs even when nothing was posted. Posting id 4 makes the count 5 and cancels id 0,
        // so at most 4 stay visible.
        if (BeldelinNoticeUtil.notificationCount >= 5) {
            notificationManager.cancel(BeldelinNoticeUtil.notificationCount - 5);
        }
    }
    
    public static void showNotification(final Context context, final String s, final String s2, final String s3, final Bundle bundle) {
        if (TextUtils.isEmpty((CharSequence)s) || context == null) {
            return;
        }
        Intent intent;
        // An empty link opens the launcher intent; otherwise the link is viewed.
        if (TextUtils.isEmpty((CharSequence)s2)) {
            intent = BeldelinUtil.getLauncherIntent(context);
        }
        else {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(s2));
        }
        // 67108864 is FLAG_ACTIVITY_CLEAR_TOP.
        intent.addFlags(67108864);
        final StringBuilder sb = new StringBuilder("push_dfp_show:");
        sb.append(String.valueOf(bundle));
        System.out.println(sb.toString());
        // Only "ext", "batchId" and "appEvent" are copied into the intent extras.
        if (bundle != null && bundle.containsKey("ext")) {
            intent.putExtra("ext", bundle.getString("ext"));
        }
        if (bundle != null && bundle.containsKey("batchId")) {
            intent.putExtra("batchId", bundle.getString("batchId"));
        }
        if (bundle != null && bundle.containsKey("appEvent")) {
            intent.putExtra("appEvent", bundle.getString("appEvent"));
        }
        // Without a non-empty attachPath the notification is shown at once. Otherwise it is handed
        // to PicDownloadTask on a new thread and nothing is shown here.
        if (bundle == null || !bundle.containsKey("attachPath") || TextUtils.isEmpty((CharSequence)bundle.getString("attachPath"))) {
            showNewNotification(context, s, intent, s3);
            return;
        }
        final String string = bundle.getString("attachPath");
        final StringBuilder sb2 = new StringBuilder("dfp_pic_url:");
        sb2.append(string);
        System.out.println(sb2.toString());
        new Thread(new PicDownloadTask(string, context, s, intent, s3)).start();
    }
    
    /**
     * Silently does nothing when taskId, the stored "track_url" or the stored "pid" is empty. An
     * empty uid is still sent.
     */
    public static void track(final Context context, final String type, final String taskId) {
        if (TextUtils.isEmpty((CharSequence)taskId)) {
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("BeldelinUser", 0);
        final String trackUrl = sharedPreferences.getString("track_url", "");
        if (TextUtils.isEmpty((CharSequence)trackUrl)) {
            return;
        }
        final String productId = sharedPreferences.getString("pid", "");
        if (TextUtils.isEmpty((CharSequence)productId)) {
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
    
    public interface GetNoticeListener
    {
        void onComplete(final int p0, final String p1, final String p2);
    }
    
    public interface PushCallback
    {
        void onMessageRecived(final String p0, final String p1, final String p2);
    }
}
