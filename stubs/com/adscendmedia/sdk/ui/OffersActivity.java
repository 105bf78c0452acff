// Stand-in for the Adscend Media offerwall SDK's offers screen (an ad service, not rebuilt): it logs
// and shows the ids that it was opened with.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class OffersActivity extends Activity {

    public static Intent a(Context context, String publisherId, String adwallId, String userId) {
        return new Intent(context, OffersActivity.class)
                .putExtra("publisher_id", publisherId)
                .putExtra("adwall_id", adwallId)
                .putExtra("user_id", userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String text = "adscend " + intent.getStringExtra("adwall_id") + ": app id " + intent.getStringExtra("publisher_id")
                + ", user " + intent.getStringExtra("user_id");
        Log.i("Offerwall", text);
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
