/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served
 * here): only the location of a node, which toString() gives as its path.
 */
package com.google.firebase.database;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
