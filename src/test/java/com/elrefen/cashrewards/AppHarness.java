/*
 * Base for the Robolectric tests: before each test it drops the database singleton, starts
 * MainActivity and runs the main looper, then offers helpers that turn pages, build and click list
 * rows, read dialogs and read the database. Helpers that act on the UI idle the main looper
 * afterwards, so posted work has run before a test looks at views. Database reads register a value
 * listener and hand back the first snapshot it delivers.
 */
package com.elrefen.cashrewards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrefen.cashrewards.model.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts MainActivity over a fresh database from stubs/database.json, and reads what it shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected MainActivity activity;
    protected ViewPager pager;

    @Before
    public void startApp() throws Exception {
        // Clearing the private singleton makes the next getInstance build a new database, so
        // writes from one test are not seen by the next.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // setup runs the activity through create, start and resume; the idle below then runs the
        // tasks those steps posted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = activity.findViewById(R.id.container);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until condition holds, for work done on a background thread. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pass, so one that already holds returns without
        // idling; otherwise the loop idles, sleeps 10 ms and tries again, failing with "timed out"
        // once 10,000 ms have passed.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /** Shows the page at position and returns its view. */
    protected View page(int position) {
        // Passing false skips the scroll animation, and the idle lets the pager attach the page's
        // fragment before its view is read.
        pager.setCurrentItem(position, false);
        idle();
        // The view is non-null only if getItem hands back the fragment the pager attached rather
        // than a new one.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    protected static ListView list(View page) {
        return page.findViewById(R.id.list);
    }

    /** The row at index as the page's adapter makes it. */
    protected static View row(View page, int index) {
        // Passing no view to recycle makes the adapter build a new row from its current data on
        // each call, not the row drawn on screen.
        return list(page).getAdapter().getView(index, null, list(page));
    }

    protected static void click(View page, int index) {
        // The item id passed is the index itself, not the adapter's id for that row.
        list(page).performItemClick(row(page, index), index, index);
        idle();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogMessage() {
        // android.R.id.message is the message text of an alert dialog; this throws
        // NullPointerException if no dialog has been shown yet.
        return text(dialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** The data now at path. */
    protected static DataSnapshot read(String path) {
        // A one-slot array lets the anonymous listener hand its snapshot back, since it can only
        // capture effectively final locals.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The listener stays registered, so later changes call it again; only the first
                // snapshot is kept.
                if (result[0] == null) {
                    result[0] = snapshot;
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // This is null unless the listener ran before addValueEventListener returned.
        return result[0];
    }

    protected static int count(String path) {
        int count = 0;
        for (DataSnapshot child : read(path).getChildren()) {
            count++;
        }
        return count;
    }

    /** The last child at path, in key order: the newest pushed one. */
    protected static DataSnapshot newest(String path) {
        DataSnapshot newest = null;
        for (DataSnapshot child : read(path).getChildren()) {
            newest = child;
        }
        return newest;
    }

    protected static User user() {
        // getValue maps only the node's child values, not its path, so the key is set from the
        // path read; this throws NullPointerException when users/user1 holds nothing.
        User user = read("users/user1").getValue(User.class);
        user.key = "user1";
        return user;
    }
}
