/*
 * Record written under "reward_requests" when a user redeems a reward, linking the user, the
 * reward and the debit transaction by their ids.
 */
package com.elrefen.cashrewards.model;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.PropertyName;

public class RewardRequest {

    @PropertyName("user_id")
    public String userId;

    @PropertyName("reward_id")
    public String rewardId;

    @PropertyName("description")
    public String description;

    @PropertyName("email_address")
    public String emailAddress;

    @PropertyName("payment_email_address")
    public String paymentEmailAddress;

    @PropertyName("transaction_id")
    public String transactionId;

    @PropertyName("timestamp")
    public long timestamp;

    /**
     * Generates a new push key on the client, writes all mapped fields under reward_requests/<key>
     * and returns that key; each call creates a separate entry, so saving the same object twice
     * produces two requests.
     */
    public String save() {
        DatabaseReference rewardRequestsRef = FirebaseDatabase.getInstance().getReference("reward_requests");
        String key = rewardRequestsRef.push().getKey();
        DatabaseReference rewardRequestRef = rewardRequestsRef.child(key);
        rewardRequestRef.setValue(this);
        rewardRequestsRef.push();
        return key;
    }
}
