// Stand-in for the Firebase Realtime Database client: a path into the local data file; the
// listener gets the node once, later, on the main thread, unless it is removed before then.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final String path;

    private final List<ValueEventListener> listeners = new ArrayList<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                Object node;
                try {
                    node = readNode();
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError("Cannot read " + FirebaseDatabase.DATA_FILE + ": " + e));
                    return;
                }
                if (node == null) {
                    listener.onCancelled(new DatabaseError("No data at " + path));
                } else {
                    listener.onDataChange(new DataSnapshot(node));
                }
            }
        });
        return listener;
    }

    /** The listener gets nothing more from this reference. */
    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Loads the data file and walks the path's children; null when a child is missing. */
    private Object readNode() throws Exception {
        InputStream in = FirebaseDatabase.class.getResourceAsStream(FirebaseDatabase.DATA_FILE);
        if (in == null) {
            throw new java.io.FileNotFoundException(FirebaseDatabase.DATA_FILE + " is not on the class path");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        Object node = new JSONObject(bytes.toString("UTF-8"));
        for (String child : path.split("/")) {
            if (child.isEmpty()) {
                continue;
            }
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(child);
        }
        return node == JSONObject.NULL ? null : node;
    }
}
