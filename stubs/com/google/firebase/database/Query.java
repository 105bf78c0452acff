// Stand-in for Firebase Realtime Database's Query: children ordered by one child's value, optionally
// only the last n of them.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final int limit;

    Query(FirebaseDatabase database, List<String> path, String orderBy, int limit) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    /** Orders the children by the value of their child name. */
    public Query orderByChild(String name) {
        return new Query(database, path, name, limit);
    }

    /** Keeps the last count children in the query's order. */
    public Query limitToLast(int count) {
        return new Query(database, path, orderBy, count);
    }

    /** Delivers the data now, and again after every later change under this path. */
    public void addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
    }

    DataSnapshot snapshot() {
        Object value = database.read(path);
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue(), new ArrayList<DataSnapshot>()));
            }
        }
        if (orderBy != null) {
            // A stable sort, so equal values stay in key order.
            children.sort((first, second) -> compare(first.child(orderBy), second.child(orderBy)));
        }
        if (children.size() > limit) {
            children = children.subList(children.size() - limit, children.size());
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value, children);
    }

    /** Missing values first, then false before true, numbers, strings, and nested objects last. */
    private static int compare(Object first, Object second) {
        int byType = Integer.compare(rank(first), rank(second));
        if (byType != 0) {
            return byType;
        }
        if (first instanceof Number) {
            return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
        }
        if (first instanceof Boolean || first instanceof String) {
            return ((Comparable) first).compareTo(second);
        }
        return 0;
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }
}
