// Stand-in for the AdGate Media offerwall SDK (an ad service, not rebuilt): showing the offerwall logs it.
package com.adgatemedia.sdk.a;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class a {

    private final String wallCode;
    private final String userId;

    public a(String wallCode, String userId) {
        this.wallCode = wallCode;
        this.userId = userId;
    }

    /** Shows the offerwall, with optional sub ids. */
    public void a(Map<String, String> subIds, Activity activity) {
        Log.i("Offerwall", "adgate: app id " + wallCode + ", user " + userId);
    }
}
