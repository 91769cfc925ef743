/*
 * Stand-in, for this project, for the Firebase Realtime Database entry point
 * (com.google.firebase.database.FirebaseDatabase, left as com.google.firebase.a.h_2 by the
 * shrinking tool). It keeps every value written through an f_2 reference in memory, as one tree
 * addressed by path ("users/<id>/name"), and completes each write as a Task from
 * play-services-tasks, so the callers' listeners run on the main thread. Tests read the tree with
 * getValue(path), make writes fail with failNextWrite(message) or setWriteFailure(message), and
 * start again with reset().
 */
package com.google.firebase.a;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class h_2 {
    private static final Object LOCK = new Object();
    private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static h_2 instance;
    /** Message of the failure that every write gets while it is set. */
    private static String writeFailure;
    private static boolean nextWriteFails;
    private static String nextWriteFailure;
    private static int writeCount;
    private static long lastPushTime;
    private static int pushSequence;

    /**
     * The whole tree: null when empty, otherwise a LinkedHashMap of child name to node or leaf.
     * A stored map is never changed once it is in the tree; a write copies the maps along its path.
     */
    private Object data;

    private h_2() {
    }

    /**
     * The one database of the app.
     */
    public static h_2 a() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new h_2();
            }
            return instance;
        }
    }

    /**
     * A reference to the root of the tree.
     */
    public f_2 b() {
        return new f_2(this, Collections.<String>emptyList());
    }

    // ---- for tests -------------------------------------------------------------------------

    /**
     * The value kept at path ("" or "/" for the root): a Map for a node, the value written for a
     * leaf, null when nothing is there. The result is a copy.
     */
    public static Object getValue(String path) {
        synchronized (LOCK) {
            if (instance == null) {
                return null;
            }
            Object node = instance.data;
            for (String segment : f_2.split(path)) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<?, ?>) node).get(segment);
            }
            return copy(node);
        }
    }

    /**
     * Makes the next write (a set or an update) fail with this message and change nothing.
     */
    public static void failNextWrite(String message) {
        synchronized (LOCK) {
            nextWriteFails = true;
            nextWriteFailure = message;
        }
    }

    /**
     * While message is not null, every write fails with it and changes nothing; null lets writes
     * succeed again.
     */
    public static void setWriteFailure(String message) {
        synchronized (LOCK) {
            writeFailure = message;
        }
    }

    /**
     * How many writes have been applied (failed writes are not counted).
     */
    public static int getWriteCount() {
        synchronized (LOCK) {
            return writeCount;
        }
    }

    /**
     * Empties the tree and clears the failure switches.
     */
    public static void reset() {
        synchronized (LOCK) {
            if (instance != null) {
                instance.data = null;
            }
            writeFailure = null;
            nextWriteFails = false;
            nextWriteFailure = null;
            writeCount = 0;
        }
    }

    // ---- used by f_2 -----------------------------------------------------------------------

    /**
     * Replaces whatever is at path with value; null removes it.
     */
    Task<Void> set(List<String> path, Object value) {
        synchronized (LOCK) {
            Exception failure = takeFailure();
            if (failure != null) {
                return Tasks.forException(failure);
            }
            data = with(data, path, 0, normalise(value));
            writeCount++;
            return Tasks.forResult(null);
        }
    }

    /**
     * Sets each entry of update under path; a key may itself be a path ("a/b"). The entries are
     * applied together, so either all of them are kept or, on failure, none.
     */
    Task<Void> update(List<String> path, Map<String, Object> update) {
        synchronized (LOCK) {
            if (update == null) {
                return Tasks.forException(new IllegalArgumentException("update is null"));
            }
            Exception failure = takeFailure();
            if (failure != null) {
                return Tasks.forException(failure);
            }
            Object result = data;
            for (Map.Entry<String, Object> entry : update.entrySet()) {
                List<String> full = new ArrayList<>(path);
                full.addAll(f_2.split(entry.getKey()));
                result = with(result, full, 0, normalise(entry.getValue()));
            }
            data = result;
            writeCount++;
            return Tasks.forResult(null);
        }
    }

    /**
     * A new child key: unique in this process, and later keys sort after earlier ones.
     */
    String newKey() {
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            if (now > lastPushTime) {
                lastPushTime = now;
                pushSequence = 0;
            }
            else {
                pushSequence++;
            }
            StringBuilder key = new StringBuilder("-");
            key.append(pad(Long.toString(lastPushTime, 36), 9));
            key.append(pad(Integer.toString(pushSequence, 36), 5));
            for (int i = 0; i < 6; i++) {
                key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
            }
            return key.toString();
        }
    }

    private static Exception takeFailure() {
        if (nextWriteFails) {
            nextWriteFails = false;
            String message = nextWriteFailure;
            nextWriteFailure = null;
            return new Exception(message);
        }
        if (writeFailure != null) {
            return new Exception(writeFailure);
        }
        return null;
    }

    private static String pad(String digits, int length) {
        StringBuilder padded = new StringBuilder();
        for (int i = digits.length(); i < length; i++) {
            padded.append('0');
        }
        return padded.append(digits).toString();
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

    /**
     * A copy of value as it is kept: maps get String keys and lose null entries, an empty map
     * counts as nothing, lists are copied, anything else is kept as given.
     */
    private static Object normalise(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalise(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(normalise(item));
            }
            return list;
        }
        return value;
    }

    private static Object copy(Object node) {
        if (node instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                map.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
            return map;
        }
        if (node instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) node) {
                list.add(copy(item));
            }
            return list;
        }
        return node;
    }
}
