// Stand-in for the Firebase Realtime Database client: the database is the JSON file
// firebase-database.json on the class path, read locally with org.json; no network.
package com.google.firebase.database;

public class FirebaseDatabase {

    static final String DATA_FILE = "/firebase-database.json";

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A path such as "AndroidStudio" or "a/b", read from the root object of the data file. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
