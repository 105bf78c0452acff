/*
 * Walks the pager page by page while the timestamp server runs: for each title it prints every
 * text under the page's view and draws the whole window into a PNG named after the title.
 */
package com.elrefen.cashrewards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import timestamp.TimestampServer;

/**
 * The app's start here (README): runs MainActivity under Robolectric over the database in
 * stubs/database.json, prints what each page shows and saves target/start-PAGE.png. Left out of the
 * normal test run by its name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppHarness {

    @Test
    public void start() throws Exception {
        HttpServer server = TimestampServer.start(Uri.parse(activity.getString(R.string.timestamp_url)).getPort());
        try {
            for (int position = 0; position < pager.getAdapter().getCount(); position++) {
                CharSequence title = pager.getAdapter().getPageTitle(position);
                System.out.println("== " + title);
                print(page(position));
                View screen = activity.getWindow().getDecorView();
                // createBitmap throws if the window has no size yet; the NATIVE graphics mode on
                // the class lets draw fill in real pixels.
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                // Writes target/start-Offers.png and so on, one per title; target must exist or
                // FileOutputStream throws.
                try (OutputStream out = new FileOutputStream("target/start-" + title + ".png")) {
                    // PNG is lossless, so the quality of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } finally {
            server.stop(0);
        }
    }

    /**
     * Depth-first: each TextView, buttons and edit fields included, prints its text; other leaf
     * views print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
