/*
 * Stand-in for Firebase Cloud Messaging (a push service that can't be had here): gives this device
 * a generated registration token, as the real service would after registering the app.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging instancia = new FirebaseMessaging();
    /**
     * New on each process start; real FCM keeps its token across restarts.
     */
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return instancia;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
