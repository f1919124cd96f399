/*
 * Implements the instance-id new-token callback, keeping the FirebaseMessaging instance passed to
 * its constructor in a public final field.
 */
package com.dalsafen.photovault;

import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingTokenListener implements FirebaseInstanceIdInternal.NewTokenListener {
    public final FirebaseMessaging messaging;

    public MessagingTokenListener(FirebaseMessaging messaging) {
        this.messaging = messaging;
    }

    @Override
    public final void onNewToken(String token) {
    }
}
