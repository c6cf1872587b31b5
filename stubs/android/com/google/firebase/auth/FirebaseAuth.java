// Stand-in for com.google.firebase.auth.FirebaseAuth: the app's one auth instance (the app only
// fetches it; sign-in goes through Google sign-in and Facebook login).
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}
