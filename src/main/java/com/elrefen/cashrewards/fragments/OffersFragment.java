/*
 * Shows the list of offer networks a user can open to earn points, read from the affiliates node
 * of the realtime database. The list keeps only active entries whose key is in allowedNetworks.
 * onActivityCreated shows a progress dialog, connects the Tapjoy SDK, sets up offerwallManager,
 * binds the list to an OffersAdapter over offerList and starts the database listener. A tap on a
 * row switches on the row's tag, which is the network key set by OffersAdapter, and opens that
 * network's wall. For "share" it instead hands the user and the item to the host activity through
 * OfferSelectionListener. onCreateView must run first so that listView and pointsView exist.
 */
package com.elrefen.cashrewards.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.elrefen.cashrewards.MainActivity;
import com.elrefen.cashrewards.R;
import com.elrefen.cashrewards.adapters.OffersAdapter;
import com.elrefen.cashrewards.utils.DialogUtils;
import com.elrefen.cashrewards.utils.OfferList;
import com.elrefen.cashrewards.model.RewardItem;
import com.elrefen.cashrewards.model.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.playerize.superrewards.e;
import com.supersonic.c.c.g;
import com.supersonic.c.e.k;
import com.supersonic.c.e.p;
import com.supersonic.c.e.q;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.Hashtable;

import ly.persona.sdk.a_2;

import org.joda.time.DateTimeConstants;
import org.joda.time.Instant;

public class OffersFragment extends BaseFragment {

    /**
     * This is the host activity, cast in onAttach, and it receives the share selection.
     */
    private OfferSelectionListener listener;
    private MainActivity mainActivity;

    private OffersAdapter offersAdapter;
    /**
     * This list is shared with offersAdapter; loadOffers refills it in place and then notifies the
     * adapter, so it must not be replaced by a new list once the adapter is built.
     */
    private OfferList offerList;
    private ListView listView;

    private ProgressDialog progressDialog;

    /**
     * Stays null until the Tapjoy connection succeeds and setupTapjoyPlacement runs; the click
     * handler checks for this.
     */
    private TJPlacement tapjoyPlacement;
    private p offerwallManager;

    /**
     * These are the keys the click handler can open; loadOffers drops database entries with any
     * other key, even active ones.
     */
    private static ArrayList<String> allowedNetworks = new ArrayList<String>() {{
        add("adgate");
        add("adscend");
        add("persona");
        add("superrewards");
        add("supersonic");
        add("tapjoy");
        add("share");
    }};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Dismissed in loadOffers when the offer list arrives or the query is cancelled.
        progressDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...");
        progressDialog.setIndeterminate(true);

        // No connect options are passed. Only the success callback does anything, and it creates
        // and preloads the placement; on failure tapjoyPlacement stays null and the tapjoy row
        // does nothing.
        Hashtable tjPrefs = new Hashtable<>();
        Tapjoy.connect(getActivity().getApplicationContext(), getString(R.string.affiliate_tapjoy_app_id), tjPrefs, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                setupTapjoyPlacement();
            }

            @Override
            public void onConnectFailure() {
            }
        });

        // The manager is set up with the listener, the app id resource and the current user id,
        // and it is used again only when the "supersonic" row is tapped.
        offerwallManager = q.a();
        offerwallManager.setOfferwallListener(offerwallListener);
        offerwallManager.initOfferwall(getActivity(), getString(R.string.affiliate_supersonic_app_id), getUserId());

        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity)getActivity();
        offerList = new OfferList();
        offersAdapter = new OffersAdapter(getContext(), offerList);
        // The adapter is attached before loadOffers starts, so the first notifyDataSetChanged
        // reaches the list.
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(offersAdapter);
        loadOffers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the stop call in onStop(), so the SDK is told when the host activity starts and
        // stops.
        Tapjoy.onActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        Tapjoy.onActivityStop(getActivity());
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_list, container, false);
        pointsView = (TextView) v.findViewById(R.id.user_points);
        listView = (ListView) v.findViewById(R.id.list);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that cannot receive the share selection fails at attach time rather than on
            // the first share tap.
            listener = (OfferSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OfferSelectionListener");
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // String.valueOf turns a missing tag into "null", which falls to the default case and
            // does nothing, so the switch never receives null.
            String tag = String.valueOf(view.getTag());
            Intent intent = null;
            switch (tag) {
                case "adgate": {
                    String key = getString(R.string.affiliate_adgate_app_id);
                    com.adgatemedia.sdk.a.a adgateMedia = new com.adgatemedia.sdk.a.a(key, getUserId());
                    adgateMedia.a(null, getActivity());
                    break;
                }
                case "adscend": {
                    String publisherId = getString(R.string.affiliate_adscend_publisher_id);
                    String adWallId = getString(R.string.affiliate_adscend_adwall_id);
                    intent = OffersActivity.a(getActivity(), publisherId, adWallId, getUserId());
                    startActivity(intent);
                    break;
                }
                case "persona":
                    a_2.h();
                    break;
                case "superrewards":
                    new e(getResources(), "com.elrefen.cashrewards").a(getActivity(), getString(R.string.affiliate_superrewards_app_id), getUserId());
                    break;
                case "supersonic":
                    offerwallManager.showOfferwall("DefaultOfferWall");
                    break;
                case "tapjoy":
                    // Nothing is shown before the connection succeeds or while content is not
                    // ready. The listener requests new content after each dismiss.
                    if (tapjoyPlacement != null && tapjoyPlacement.isContentReady()) {
                        tapjoyPlacement.showContent();
                    }
                    break;
                case "share":
                    // Nothing happens until the user record has loaded.
                    if (user == null) {
                        break;
                    }
                    // Sharing is allowed once every 24 hours.
                    long now = Instant.now().getMillis();
                    // A stored date of 0 always allows sharing.
                    if (now - user.lastFbShareDate >= DateTimeConstants.MILLIS_PER_DAY) {
                        // offerList.get(position) is the clicked row, because the adapter shows
                        // offerList in the same order.
                        listener.onOfferSelected(user, offerList.get(position));
                    } else {
                        DialogUtils.showMessageDialog(
                                getActivity(),
                                getString(R.string.dialog_facebook_share_error_title),
                                getString(R.string.dialog_facebook_share_error_message));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void loadOffers() {
        // Entries are ordered by their sort_group child, so the list follows that order. The
        // listener stays registered, so each later change under affiliates rebuilds the list.
        FirebaseDatabase.getInstance().getReference("affiliates").orderByChild("sort_group").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The list is cleared first so that a repeat delivery does not duplicate rows.
                offerList.clear();
                for (DataSnapshot item : snapshot.getChildren()) {
                    RewardItem reward = item.getValue(RewardItem.class);
                    // The node name becomes the key, and it has to match both an allowedNetworks
                    // entry and a case in the click switch.
                    reward.key = item.getKey();
                    // Inactivity is checked before the allow-list. For example, an active "adgate"
                    // entry is kept, while an inactive "tapjoy" entry or an active entry with an
                    // unknown key is dropped.
                    if (!reward.active) {
                        continue;
                    }
                    if (allowedNetworks.contains(reward.key)) {
                        offerList.add(reward);
                    }
                }
                offersAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancel the list stays as it was, but the dialog is still closed so the screen
                // is not left blocked.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Runs from the connect success callback. It sets the SDK user id before creating the
     * placement, then requests content straight away so it can be ready when the tapjoy row is
     * tapped.
     */
    private void setupTapjoyPlacement() {
        String userId = getUserId();
        Tapjoy.setUserID(userId);
        TJPlacementListener placementListener = new TJPlacementListener() {

            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) {
            }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {
            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {
                tapjoyPlacement.requestContent();
            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            }
        };
        tapjoyPlacement = new TJPlacement(getActivity(), "UserSelect", placementListener);
        tapjoyPlacement.requestContent();
    }

    private k offerwallListener = new k() {

        @Override
        public void a() {
        }

        @Override
        public void b() {
        }

        @Override
        public boolean a(int first, int second, boolean flag) {
            return false;
        }

        @Override
        public void a(g supersonicError) {
        }

        @Override
        public void b(g supersonicError) {
        }

        @Override
        public void c(g supersonicError) {
        }

        @Override
        public void c() {
        }
    };

    /**
     * Implemented by the host activity, which onAttach checks. It is called only for the share
     * row, after the 24-hour check passes, with the loaded user and the clicked item.
     */
    public interface OfferSelectionListener {
        public void onOfferSelected(User user, RewardItem item);
    }
}
