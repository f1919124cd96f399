package com.dalsafen.photovault;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.dalsafen.photovault.preferences.PhotoVaultPref;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of the job tests: each test is a fresh install (Robolectric gives each test a new
 * application, but the app's static singletons outlive it, as they would not a process), and no
 * request leaves the machine: each one the app tries is recorded and stopped at the network
 * boundary (no DNS, no connection).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Every request the app tried to send in this test, as the app wrote it. */
    static final List<String> networkRequests = Collections.synchronizedList(new ArrayList<>());
    static ProxySelector realSelector;
    static volatile boolean offline;

    static {
        try {
            // made before the factory, so it keeps the JDK's own https handler; the factory takes
            // https (raw, as the app wrote it), the proxy selector below everything else
            final URL web = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!offline) {
                        return new URL(web, url.toString()).openConnection();
                    }
                    networkRequests.add(url.toString());
                    throw new IOException("network boundary: " + url);
                }
            });
        } catch (MalformedURLException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void freshInstall() {
        PhotoVaultPref.instance = null;
        PhotoVaultPref.init(RuntimeEnvironment.getApplication());
        // FileProvider keeps the roots (folders) of the test that used it first
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        offline = true;
        networkRequests.clear();
        realSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                networkRequests.add(uri.toString());
                throw new IllegalStateException("network boundary: " + uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @After
    public void restoreNetwork() {
        ProxySelector.setDefault(realSelector);
        offline = false;
    }

    /** Opens the screen that the app's manifest resolves for this intent (action or class). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            String name = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name;
            return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the activity started last. */
    public static <T extends Activity> T next(Activity from) {
        return open(Shadows.shadowOf(from).getNextStartedActivity());
    }
}
