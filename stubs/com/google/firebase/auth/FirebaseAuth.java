// Stand-in for Firebase Authentication: one user, always signed in, whose id is the system property
// firebase.auth.uid (default "user1", the user in stubs/database.json).
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final FirebaseUser user = new FirebaseUser(System.getProperty("firebase.auth.uid", "user1"));

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The signed-in user. */
    public FirebaseUser getCurrentUser() {
        return user;
    }
}
