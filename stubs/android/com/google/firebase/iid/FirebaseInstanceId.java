// Stand-in for com.google.firebase.iid.FirebaseInstanceId. Messaging tokens are issued by Google's
// servers, which are not reachable here: the token is the setting firebase.iid.token (system
// property); without it getInstanceId() fails with SERVICE_NOT_AVAILABLE, as it does offline.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        String token = System.getProperty("firebase.iid.token");
        if (token == null) {
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
