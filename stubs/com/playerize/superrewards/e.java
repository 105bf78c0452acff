// Stand-in for the SuperRewards offerwall SDK (an ad service, not rebuilt): showing the offerwall logs it.
package com.playerize.superrewards;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

public class e {

    public e(Resources resources, String packageName) {
    }

    /** Shows the offerwall. */
    public void a(Activity activity, String appId, String userId) {
        Log.i("Offerwall", "superrewards: app id " + appId + ", user " + userId);
    }
}
