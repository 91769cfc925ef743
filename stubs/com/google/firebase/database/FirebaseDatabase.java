/*
 * Stand-in, for this project, for com.google.firebase.database.FirebaseDatabase, the Firebase
 * Realtime Database entry point. It keeps every value written through a DatabaseReference in
 * memory, as one tree
 * addressed by path ("users/<id>/name"), and completes each write as a Task from
 * play-services-tasks, so the callers' listeners run on the main thread. Tests read the tree with
 * getValue(path), make writes fail with setWriteFailure(message), and start again with reset().
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /** Message of the failure that every write gets while it is set. */
    private static String writeFailure;

    /**
     * The whole tree: null when empty, otherwise a LinkedHashMap of child name to node or leaf.
     * A stored map is never changed once it is in the tree; a write copies the maps along its path.
     */
    private Object data;

    private FirebaseDatabase() {
    }

    /**
     * The one database of the app.
     */
    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * A reference to the root of the tree.
     */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    // ---- for tests -------------------------------------------------------------------------

    /**
     * The value kept at path ("users/<id>"): a Map for a node, the value written for a leaf, null
     * when nothing is there.
     */
    public static Object getValue(String path) {
        Object node = getInstance().data;
        for (String segment : path.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    /**
     * While message is not null, every write fails with it and changes nothing; null lets writes
     * succeed again.
     */
    public static void setWriteFailure(String message) {
        writeFailure = message;
    }

    /**
     * Empties the tree and clears the failure.
     */
    public static void reset() {
        getInstance().data = null;
        writeFailure = null;
    }

    // ---- used by DatabaseReference ---------------------------------------------------------

    /**
     * Replaces whatever is at path with value; null removes it.
     */
    Task<Void> set(List<String> path, Object value) {
        if (writeFailure != null) {
            return Tasks.forException(new Exception(writeFailure));
        }
        // The object is stored as written; Firebase converts a bean into a map of its properties
        // first.
        data = with(data, path, 0, value);
        return Tasks.forResult(null);
    }

    /**
     * Sets each entry of update under path. The entries are applied together, so either all of
     * them are kept or, on failure, none.
     */
    Task<Void> update(List<String> path, Map<String, Object> update) {
        if (writeFailure != null) {
            return Tasks.forException(new Exception(writeFailure));
        }
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            List<String> full = new ArrayList<>(path);
            full.add(entry.getKey());
            // Each key is a single segment here; Firebase reads slashes in update keys as deeper
            // paths.
            data = with(data, full, 0, entry.getValue());
        }
        return Tasks.forResult(null);
    }

    /**
     * A new child key, unique in this process.
     */
    String newKey() {
        return UUID.randomUUID().toString();
    }

    /**
     * node with value put at path[index..], built from copies so that node itself is unchanged.
     */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map
                ? new LinkedHashMap<>((Map<String, Object>) node)
                : new LinkedHashMap<String, Object>();
        String key = path.get(index);
        Object child = with(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        }
        else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }
}
