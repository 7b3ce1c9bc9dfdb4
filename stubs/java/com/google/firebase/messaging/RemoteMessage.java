/*
 * Stand-in for Firebase Cloud Messaging's message: read from the delivering intent's extras.
 * "from" is the sender, "gcm.notification.title" and "gcm.notification.body" make the
 * notification part, every other extra is a data entry.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads sender, data and notification from the delivering intent's extras. Unlike Firebase, whose
 * getData drops every "google." and "gcm." key, this stub drops only "from" and
 * "gcm.notification." keys.
 */
public class RemoteMessage {

    private static final String NOTIFICACION = "gcm.notification.";
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> datos = new HashMap<>();
        for (String clave : extras.keySet()) {
            if (!clave.equals("from") && !clave.startsWith(NOTIFICACION)) {
                datos.put(clave, String.valueOf(extras.get(clave)));
            }
        }
        return datos;
    }

    public Notification getNotification() {
        String titulo = extras.getString(NOTIFICACION + "title");
        String cuerpo = extras.getString(NOTIFICACION + "body");
        return titulo == null && cuerpo == null ? null : new Notification(titulo, cuerpo);
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
