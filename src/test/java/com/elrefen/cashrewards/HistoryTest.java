/*
 * Checks the History page: rows come newest first with their date, points, name, description,
 * status and key, a newly saved transaction shows at the top, at most the newest 25 are listed,
 * and a status such as rejected shows as Pending.
 */
package com.elrefen.cashrewards;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.elrefen.cashrewards.model.Transaction;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class HistoryTest extends AppHarness {

    /**
     * Read when JUnit builds the instance for each test, before any test changes it, so resetZone
     * can put the device's zone back for later tests.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void resetZone() {
        TimeZone.setDefault(deviceZone);
    }

    private static String save(String status, long timestamp) {
        Transaction transaction = new Transaction();
        transaction.name = "Tapjoy";
        transaction.description = "Played a game";
        transaction.points = 700;
        transaction.status = status;
        transaction.timestamp = timestamp;
        // The key that save returns is what the History rows show as the transaction id.
        return transaction.save();
    }

    @Test
    public void listsTheTransactionsNewestFirstAndFollowsNewOnes() {
        // A fixed zone makes the formatted date the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        View page = page(2);

        View row = row(page, 0);
        assertEquals("December 11, 2025 05:53 AM", text(row, R.id.date));
        assertEquals("1,500 pnts.", text(row, R.id.points));
        assertEquals("AdGate", text(row, R.id.name));
        assertEquals("Completed a survey", text(row, R.id.description));
        assertEquals("Pending", text(row, R.id.status));
        assertEquals("-0tx3", text(row, R.id.transaction_id));
        assertEquals("-5,000 pnts.", text(row(page, 1), R.id.points));
        assertEquals("Paid", text(row(page, 1), R.id.status));
        assertEquals("Complete", text(row(page, 2), R.id.status));

        // Once idle has run the page's update, this becomes row 0 and the count goes from the
        // three stored transactions to 4.
        String key = save("complete", 1765500000000L);
        idle();

        assertEquals(4, list(page).getAdapter().getCount());
        assertEquals(key, text(row(page, 0), R.id.transaction_id));
        assertEquals("Complete", text(row(page, 0), R.id.status));
    }

    @Test
    public void showsTheNewest25AndAnyOtherStatusAsPending() {
        View page = page(2);
        String[] keys = new String[30];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = save("rejected", 1766000000000L + i);
        }

        // 30 new plus 3 stored transactions make 33, cut to 25; row 24 holds keys[5] (29 − 24), so
        // keys[0] to keys[4] and all stored ones are left out.
        assertEquals(25, list(page).getAdapter().getCount());
        assertEquals(keys[29], text(row(page, 0), R.id.transaction_id));
        assertEquals(keys[5], text(row(page, 24), R.id.transaction_id));
        assertEquals("Pending", text(row(page, 0), R.id.status));
    }
}
