/*
 * Renders each Transaction as a row of R.layout.content_transaction_row. A row shows the timestamp
 * in the device's current time zone, the point amount with its sign, a localized status label, the
 * name, the description and the transaction key as its id. Unlike the other adapters, it sets no
 * tag on the row view.
 */
package com.elrefen.cashrewards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrefen.cashrewards.R;
import com.elrefen.cashrewards.utils.DateFormats;
import com.elrefen.cashrewards.utils.NumberFormats;
import com.elrefen.cashrewards.model.Transaction;

import java.util.ArrayList;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

public class TransactionsAdapter extends ArrayAdapter<Transaction>  {
    private Context context;

    public TransactionsAdapter(Context context, ArrayList<Transaction> transactions) {
        super(context, 0, transactions);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Transaction item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.content_transaction_row, parent, false);
        }
        // The zone is read on every bind, so a change to the device time zone shows up the next
        // time a row is drawn. Joda resolves the Java zone id by name and throws
        // IllegalArgumentException for an id it does not know.
        String timeZoneId = TimeZone.getDefault().getID();
        DateTimeZone timeZone = DateTimeZone.forID(timeZoneId);
        // Joda's Instant reads timestamp as milliseconds since the epoch, which is then expressed
        // in the local zone.
        DateTime dateTime = new Instant(item.timestamp).toDateTime(timeZone);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView points = (TextView) convertView.findViewById(R.id.points);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView description = (TextView) convertView.findViewById(R.id.description);
        TextView status = (TextView) convertView.findViewById(R.id.status);
        TextView txId = (TextView) convertView.findViewById(R.id.transaction_id);
        date.setText(dateTime.toString(DateFormats.dateTimeFormatter()));
        // Points keep their stored sign, unlike in RewardsAdapter, so -2500 is shown as "-2,500
        // pnts." and 300 as "300 pnts.".
        points.setText(NumberFormats.pointsFormatter().format(item.points) + " pnts.");
        status.setText(toStatusLabel(item.status));
        description.setText(item.description);
        name.setText(item.name);
        txId.setText(item.key);

        return convertView;
    }

    /**
     * Maps the stored status string to a localized label. "complete" and "paid" each have their
     * own string, and every other value, including an unknown one, is shown as pending. The status
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    private String toStatusLabel(String status) {
        String result;
        switch(status) {
            case "complete":
                result = context.getString(R.string.status_complete);
                break;
            case "paid":
                result = context.getString(R.string.status_paid);
                break;
            default:
                result = context.getString(R.string.status_pending);
        }
        return result;
    }
}
