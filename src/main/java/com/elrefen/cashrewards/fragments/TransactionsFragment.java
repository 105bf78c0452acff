/*
 * Lists the signed-in user's most recent transactions, newest first. After onCreateView finds the
 * list view, onActivityCreated attaches the adapter and a live database listener. That listener
 * refills the shared list whenever the user's transactions change. Row taps go to a listener that
 * does nothing.
 */
package com.elrefen.cashrewards.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrefen.cashrewards.R;
import com.elrefen.cashrewards.adapters.TransactionsAdapter;
import com.elrefen.cashrewards.model.Transaction;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TransactionsFragment extends BaseFragment {

    private ArrayList<Transaction> transactions;
    private TransactionsAdapter adapter;
    private ListView listView;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        transactions = new ArrayList<>();

        adapter = new TransactionsAdapter(getContext(), transactions);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        loadTransactions();
    }

    private void loadTransactions() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference transactionsRef = database.getReference("transactions/" + getUserId());
        // Ordering by timestamp and keeping the last 25 selects the 25 entries with the largest
        // timestamps, which arrive oldest first; the listener stays attached and fires again on
        // every change.
        transactionsRef.orderByChild("timestamp").limitToLast(25).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                transactions.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Transaction transaction = child.getValue(Transaction.class);
                    // Copies the push key, which is not a stored field, onto each object.
                    transaction.key = child.getKey();
                    transactions.add(transaction);
                }

                // Newest first.
                Collections.sort(transactions, new Comparator() {
                    @Override
                    public int compare(Object t1, Object t2) {
                        return compareByTimestamp((Transaction)t1, (Transaction)t2);
                    }

                    public int compareByTimestamp(Transaction t1, Transaction t2) {
                        // Compares the timestamps as decimal strings with the arguments swapped,
                        // so the larger string comes first; for 1700000000500 and 1700000000100
                        // the first sorts ahead.
                        return String.valueOf(t2.timestamp).compareTo(String.valueOf(t1.timestamp));
                    }
                });

                adapter.notifyDataSetChanged();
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
}
