/*
 * Stand-in, for this project, for com.google.firebase.database.DatabaseReference, a Firebase
 * Realtime Database reference. It keeps only its path in the in-memory tree of FirebaseDatabase;
 * writes through it are kept by FirebaseDatabase and come back as play-services-tasks Tasks (see
 * FirebaseDatabase for what tests can read and switch).
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * The reference to the child of this name.
     */
    public DatabaseReference child(String child) {
        List<String> full = new ArrayList<>(path);
        full.add(child);
        return new DatabaseReference(database, full);
    }

    /**
     * A reference to a new child with a fresh key. Nothing is written until a value is set there.
     */
    public DatabaseReference push() {
        return child(database.newKey());
    }

    /**
     * The last name of the path.
     */
    public String getKey() {
        // At the root the path is empty and this throws; Firebase gives null there.
        return path.get(path.size() - 1);
    }

    /**
     * Replaces the value here.
     */
    public Task<Void> setValue(Object value) {
        return database.set(path, value);
    }

    /**
     * Sets each entry of fields below this reference and leaves the other children as they are.
     */
    public Task<Void> updateChildren(Map<String, Object> fields) {
        return database.update(path, fields);
    }
}
