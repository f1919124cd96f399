/*
 * Launches the splash screen to check that the install referrer is read from the Play Store's
 * referrer service once and sent as one tracking request. playStore registers a store package and
 * binds a service stub whose calls are counted in referrerQueries. Task work runs at once on the
 * calling thread, so the request URL is recorded in networkRequests by the time launch returns. A
 * second launch must neither query the store nor send again, and an empty referrer or a missing
 * store sends nothing.
 */
package com.dalsafen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.SplashScreen;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;


/** Install-referrer tracking on first launch, from the splash screen up to the network boundary. */
public class ReferrerTest extends AppTest {

    /**
     * Counts calls to the bound stub, showing whether a launch asked the store at all.
     */
    private int referrerQueries;

    @Before
    public void runRequestsAtOnce() {
        // the tracking request runs at once, so the test sees where it stops
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The Play Store's referrer service as the installreferrer library binds it, answering this referrer. */
    private void playStore(final String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the store package, its referrer service and the bind action's filter, so a
        // bind for that action resolves to this component.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Binding that component returns this stub. Each query adds one to the count and answers
        // with the given referrer under install_referrer.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                referrerQueries++;
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                return details;
            }
        });
    }

    private void launch() {
        // Each launch builds a new splash screen and idles, so posted work, the referrer callback
        // included, completes before assertions.
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchTracksTheReferrerOnce() throws Exception {
        // Model and release both contain spaces, so their %20 encoding can be checked in the URL.
        ShadowBuild.setModel("Pixel 7 Pro");
        ShadowBuild.setVersionRelease("15 QPR2");
        playStore("utm_source=google-play&utm_medium=organic");
        launch();
        assertEquals(1, networkRequests.size());
        String url = networkRequests.get(0);
        // The ad_id parameter must equal whatever the ads library reports for this application.
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId();
        // random_number is only checked to be digits, and device_type may be any text.
        assertTrue(url, url.matches("https://www\\.vendor\\.example/InstallTracking\\.aspx\\?productId=32"
                + "&utm_source=google-play&utm_medium=organic&device_name=Pixel%207%20Pro"
                + "&os_version=15%20QPR2&random_number=\\d+"
                + "&ad_id=" + adId + "&device_type=.*"));
        // the request failed at the boundary, and still it is not fetched again
        assertTrue(PhotoVaultPref.isInstallReferrer());
        // The relaunch neither queries the service nor sends: the count stays 1 and the request
        // list keeps its single entry.
        launch();
        assertEquals(1, referrerQueries);
        assertEquals(1, networkRequests.size());
    }

    @Test
    public void noReferrerOrNoStoreSendsNothing() {
        // With no store installed, the referrer service is never queried.
        launch();
        assertEquals(0, referrerQueries);
        // An empty referrer is fetched once but produces no request.
        playStore("");
        launch();
        assertEquals(1, referrerQueries);
        assertTrue(networkRequests.isEmpty());
    }
}
