/*
 * Stand-in, for this project, for a Firebase Realtime Database reference
 * (com.google.firebase.database.DatabaseReference, left as com.google.firebase.a.f_2 by the
 * shrinking tool). It keeps only its path in the in-memory tree of h_2; writes through it are kept
 * by h_2 and come back as play-services-tasks Tasks (see h_2 for what tests can read and switch).
 */
package com.google.firebase.a;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class f_2 {
    private final h_2 database;
    private final List<String> path;

    f_2(h_2 database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * The reference to the child of this name.
     */
    public f_2 a(String child) {
        List<String> full = new ArrayList<>(path);
        full.add(child);
        return new f_2(database, full);
    }

    /**
     * A reference to a new child with a fresh key. Nothing is written until a value is set there.
     */
    public f_2 d() {
        return a(database.newKey());
    }

    /**
     * The last name of the path.
     */
    public String b() {
        return path.get(path.size() - 1);
    }

    /**
     * Replaces the value here.
     */
    public Task<Void> a(Object value) {
        return database.set(path, value);
    }

    /**
     * Sets each entry of fields below this reference and leaves the other children as they are.
     */
    public Task<Void> a(Map<String, Object> fields) {
        return database.update(path, fields);
    }
}
