package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OneSignal push-notification service, which is not served here: it keeps
 * what the app hands it and only logs, and no notification is ever sent or shown.
 */
public class OneSignal {
    private static Context appContext;
    private static String appId;

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void promptForPushNotifications() {
        Log.i("OneSignal", "stand-in: no push notifications for " + appId + " in " + appContext);
    }
}
