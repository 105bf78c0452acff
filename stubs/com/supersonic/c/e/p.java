// Stand-in for the Supersonic offerwall SDK's offerwall manager: showing the offerwall logs it.
package com.supersonic.c.e;

import android.app.Activity;
import android.util.Log;

public class p {

    private String appKey;
    private String userId;

    public void setOfferwallListener(k listener) {
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        this.appKey = appKey;
        this.userId = userId;
    }

    public void showOfferwall(String placement) {
        Log.i("Offerwall", "supersonic " + placement + ": app id " + appKey + ", user " + userId);
    }
}
