package com.elrefen.cashrewards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.elrefen.cashrewards.adapters.SectionsPagerAdapter;
import com.elrefen.cashrewards.fragments.OffersFragment;
import com.elrefen.cashrewards.model.RewardItem;
import com.elrefen.cashrewards.model.Transaction;
import com.elrefen.cashrewards.model.User;

import org.joda.time.Instant;

/**
 * Hosts the Offers, Rewards and History pages and shares the share offer that OffersFragment hands
 * on.
 */
public class MainActivity extends AppCompatActivity implements OffersFragment.OfferSelectionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Shares the offer's description, then records the share: the item's points are credited in a
     * completed transaction and on the user, with the share date.
     */
    @Override
    public void onOfferSelected(User user, RewardItem item) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, item.description);
        startActivity(Intent.createChooser(share, item.name));

        long now = Instant.now().getMillis();
        Transaction transaction = new Transaction();
        transaction.affiliateId = item.key;
        transaction.name = item.name;
        transaction.description = item.description;
        transaction.points = item.points;
        transaction.type = "offer";
        transaction.status = "complete";
        transaction.timestamp = now;
        transaction.save();

        user.lastFbShareDate = now;
        user.points = user.points + item.points;
        user.save();
    }
}
