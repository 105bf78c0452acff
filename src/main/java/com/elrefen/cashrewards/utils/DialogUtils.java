/*
 * Static UI helpers: a message dialog with one button, a way to open a URL in the app's
 * WebActivity through the "url" extra, and a way to read the device's Android ID.
 */
package com.elrefen.cashrewards.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.elrefen.cashrewards.R;
import com.elrefen.cashrewards.WebActivity;

public class DialogUtils {

    public static void showMessageDialog(final Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The dialog is not cancelable, so neither back nor an outside tap dismisses it; only the
        // OK button closes it.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    public static void openWebPage(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static String getAndroidId(Context context) {
        String deviceIdentifier = "";
        // Any exception is swallowed and the initial empty string is returned; a null result from
        // the settings lookup is passed back unchanged.
        try {
            deviceIdentifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {}
        return deviceIdentifier;
    }
}
