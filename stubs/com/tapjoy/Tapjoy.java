// Stand-in for the Tapjoy offerwall SDK (an ad service, not rebuilt): connecting always succeeds.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {

    static String appId;
    static String userId;

    public static void connect(Context context, String appId, Hashtable prefs, TJConnectListener listener) {
        Tapjoy.appId = appId;
        listener.onConnectSuccess();
    }

    public static void setUserID(String userId) {
        Tapjoy.userId = userId;
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
