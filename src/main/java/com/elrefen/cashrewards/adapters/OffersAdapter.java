/*
 * Binds each RewardItem from the constructor's list to a row of R.layout.content_offer_row,
 * showing its name, description, image and an action label. The row view is tagged with the item's
 * key, and OffersFragment's click listener switches on that key to decide which offer network to
 * open.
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
import com.elrefen.cashrewards.model.RewardItem;

import java.util.ArrayList;

public class OffersAdapter extends ArrayAdapter<RewardItem> {

    private Context context;

    public OffersAdapter(Context context, ArrayList<RewardItem> offers) {
        super(context, 0, offers);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardItem item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.content_offer_row, parent, false);
        }
        // The tag is set on every bind, not only when the row is inflated, because a recycled view
        // may have shown another position; the click handler reads this key.
        convertView.setTag(item.key);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView description = (TextView) convertView.findViewById(R.id.description);
        TextView action = (TextView) convertView.findViewById(R.id.action);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        name.setText(item.name);
        description.setText(item.description);
        // imageResource is a drawable name that is looked up at runtime in this app's package;
        // with no name the launcher icon is shown instead.
        if (item.imageResource != null) {
            int resourceId = context.getResources().getIdentifier(item.imageResource, "drawable", context.getPackageName());
            image.setImageResource(resourceId);
        } else {
            image.setImageResource(R.mipmap.ic_launcher);
        }
        String text;
        // A non-zero value gives a label of the form "<earn_label> 500 <points_label>"; zero falls
        // back to the generic offer action text.
        if (item.points != 0) {
            text = context.getString(R.string.earn_label) + " " + item.points + " " + context.getString(R.string.points_label);
        } else {
            text = context.getString(R.string.offer_action_text);
        }
        action.setText(text);
        return convertView;
    }
}
