// Stand-in for Firebase Realtime Database: one in-memory JSON tree, started from the JSON file that
// the system property firebase.database.file names (empty without it). Listeners hear every change
// under their path, on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private Map<String, Object> root = new TreeMap<>();
    private final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();
    private long lastPushId;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String file = System.getProperty("firebase.database.file");
            if (file != null) {
                try {
                    String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
                    instance.root = fromJson(new JSONObject(json));
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot load " + file, e);
                }
            }
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, segments(path));
    }

    static List<String> segments(String path) {
        List<String> result = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    /** Replaces the value at path; maps along the path are copied, so earlier snapshots stay as they were. */
    synchronized void write(List<String> path, Object value) {
        root = put(root, path, 0, value);
        for (Map.Entry<ValueEventListener, Query> registration : listeners.entrySet()) {
            List<String> listened = registration.getValue().path;
            int common = Math.min(path.size(), listened.size());
            // Every write here notifies each listener on an ancestor or descendant path, even when
            // the value is unchanged; Firebase raises value events only when the data actually
            // changes.
            if (path.subList(0, common).equals(listened.subList(0, common))) {
                deliver(registration.getValue(), registration.getKey());
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        listeners.put(listener, query);
        deliver(query, listener);
    }

    /** Push ids hold the time in microseconds, always rising, so later ids sort after earlier ones. */
    synchronized String pushId() {
        // Push ids here are a dash plus a base-36 microsecond count, unlike Firebase, whose push
        // ids are 20 characters of timestamp and random suffix.
        lastPushId = Math.max(lastPushId + 1, System.currentTimeMillis() * 1000);
        return "-" + Long.toString(lastPushId, 36);
    }

    private static void deliver(final Query query, final ValueEventListener listener) {
        Runnable delivery = () -> listener.onDataChange(query.snapshot());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> put(Map<String, Object> node, List<String> path, int index, Object value) {
        Map<String, Object> copy = node == null ? new TreeMap<>() : new TreeMap<>(node);
        String segment = path.get(index);
        if (index == path.size() - 1) {
            copy.put(segment, value);
        } else {
            Object child = copy.get(segment);
            copy.put(segment, put(child instanceof Map ? (Map<String, Object>) child : null, path, index + 1, value));
        }
        return copy;
    }

    private static Map<String, Object> fromJson(JSONObject json) {
        Map<String, Object> map = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                value = fromJson((JSONObject) value);
            } else if (value instanceof Integer) {
                value = ((Integer) value).longValue();
            }
            map.put(key, value);
        }
        return map;
    }
}
