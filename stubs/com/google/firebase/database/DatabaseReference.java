// Stand-in for Firebase Realtime Database's DatabaseReference: one path in the in-memory database.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, Integer.MAX_VALUE);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The reference to a child, or to a descendant given as a slash-separated path. */
    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.segments(name));
        return new DatabaseReference(database, childPath);
    }

    /** A new child under a unique key that sorts after every earlier one. */
    public DatabaseReference push() {
        return child(database.pushId());
    }

    /** Stores a model object here, replacing what was here. */
    public void setValue(Object value) {
        database.write(path, toData(value));
    }

    private static Map<String, Object> toData(Object object) {
        Map<String, Object> data = new TreeMap<>();
        try {
            for (Field field : object.getClass().getFields()) {
                Object value = field.get(object);
                if (value != null && DataSnapshot.isStored(field)) {
                    data.put(DataSnapshot.name(field), value instanceof Integer ? ((Integer) value).longValue() : value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }
}
