package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Jiguang JPush SDK, which no registry serves: there is no push server here.
 * init makes this install's registration id; deleteAlias only logs, as no alias is set;
 * stopPush and resumePush keep whether push is stopped.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static String registrationId = "";
    private static boolean stopped;

    public static void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** The id made by init; empty before init. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.d(TAG, "deleteAlias sequence=" + sequence);
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }
}
