/*
 * Wraps a single user_id string set once in the constructor; nothing reads it back here.
 */
package com.pelsavio.app.model.common;

public class AuthModel {

    private String user_id;

    public AuthModel(String user_id) {
        this.user_id = user_id;
    }

}
