/*
 * Checks what WeatherService sends for starts made by the config screen, with a WeatherServer
 * answering requests and a planted GPS fix. setUp resets the recorded messages and connected nodes
 * and grants location so the screen starts the service on opening. It also installs a paused
 * executor, so service tasks wait until runStartedServices runs them. Each test compares the
 * decoded messages, formatted as node, path and DataMap, with the weather the server answers for
 * that test's coordinates.
 */
package com.torlato.axel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import openweather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {
    private static final String PEER = "watch-1";

    private WeatherServer server;
    private final PausedExecutorService executor = new PausedExecutorService();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start();
        System.setProperty("openweather.url", server.url());
        // These lists live on Wearable and would otherwise carry messages and nodes over from
        // earlier tests.
        Wearable.MessageApi.sent.clear();
        Wearable.NodeApi.connected.clear();
        // Must come before any screen opens, since onStartCommand submits its task to the executor
        // in place then.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Plants a single GPS fix; with one provider, the newest-time choice in WeatherService needs
     * no time set.
     */
    private void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private WeatherWatchFaceConfigActivity openScreen() {
        Intent intent = new Intent("com.torlato.axel.CONFIG_RUNNER")
                .putExtra("android.support.wearable.watchface.extra.PEER_ID", PEER);
        return Robolectric.buildActivity(WeatherWatchFaceConfigActivity.class, intent).setup().get();
    }

    // Does the host's part for each service that the screen started, then runs their tasks.
    private List<String> runStartedServices() {
        // startCommand only queues each task; nothing is fetched until runAll, and idling after it
        // runs onPostExecute on the main looper.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(WeatherService.class, started).create().startCommand(0, 1);
        }
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> received = new ArrayList<>();
        for (MessageApi.Message message : Wearable.MessageApi.sent) {
            received.add(message.nodeId + " " + message.path + " " + DataMap.fromByteArray(message.data));
        }
        return received;
    }

    @Test
    public void refreshSendsTheWeatherHereToThePeer() {
        locate(40.4, -3.7);
        WeatherWatchFaceConfigActivity screen = openScreen();
        screen.findViewById(R.id.btn_refresh_button).performClick();

        assertEquals(Arrays.asList(PEER + " /WeatherWatchFace/Weather {Condition=Clear, Temperature=24.0}"),
                runStartedServices());
    }

    @Test
    public void startWithoutPeerSendsToEachConnectedNode() {
        locate(59.9, 10.7);
        Wearable.NodeApi.connected.add(new Node("watch-a"));
        Wearable.NodeApi.connected.add(new Node("watch-b"));
        openScreen();

        assertEquals(Arrays.asList("watch-a /WeatherWatchFace/Weather {Condition=Snow, Temperature=-3.0}",
                "watch-b /WeatherWatchFace/Weather {Condition=Snow, Temperature=-3.0}"), runStartedServices());
    }

    @Test
    public void withoutKnownLocationNothingIsSent() {
        WeatherWatchFaceConfigActivity screen = openScreen();
        screen.findViewById(R.id.btn_refresh_button).performClick();

        assertEquals(Arrays.asList(), runStartedServices());
    }
}
