/*
 * One points entry in a user's history, stored under transactions/<uid>. Its save method also
 * writes a summary copy of its status, type, timestamp and owner under transactions_index, using
 * the same key.
 */
package com.elrefen.cashrewards.model;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.PropertyName;

public class Transaction {
    @Exclude
    public String key;

    @PropertyName("affiliate_id")
    public String affiliateId;

    @PropertyName("reward_id")
    public String rewardId;

    @PropertyName("name")
    public String name;

    @PropertyName("description")
    public String description;

    @PropertyName("points")
    public long points;

    @PropertyName("revenue")
    public double revenue;

    @PropertyName("type")
    public String type;

    @PropertyName("status")
    public String status;

    @PropertyName("timestamp")
    public long timestamp;

    @PropertyName("payment_email_address")
    public String paymentEmailAddress;

    /**
     * Firebase needs a no-argument constructor to build instances from snapshots.
     */
    public Transaction() {
    }

    public String save() {
        // Needs a signed-in user; when nobody is signed in, getCurrentUser returns null and this
        // line throws.
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference transactionsRef = FirebaseDatabase.getInstance().getReference("transactions/" + userId);
        String key = transactionsRef.push().getKey();
        DatabaseReference userTransactionRef = transactionsRef.child(key);
        userTransactionRef.setValue(this);
        transactionsRef.push();

        TransactionIndex transactionIndex = new TransactionIndex();
        transactionIndex.key = key;
        transactionIndex.status = status;
        transactionIndex.timestamp = timestamp;
        transactionIndex.type = type;
        transactionIndex.userId = userId;
        // The index shares the transaction's key, so transactions_index/<key> and
        // transactions/<uid>/<key> describe the same entry; that key is also returned for use as a
        // request's transactionId.
        transactionIndex.save();

        return key;
    }
}
