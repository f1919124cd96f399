package com.dalsafen.photovault;

import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FBC_ServiceTest {

    private List<String> received(RemoteMessage message) {
        ShadowLog.clear();
        Robolectric.setupService(FBC_Service.class).onMessageReceived(message);
        return ShadowLog.getLogsForTag("MyFirebaseMsgService").stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void dataAndNotificationPayloadsAreBothHandled() {
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("album", "Trip")
                .addData("gcm.n.e", "1")
                .addData("gcm.n.body", "New photos")
                .build();
        List<String> logs = received(message);
        assertTrue(logs.toString(), logs.contains("Message data payload: {album=Trip}"));
        assertTrue(logs.toString(), logs.contains("Short lived task is done."));
        assertTrue(logs.toString(), logs.contains("Message Notification Body: New photos"));
    }

    @Test
    public void emptyMessageRunsNoTask() {
        List<String> logs = received(new RemoteMessage.Builder("sender").build());
        assertTrue(logs.toString(), logs.stream().noneMatch(m -> m.startsWith("Short lived")));
        assertTrue(logs.toString(), logs.stream().noneMatch(m -> m.startsWith("Message Notification")));
    }
}
