/*
 * Checks the Offers page: which networks are listed and in what order, what each row shows, that
 * switching a network off in the database takes it off the list, and that tapping each network row
 * opens its offerwall for the signed-in user. Offerwall openings are read back from the log tag
 * Offerwall, in the order they happened.
 */
package com.elrefen.cashrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.elrefen.cashrewards.model.RewardItem;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class OffersTest extends AppHarness {

    /**
     * Each row's tag holds the network key; rows are built fresh through row, so the result
     * follows the adapter's current data.
     */
    private List<Object> keys(View page) {
        List<Object> keys = new ArrayList<>();
        for (int i = 0; i < list(page).getAdapter().getCount(); i++) {
            keys.add(row(page, i).getTag());
        }
        return keys;
    }

    @Test
    public void listsTheNetworksBySortGroup() {
        View page = page(0);

        // The share row is first, then the other networks in alphabetical key order.
        assertEquals(Arrays.asList("share", "adgate", "adscend", "persona", "superrewards", "supersonic", "tapjoy"), keys(page));
        assertEquals("Share", text(row(page, 0), R.id.name));
        assertEquals("Earn points with Cash Rewards!", text(row(page, 0), R.id.description));
        assertEquals("Earn 250 points", text(row(page, 0), R.id.action));
        assertEquals("Open offers", text(row(page, 1), R.id.action));
        // The loading dialog has been closed by the time the page is read.
        assertFalse("loading dialog closed", dialog().isShowing());
    }

    @Test
    public void leavesOutInactiveOrNotAllowedNetworks() {
        View page = page(0);
        // stubs/database.json also holds "offerland" (active, not allowed) and "retired" (inactive).
        assertFalse(keys(page).contains("offerland") || keys(page).contains("retired"));

        RewardItem tapjoy = read("affiliates/tapjoy").getValue(RewardItem.class);
        tapjoy.active = false;
        // setValue replaces the whole node with the mapped fields, so active is stored as false
        // while the rest stays the same.
        FirebaseDatabase.getInstance().getReference("affiliates/tapjoy").setValue(tapjoy);

        assertEquals(Arrays.asList("share", "adgate", "adscend", "persona", "superrewards", "supersonic"), keys(page));
    }

    @Test
    public void eachNetworkOpensItsOfferwallForTheUser() {
        View page = page(0);
        // Rows 1 to 6 are the networks; row 0 is skipped because it would share instead.
        for (int i = 1; i <= 6; i++) {
            click(page, i);
        }
        // The network at row 2 opens an activity rather than logging at once; building the first
        // started intent into that activity makes it log, which is why its line comes after the
        // other five.
        Robolectric.buildActivity(OffersActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // Tapping the last row again opens its offerwall a second time, so it logs twice.
        click(page, 6);

        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Offerwall")) {
            shown.add(item.msg);
        }
        // Every line carrying an app id ends with the signed-in user's id.
        String user = ", user user1";
        assertEquals(Arrays.asList(
                "adgate: app id " + activity.getString(R.string.affiliate_adgate_app_id) + user,
                "persona",
                "superrewards: app id " + activity.getString(R.string.affiliate_superrewards_app_id) + user,
                "supersonic DefaultOfferWall: app id " + activity.getString(R.string.affiliate_supersonic_app_id) + user,
                "tapjoy UserSelect: app id " + activity.getString(R.string.affiliate_tapjoy_app_id) + user,
                "adscend " + activity.getString(R.string.affiliate_adscend_adwall_id)
                        + ": app id " + activity.getString(R.string.affiliate_adscend_publisher_id) + user,
                "tapjoy UserSelect: app id " + activity.getString(R.string.affiliate_tapjoy_app_id) + user), shown);
    }
}
