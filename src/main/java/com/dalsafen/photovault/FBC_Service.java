/*
 * Handles Firebase Cloud Messaging callbacks by logging them: each incoming message logs its
 * sender, then its data payload and notification body when present. A non-empty data payload also
 * triggers doShortLivedTask, and a refreshed registration token is handed to
 * sendRegistrationToServer.
 */
package com.dalsafen.photovault;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FBC_Service extends FirebaseMessagingService {

    /**
     * Log tag shared by every log call in this service.
     */
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();

        Log.d(TAG, "From: " + from);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Reached only when the data map holds at least one entry.
            doShortLivedTask();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // getBody() can still return null here, which string concatenation prints as the text
            // null.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called when the registration token is refreshed.
     */
    @Override
    public void onNewToken(String token) {
        // Only the fact of a refresh is logged; the token value is not written.
        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(token);
    }

    public final void doShortLivedTask() {
        Log.d(TAG, "Short lived task is done.");
    }

    public final void sendRegistrationToServer(String token) {
    }

}
