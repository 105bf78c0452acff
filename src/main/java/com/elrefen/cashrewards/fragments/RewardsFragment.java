/*
 * Shows the active rewards from the database as a list and lets the signed-in user spend points on
 * one. onCreateView finds the list view, and onActivityCreated wires the adapter and click
 * listener, then starts a live listener that rebuilds the shared rewards list on each change.
 * Tapping a row checks the user's balance, then opens a dialog asking for a payment email.
 * Confirming runs a background task that writes a pending transaction, then a reward request
 * pointing at it, then the user's reduced balance, in that order. showProgress and hideProgress
 * share the progress dialog field across that task.
 */
package com.elrefen.cashrewards.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrefen.cashrewards.R;
import com.elrefen.cashrewards.adapters.RewardsAdapter;
import com.elrefen.cashrewards.model.Reward;
import com.elrefen.cashrewards.model.RewardRequest;
import com.elrefen.cashrewards.model.Transaction;
import com.elrefen.cashrewards.utils.DialogUtils;
import com.elrefen.cashrewards.utils.NumberFormats;
import com.elrefen.cashrewards.utils.Result;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.joda.time.Instant;

public class RewardsFragment extends BaseFragment {

    /**
     * Backs the adapter; loadRewards clears and refills this same instance, so the adapter sees
     * the changes after notifyDataSetChanged.
     */
    private ArrayList<Reward> rewards;
    private RewardsAdapter rewardsAdapter;
    private ListView listView;
    ProgressDialog progressDialog;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The reward is read from the row view's tag, so the adapter has to set each row's tag
            // to its Reward.
            final Reward reward = (Reward) view.getTag();
            if (user == null) {
                return;
            }
            // A balance equal to the cost is enough: with 500 points, a 500-point reward goes on
            // to the request dialog.
            if (user.points < reward.points) {
                DialogUtils.showMessageDialog(getContext(), getContext().getString(R.string.dialog_reward_points_error_title),
                        getContext().getString(R.string.dialog_reward_points_error_message));
            } else {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_reward_request, null);
                TextView rewardTitleView = (TextView) layout.findViewById(R.id.reward_name);
                TextView rewardPointsView = (TextView) layout.findViewById(R.id.points);
                TextView emailLabelView = (TextView) layout.findViewById(R.id.email_label);
                final EditText paymentEmailAddressView = (EditText) layout.findViewById(R.id.email);

                // Only a reward whose type is exactly "paypal" gets the PayPal label; any other
                // type, or a null type, shows the plain label.
                String emailLabel = "paypal".equals(reward.type) ? "Paypal Email" : "Email";

                rewardTitleView.setText(reward.description);
                rewardPointsView.setText(NumberFormats.pointsFormatter().format(reward.points));
                emailLabelView.setText(emailLabel);
                // Prefills the saved payment address from an earlier request, falling back to the
                // account email when none was saved.
                paymentEmailAddressView.setText(user.paymentEmailAddress != null ? user.paymentEmailAddress : user.emailAddress);

                AlertDialog.Builder rewardDialogBuilder = new AlertDialog.Builder(getContext());
                rewardDialogBuilder.setView(layout);
                rewardDialogBuilder.setPositiveButton(getString(R.string.dialog_confirm_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        showProgress(R.string.progress_dialog_processing_reward_payment);
                        // Read when confirm is pressed, before the task starts, so the background
                        // work never touches the view.
                        final String paymentEmailAddress = paymentEmailAddressView.getText().toString();
                        new AsyncTask<Void, Integer, Result<Long>>() {
                            @Override
                            protected Result<Long> doInBackground(Void... voids) {
                                // Starts at zero only so the variable is definitely assigned; it
                                // is replaced before any write happens.
                                long serverTimestamp = 0;
                                try {
                                    serverTimestamp = getServerTimestamp();

                                    Transaction transaction = new Transaction();
                                    transaction.rewardId = reward.key;
                                    // Stored as negative amounts so the entry reads as a debit: a
                                    // 500-point reward with internal value 2.5 records -500 points
                                    // and -2.5 revenue.
                                    transaction.points = reward.points * -1;
                                    transaction.revenue = reward.internalValue * -1;
                                    transaction.name = reward.name;
                                    transaction.description = reward.description;
                                    transaction.type = "reward";
                                    transaction.status = "pending";
                                    transaction.timestamp = serverTimestamp;
                                    transaction.paymentEmailAddress = paymentEmailAddress;
                                    // The transaction is saved first because its generated key is
                                    // needed as the request's transactionId.
                                    String transactionId = transaction.save();

                                    RewardRequest rewardRequest = new RewardRequest();
                                    rewardRequest.userId = getUserId();
                                    rewardRequest.rewardId = reward.key;
                                    rewardRequest.description = reward.description;
                                    rewardRequest.emailAddress = user.emailAddress;
                                    rewardRequest.paymentEmailAddress = paymentEmailAddress;
                                    rewardRequest.transactionId = transactionId;
                                    rewardRequest.timestamp = serverTimestamp;
                                    rewardRequest.save();

                                    // Keeps the address for prefilling the next request and
                                    // subtracts the cost from the in-memory balance (for example
                                    // 1200 - 500 = 700), then writes the whole user object back.
                                    user.paymentEmailAddress = paymentEmailAddress;
                                    user.points = user.points - reward.points;
                                    user.save();
                                } catch (Exception e) {
                                    hideProgress();
                                    return new Result<>(e);
                                }

                                hideProgress();
                                return new Result<>(serverTimestamp);
                            }

                            @Override
                            protected void onPostExecute(Result<Long> result) {
                                // Closes the request dialog only after the task finishes, whatever
                                // the outcome.
                                dialog.dismiss();

                                if (result.getError() != null) {
                                    showErrorDialog();
                                } else {
                                    showSuccessDialog();
                                }
                            }

                            // Falls back to the device clock when the server time can't be read.
                            private long getServerTimestamp() {
                                long serverTimestamp;
                                try {
                                    URL url = new URL(getString(R.string.timestamp_url));
                                    URLConnection connection = url.openConnection();

                                    BufferedReader br = new BufferedReader(
                                            new InputStreamReader(connection.getInputStream()));
                                    // Expects the first line of the response to be a bare decimal
                                    // number; an empty response or any other text throws, and the
                                    // catch substitutes the device time.
                                    serverTimestamp = Long.parseLong(br.readLine());
                                    br.close();
                                } catch (Exception e) {
                                    serverTimestamp = Instant.now().getMillis();
                                }
                                return serverTimestamp;
                            }
                        }.execute();
                    }
                });
                rewardDialogBuilder.setNegativeButton(getString(R.string.dialog_cancel_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                rewardDialogBuilder.create();
                rewardDialogBuilder.show();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rewards = new ArrayList<>();
        rewardsAdapter = new RewardsAdapter(getContext(), rewards);
        // listView is assigned in onCreateView, which the fragment lifecycle runs before
        // onActivityCreated, so it is non-null here.
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(rewardsAdapter);
        loadRewards();
    }

    private void loadRewards() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference rewardsRef = database.getReference("rewards");
        // The listener stays registered, so every later change under "rewards" calls onDataChange
        // again; children arrive ordered by their sort_order value.
        rewardsRef.orderByChild("sort_order").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Rebuilt from scratch each time so that removed or deactivated rewards disappear
                // instead of piling up.
                rewards.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Reward reward = child.getValue(Reward.class);
                    // The database key is not a stored field of Reward, so it is copied from the
                    // snapshot; it is later used as the rewardId.
                    reward.key = child.getKey();

                    if(reward.active == true) {
                        rewards.add(reward);
                    }
                }
                rewardsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        pointsView = (TextView) view.findViewById(R.id.user_points);
        listView = (ListView) view.findViewById(R.id.list);
        return view;
    }

    private void showErrorDialog() {
        DialogUtils.showMessageDialog(getContext(), getString(R.string.dialog_error_title),
                getString(R.string.dialog_reward_request_error_message));
    }

    private void showSuccessDialog() {
        DialogUtils.showMessageDialog(getContext(), getString(R.string.dialog_reward_request_title),
                getString(R.string.dialog_reward_request_message));
    }

    private void showProgress(int messageId) {
        // Created once and reused, so later requests only change the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
        }

        progressDialog.setMessage(getString(messageId));
        progressDialog.show();
    }

    private void hideProgress() {
        // Does nothing when no dialog was created or it is already hidden, so it can be called on
        // every exit path of the task.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
