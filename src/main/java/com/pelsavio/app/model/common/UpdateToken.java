/*
 * Bundles a user id, a device id and a token, each assigned once through the constructor and never
 * changed afterwards.
 */
package com.pelsavio.app.model.common;

public class UpdateToken {
    private String user_id;
    private String device_id;
    private String token;
public UpdateToken(String user_id,String device_id,String token){
        this.user_id=user_id;
        this.device_id=device_id;
        this.token=token;
    }
}
