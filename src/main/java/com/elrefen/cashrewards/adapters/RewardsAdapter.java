/*
 * Renders each Reward as a row of R.layout.content_reward_row with its description, a points cost
 * and an optional drawable image. It tags the row view with the whole Reward object so a click
 * handler can recover it from the view alone.
 */
package com.elrefen.cashrewards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrefen.cashrewards.R;
import com.elrefen.cashrewards.utils.NumberFormats;
import com.elrefen.cashrewards.model.Reward;

import java.util.ArrayList;

public class RewardsAdapter extends ArrayAdapter<Reward> {

    private Context context;

    public RewardsAdapter(Context context, ArrayList<Reward> rewards) {
        super(context, 0, rewards);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Reward item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.content_reward_row, parent, false);
        }
        // The Reward itself is the tag, and it is set on every bind so a recycled row never keeps
        // the previous item.
        convertView.setTag(item);
        TextView points = (TextView) convertView.findViewById(R.id.points);
        TextView description = (TextView) convertView.findViewById(R.id.description);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        description.setText(item.description);
        // Points are negated before formatting, so a stored cost of -2500 is shown as "2,500
        // pnts.".
        points.setText(NumberFormats.pointsFormatter().format(item.points * -1L) + " pnts.");
        if (item.imageResource != null) {
            int resourceId = context.getResources().getIdentifier(item.imageResource, "drawable", context.getPackageName());
            image.setImageResource(resourceId);
        } else {
            // Clearing the drawable when there is no image name stops a recycled row from keeping
            // the previous reward's picture.
            image.setImageDrawable(null);
        }
        return convertView;
    }
}
