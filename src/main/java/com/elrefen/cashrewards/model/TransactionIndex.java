/*
 * Summary of one transaction, stored at transactions_index/<key> and holding its owner, type,
 * status and timestamp.
 */
package com.elrefen.cashrewards.model;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.PropertyName;

public class TransactionIndex {
    @Exclude
    public String key;

    @PropertyName("user_id")
    public String userId;

    @PropertyName("type")
    public String type;

    @PropertyName("status")
    public String status;

    @PropertyName("timestamp")
    public long timestamp;

    public void save() {
        // key must be set first: it is excluded from the stored fields and used only to form the
        // path, and a save replaces any existing index node at that path.
        DatabaseReference transactionsIndexRef = FirebaseDatabase.getInstance().getReference("transactions_index/" + key);
        transactionsIndexRef.setValue(this);
        transactionsIndexRef.push();
    }
}
