/*
 * Exercises MainActivity through its pages: the points header on every page, sharing the first
 * offer with the transaction and credit it saves, the 24-hour share limit, taps made when the user
 * record is gone, and the two DialogUtils helpers. Each test starts from the seeded user with
 * 12,500 points and three transactions. Results are read back both from the database and from the
 * views.
 */
package com.elrefen.cashrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elrefen.cashrewards.model.Transaction;
import com.elrefen.cashrewards.model.User;
import com.elrefen.cashrewards.utils.DialogUtils;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppHarness {

    @Test
    public void startShowsThreeTitledPagesWithThePoints() {
        // Every page shows the same header with the user's points grouped by thousands.
        for (int position = 0; position < 3; position++) {
            assertEquals("12,500", text(page(position), R.id.user_points));
        }
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Offers", pager.getAdapter().getPageTitle(0));
        assertEquals("Rewards", pager.getAdapter().getPageTitle(1));
        assertEquals("History", pager.getAdapter().getPageTitle(2));
    }

    @Test
    public void shareSharesTheOfferAndCreditsIt() {
        // Taken before the click, so the saved timestamps can be bounded from below although their
        // exact value is unknown.
        long before = System.currentTimeMillis();
        // Row 0 of the Offers page is the share offer; the chooser wraps the ACTION_SEND intent,
        // which sits in its EXTRA_INTENT.
        click(page(0), 0);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Earn points with Cash Rewards!", share.getStringExtra(Intent.EXTRA_TEXT));

        Transaction transaction = newest("transactions/user1").getValue(Transaction.class);
        assertEquals("share", transaction.affiliateId);
        assertEquals(250, transaction.points);
        assertEquals("offer", transaction.type);
        assertEquals("complete", transaction.status);
        assertTrue(transaction.timestamp >= before);
        assertEquals(1, count("transactions_index"));
        User user = user();
        // 12,500 + 250 = 12,750, and the Offers header shows the saved balance.
        assertEquals(12750, user.points);
        assertTrue(user.lastFbShareDate >= before);
        assertEquals("12,750", text(page(0), R.id.user_points));
    }

    @Test
    public void shareWithin24HoursShowsTheErrorAndSavesNothing() {
        User user = user();
        // Twenty-three hours back lies inside the 24-hour window, so the share is refused before
        // any chooser starts.
        user.lastFbShareDate = System.currentTimeMillis() - 23 * 3600 * 1000L;
        user.save();

        click(page(0), 0);

        assertEquals(activity.getString(R.string.dialog_facebook_share_error_message), dialogMessage());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Only the three seeded transactions remain, and the balance is untouched.
        assertEquals(3, count("transactions/user1"));
        assertEquals(12500, user().points);
    }

    @Test
    public void tapsWithNoUserRecordDoNothing() throws Exception {
        // The database's private write is called by reflection with null to delete users/user1.
        Method write = FirebaseDatabase.class.getDeclaredMethod("write", List.class, Object.class);
        write.setAccessible(true);
        write.invoke(FirebaseDatabase.getInstance(), Arrays.asList("users", "user1"), null);
        // A new activity loads with no user record; the activity and pager fields are replaced so
        // page and click drive it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = activity.findViewById(R.id.container);

        // One tap on the first offer and one on the first reward; neither may start an activity or
        // save a transaction.
        click(page(0), 0);
        click(page(1), 0);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, count("transactions/user1"));
    }

    @Test
    public void openWebPageShowsTheUrl() {
        DialogUtils.openWebPage(activity, "https://example.com/terms");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent from openWebPage starts WebActivity, whose WebView is the only child of the
        // content frame.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/terms", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void getAndroidIdReturnsTheDeviceId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c");
        assertEquals("3f2a9c", DialogUtils.getAndroidId(activity));
    }
}
