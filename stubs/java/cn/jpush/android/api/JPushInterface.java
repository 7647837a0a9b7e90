/**
 * Stand-in for JPush's JPushInterface. init registers the device with no server: it generates a
 * registration id once, keeps it in shared preferences (so it stays the same across starts) and, on
 * that first registration, broadcasts ACTION_REGISTRATION_ID to the app. No pushes arrive.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    private static final String PREFS = "jpush_stand_in";
    private static String registrationId = "";

    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19).toLowerCase(Locale.ROOT);
            prefs.edit().putString("registration_id", id).apply();
            Intent intent = new Intent(ACTION_REGISTRATION_ID)
                    .addCategory(context.getPackageName())
                    .setPackage(context.getPackageName())
                    .putExtra(EXTRA_REGISTRATION_ID, id);
            context.sendBroadcast(intent);
        }
        registrationId = id;
    }

    /** The id registered by init, or "" before init. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void clearAllNotifications(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setTags(Context context, int sequence, java.util.Set<String> tags) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void cleanTags(Context context, int sequence) {
    }
}
