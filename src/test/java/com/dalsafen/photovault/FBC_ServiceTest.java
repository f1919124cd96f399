package com.dalsafen.photovault;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Push messages as Play services delivers them: a c2dm RECEIVE broadcast to the app, taken by the
 * receiver that the manifest declares, which binds to the app's MESSAGING_EVENT service.
 */
public class FBC_ServiceTest extends AppTest {

    final Application app = RuntimeEnvironment.getApplication();

    /** The host's part: binding the MESSAGING_EVENT intent reaches the service that the manifest names. */
    @Before
    public void bindTheMessagingService() throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ServiceInfo info = app.getPackageManager().resolveService(event, 0).serviceInfo;
        Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), event).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(event,
                new ComponentName(app, info.name), service.onBind(event));
    }

    /** Sends the push broadcast; returns FBC_Service's log once its last line (or 5 s) has come. */
    private List<String> deliver(Intent push, String lastLine) throws InterruptedException {
        ShadowLog.clear();
        app.sendBroadcast(push.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "sender@fcm.googleapis.com"));
        List<String> logs = List.of();
        for (int i = 0; i < 100 && !logs.contains(lastLine); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            logs = ShadowLog.getLogsForTag("MyFirebaseMsgService").stream().map(item -> item.msg).collect(Collectors.toList());
        }
        return logs;
    }

    @Test
    public void dataMessageReachesTheServiceAndRunsItsTask() throws Exception {
        List<String> logs = deliver(new Intent().putExtra("album", "Trip").putExtra("google.message_id", "m1"),
                "Short lived task is done.");
        assertTrue(logs.toString(), logs.contains("Message data payload: {album=Trip}"));
        assertTrue(logs.toString(), logs.contains("Short lived task is done."));
    }

    /** The app is in the foreground here, so the library hands the notification to the service too. */
    @Test
    public void notificationMessageIsLoggedAndRunsNoTask() throws Exception {
        List<String> logs = deliver(new Intent().putExtra("gcm.n.e", "1").putExtra("gcm.n.body", "New photos")
                .putExtra("google.message_id", "m2"), "Message Notification Body: New photos");
        assertTrue(logs.toString(), logs.contains("Message Notification Body: New photos"));
        assertFalse(logs.toString(), logs.contains("Short lived task is done."));
    }
}
