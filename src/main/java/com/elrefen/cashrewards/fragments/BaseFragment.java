/*
 * Base class for the pager's fragments that keeps a live copy of the signed-in user's record. Once
 * the activity is created, it listens on users/<uid> in the realtime database. On every change it
 * stores the record in user and writes the formatted points into pointsView. Subclasses must
 * assign pointsView in onCreateView, which runs before onActivityCreated.
 */
package com.elrefen.cashrewards.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.elrefen.cashrewards.utils.NumberFormats;
import com.elrefen.cashrewards.model.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public abstract class BaseFragment extends Fragment {

    protected TextView pointsView;
    protected User user;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadUserPoints();
    }

    private void loadUserPoints() {
        FirebaseDatabase.getInstance().getReference("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing record leaves user and the points text unchanged, so subclasses must
                // cope with user still being null.
                if (snapshot.getValue() == null) {
                    return;
                }
                user = snapshot.getValue(User.class);
                // The record's key is the user id taken from the snapshot path, and it is set
                // after deserialization.
                user.key = snapshot.getKey();
                pointsView.setText(NumberFormats.pointsFormatter().format(user.points));
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Requires a signed-in user, since FirebaseAuth.getCurrentUser() returns null when no one is
     * signed in.
     */
    public String getUserId() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
}
