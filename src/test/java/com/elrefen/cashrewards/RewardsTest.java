/*
 * Checks the Rewards page and the redeem flow: the active rewards and their costs, the request
 * form with its prefilled email, and what confirming saves, namely a pending negative transaction,
 * its index entry, a reward request and the reduced balance. The saved time should come from the
 * timestamp server when it answers and from the device clock when it does not. The device clock is
 * fixed through Joda at a value far from real time so the two can be told apart. Confirming
 * finishes on a background thread, so confirm waits for the success dialog.
 */
package com.elrefen.cashrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elrefen.cashrewards.model.RewardRequest;
import com.elrefen.cashrewards.model.Transaction;
import com.elrefen.cashrewards.model.TransactionIndex;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import timestamp.TimestampServer;

public class RewardsTest extends AppHarness {

    /** The device's clock, far from the server's, so the two can be told apart. */
    private static final long DEVICE_TIME = 1000000000000L;

    @After
    public void resetClock() {
        // Puts Joda back on the system clock so the fixed time does not leak into later tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** With the device clock at DEVICE_TIME, opens the request dialog for the reward at index; returns its form. */
    private View request(int index) {
        // Only Joda's clock is fixed; System.currentTimeMillis keeps real time, which the server
        // test compares against.
        DateTimeUtils.setCurrentMillisFixed(DEVICE_TIME);
        click(page(1), index);
        // The latest dialog is the request form that the row tap opened.
        return dialog().getWindow().getDecorView();
    }

    private void press(int button) throws InterruptedException {
        ((AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    private Transaction confirm() throws InterruptedException {
        press(DialogInterface.BUTTON_POSITIVE);
        // Views with the processing text are gathered from every dialog shown so far; exactly one
        // means a single progress dialog appeared for this confirm.
        ArrayList<View> progress = new ArrayList<>();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.getWindow().getDecorView().findViewsWithText(progress,
                    activity.getString(R.string.progress_dialog_processing_reward_payment), View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(1, progress.size());
        // The payment finishes off the main thread, so the main looper is driven until the latest
        // dialog shows the success message.
        await(() -> activity.getString(R.string.dialog_reward_request_message).equals(dialogMessage()));
        return newest("transactions/user1").getValue(Transaction.class);
    }

    @Test
    public void listsTheActiveRewardsBySortOrder() {
        View page = page(1);

        assertEquals(3, list(page).getAdapter().getCount());
        assertEquals("$5 PayPal cash", text(row(page, 0), R.id.description));
        // Costs show as negative points, grouped by thousands.
        assertEquals("-5,000 pnts.", text(row(page, 0), R.id.points));
        assertNotNull(((ImageView) row(page, 0).findViewById(R.id.image)).getDrawable());
        assertEquals("$10 Amazon gift card", text(row(page, 1), R.id.description));
        assertEquals("$25 Steam gift card", text(row(page, 2), R.id.description));
    }

    @Test
    public void redeemSavesTheRequestUnderTheServerTime() throws Exception {
        // The server listens on the port in timestamp_url so the app's request reaches it; finally
        // stops it to free the port.
        HttpServer server = TimestampServer.start(Uri.parse(activity.getString(R.string.timestamp_url)).getPort());
        try {
            View form = request(0);
            assertEquals("$5 PayPal cash", text(form, R.id.reward_name));
            assertEquals("5,000", text(form, R.id.points));
            assertEquals("Paypal Email", text(form, R.id.email_label));
            // The field starts with the user's stored address and is edited before confirming.
            assertEquals("sam@example.com", text(form, R.id.email));
            ((EditText) form.findViewById(R.id.email)).setText("pay@example.com");

            Transaction transaction = confirm();
            String key = newest("transactions/user1").getKey();
            assertEquals(-5000, transaction.points);
            assertEquals("paypal5", transaction.rewardId);
            assertEquals("reward", transaction.type);
            assertEquals("pending", transaction.status);
            assertEquals("pay@example.com", transaction.paymentEmailAddress);
            // Close to real time and far from DEVICE_TIME, so the server's time was used.
            assertTrue(Math.abs(System.currentTimeMillis() - transaction.timestamp) < 60000);

            TransactionIndex index = read("transactions_index/" + key).getValue(TransactionIndex.class);
            assertEquals("user1", index.userId);
            // Transaction, index entry and reward request share one key and one timestamp.
            assertEquals(transaction.timestamp, index.timestamp);

            RewardRequest request = newest("reward_requests").getValue(RewardRequest.class);
            assertEquals(key, request.transactionId);
            // The request keeps the account email and the edited payment email apart.
            assertEquals("sam@example.com", request.emailAddress);
            assertEquals("pay@example.com", request.paymentEmailAddress);
            assertEquals(transaction.timestamp, request.timestamp);

            // 12,500 − 5,000 = 7,500; the new payment email is also stored on the user, and the
            // Offers header and History row 0 follow.
            assertEquals(7500, user().points);
            assertEquals("pay@example.com", user().paymentEmailAddress);
            assertEquals("7,500", text(page(0), R.id.user_points));
            assertEquals(key, text(row(page(2), 0), R.id.transaction_id));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerUsesTheDeviceClock() throws Exception {
        View form = request(1);
        // Row 1's form labels the field Email, unlike row 0's.
        assertEquals("Email", text(form, R.id.email_label));

        // No server runs here, so the device clock's DEVICE_TIME is saved; the balance falls from
        // 12,500 to 2,500, so this reward costs 10,000 points.
        assertEquals(DEVICE_TIME, confirm().timestamp);
        assertEquals(2500, user().points);
    }

    @Test
    public void tooFewPointsOrCancelSavesNothing() throws Exception {
        // Row 2 costs more than the 12,500 held, so the points error shows instead of a form.
        click(page(1), 2);
        assertEquals(activity.getString(R.string.dialog_reward_points_error_message), dialogMessage());

        request(0);
        // Cancelling closes the form without saving anything.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());

        assertEquals(3, count("transactions/user1"));
        // A raw null means nothing at all is stored under reward_requests.
        assertNull(read("reward_requests").getValue());
        assertEquals(12500, user().points);
    }
}
