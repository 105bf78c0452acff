/*
 * A user's profile and points balance, stored at users/<key> with snake_case field names.
 */
package com.elrefen.cashrewards.model;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.PropertyName;

public class User {

    @Exclude
    public String key;

    @PropertyName("display_name")
    public String displayName;

    @PropertyName("email_address")
    public String emailAddress;

    @PropertyName("payment_email_address")
    public String paymentEmailAddress;

    @PropertyName("points")
    public long points;

    @PropertyName("message_token")
    public String messageToken;

    @PropertyName("device_id")
    public String deviceId;

    @PropertyName("last_login_timestamp")
    public long lastLoginTimestamp;

    @PropertyName("receive_notifications")
    public boolean receiveNotifications;

    @PropertyName("last_fb_share_date")
    public long lastFbShareDate;

    /**
     * Required by Firebase to create instances from snapshots.
     */
    public User() {
    }

    public void save() {
        // Replaces the whole users/<key> node with this object's fields, so every field should
        // hold current values before saving; key must be set first because it forms the path.
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("users/" + key);
        userRef.setValue(this);
        userRef.push();
    }
}
