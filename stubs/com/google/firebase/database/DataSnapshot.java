/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served here):
 * an immutable node of a key/value tree. A node's value is a leaf (Long, Double, String, Boolean),
 * a Map of child keys to values, a List (children keyed "0", "1", ...) or null when absent.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final String key;
    private final Object value;

    /** A root node: its key is the last segment of path ("/" for the database root). */
    public DataSnapshot(String path, Object value) {
        this.path = path;
        this.key = path.equals("/") ? null : path.substring(path.lastIndexOf('/') + 1);
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    /** The node at the relative path ("a/b"); a node that does not exist has a null value. */
    public DataSnapshot child(String relativePath) {
        DataSnapshot node = this;
        for (String segment : relativePath.split("/")) {
            if (!segment.isEmpty()) {
                node = new DataSnapshot(node.childPath(segment), node.childValue(segment));
            }
        }
        return node;
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public long getChildrenCount() {
        if (value instanceof Map) return ((Map<?, ?>) value).size();
        if (value instanceof List) return ((List<?>) value).size();
        return 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object childKey : ((Map<?, ?>) value).keySet()) {
                children.add(child(String.valueOf(childKey)));
            }
        } else if (value instanceof List) {
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                children.add(child(String.valueOf(i)));
            }
        }
        return children;
    }

    private String childPath(String segment) {
        return (path.endsWith("/") ? path : path + "/") + segment;
    }

    private Object childValue(String segment) {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).get(segment);
        }
        if (value instanceof List) {
            try {
                int index = Integer.parseInt(segment);
                List<?> list = (List<?>) value;
                return index >= 0 && index < list.size() ? list.get(index) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
