package com.elrefen.cashrewards.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.elrefen.cashrewards.utils.NumberFormats;
import com.elrefen.cashrewards.model.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.m;

/**
 * Shared base for the pager pages. It holds the signed-in user's record in user and shows that
 * user's points in pointsView.
 */
public abstract class BaseFragment extends Fragment {

    protected TextView pointsView;
    protected User user;

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        loadUserPoints();
    }

    /**
     * Subclasses must assign pointsView before data arrives, or the text update throws.
     */
    private void loadUserPoints() {
        com.google.firebase.database.f.a().a("users/" + FirebaseAuth.a().b().f()).a(new m() {
            @Override
            public void a(com.google.firebase.database.a snapshot) {
                // A missing user record leaves user unchanged and the points text untouched.
                if (snapshot.a() == null) {
                    return;
                }
                user = snapshot.a(User.class);
                user.key = snapshot.c();
                pointsView.setText(String.valueOf(NumberFormats.pointsFormatter().format(user.points)));
            }

            @Override
            public void a(com.google.firebase.database.b error) {

            }
        });
    }

    public String getUserId() {
        return FirebaseAuth.a().b().f();
    }
}
