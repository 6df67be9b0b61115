// Stand-in for Firebase Realtime Database (see FirebaseDatabase): a path in the in-memory database.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public void setValue(Object value) {
        database.values.put(path, value);
    }

    /** The value last written at this path, or null. */
    public Object getValue() {
        return database.values.get(path);
    }
}
