// Stand-in for Firebase Authentication's signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    /** The user's id. */
    public String getUid() {
        return uid;
    }
}
