// Stand-in for the Tapjoy offerwall SDK's placement: content is ready once requested, and showing it
// logs the offerwall, then reports it shown and dismissed.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        contentReady = true;
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        contentReady = false;
        Log.i("Offerwall", "tapjoy " + name + ": app id " + Tapjoy.appId + ", user " + Tapjoy.userId);
        listener.onContentShow(this);
        listener.onContentDismiss(this);
    }
}
