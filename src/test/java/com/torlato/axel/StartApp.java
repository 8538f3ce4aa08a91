/*
 * Runs as a Robolectric test that prints rather than asserts. It points the weather client at a
 * WeatherServer and grants location, then plants a GPS fix, a stored Runner config and a connected
 * node. It then opens and focuses the config screen and prints each control's state. Finally it
 * clicks refresh, runs the weather services the screen started and prints the recorded messages.
 * The order matters: the screen reads the stored item and starts a service while opening, and each
 * service queues its task on the executor in place at startCommand.
 */
package com.torlato.axel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import openweather.WeatherServer;

/**
 * The start (see README): plays the companion app and the watch. It stores a config on the
 * stand-in watch, opens the settings screen as the companion app does, prints what the screen
 * shows, taps refresh, runs the weather services that the screen started against the weather
 * stand-in, and prints what the watch received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final String PEER = "watch-1";

    @Test
    public void start() throws Exception {
        WeatherServer server = WeatherServer.start();
        // Set before any service runs, since OpenWeatherApi reads this property on every request.
        System.setProperty("openweather.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        // With location already granted, the screen starts the weather service as it opens instead
        // of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.4);
        location.setLongitude(-3.7);
        // WeatherService keeps the fix with the newest time, so the fix is given one.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        DataMap stored = new DataMap();
        stored.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_TEMPERATURE_SCALE, 1);
        stored.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_TIMEUNIT, 1);
        stored.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_SMOOTH, 0);
        stored.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_REQUIRE_INTERVAL, 3600 * 1000);
        stored.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_SHORTCUT_ONE, 1);
        stored.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_THEME, 0xFF43A047);
        stored.putString(WeatherWatchFaceConfigActivity.KEY_CONFIG_LABEL, "RUN");
        // The item path ends in Runner, the face that the CONFIG_RUNNER action below opens;
        // TemperatureScale 1 shows as °C.
        Wearable.DataApi.items.put("wear://" + PEER + "/WeatherWatchFace/Config/Runner", new DataItem(stored.toByteArray()));
        // Lets the start made on opening, which carries no peer, reach this node too.
        Wearable.NodeApi.connected.add(new Node(PEER));

        Intent intent = new Intent("com.torlato.axel.CONFIG_RUNNER")
                .putExtra("android.support.wearable.watchface.extra.PEER_ID", PEER);
        // The stored config is loaded and shown only once the window gains focus; idling the main
        // looper then runs the work the screen posted.
        Activity screen = Robolectric.buildActivity(WeatherWatchFaceConfigActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== The settings screen shows");
        RadioGroup scale = screen.findViewById(R.id.scaleRadioGroup);
        System.out.println("scale: " + (scale.getCheckedRadioButtonId() == R.id.celsiusRadioButton ? "°C" : "°F"));
        for (int id : new int[] {R.id.switch_time_unit, R.id.switch_interactive, R.id.switch_miniamb,
                R.id.switch_fullamb, R.id.switch_smooth}) {
            CompoundButton button = screen.findViewById(id);
            System.out.println(button.getText() + ": " + (button.isChecked() ? "on" : "off"));
        }
        for (int id : new int[] {R.id.intervalSpinner, R.id.appshortcut1, R.id.appshortcut2,
                R.id.appshortcut3, R.id.appshortcut4}) {
            Spinner spinner = screen.findViewById(id);
            System.out.println(screen.getResources().getResourceEntryName(id) + ": " + spinner.getSelectedItem());
        }
        System.out.println("label: " + ((EditText) screen.findViewById(R.id.editTextLabel)).getText());
        for (int id : new int[] {R.id.surfaceView, R.id.surfaceView3, R.id.surfaceView4,
                R.id.surfaceView5, R.id.preview_image}) {
            int color = ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
            System.out.println(screen.getResources().getResourceEntryName(id) + ": #" + Integer.toHexString(color));
        }

        screen.findViewById(R.id.btn_refresh_button).performClick();
        // Installed after the click but before startCommand, because each onStartCommand calls
        // execute, which submits to the executor in place at that moment.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Drains two starts: the one made on opening, which sends to each connected node, and the
        // refresh, which is addressed to PEER.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            // Uses flags 0 and start id 1 for every start, so each task's stopSelf names the same
            // id.
            Robolectric.buildService(WeatherService.class, started).create().startCommand(0, 1);
        }
        // runAll runs the queued doInBackground calls on this thread, fetching from the server;
        // idling then delivers onPostExecute.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();

        System.out.println("== The watch received");
        // The list holds every message sent during the run, including any the screen sent while
        // loading, not only weather.
        for (MessageApi.Message message : Wearable.MessageApi.sent) {
            System.out.println(message.nodeId + " " + message.path + " " + DataMap.fromByteArray(message.data));
        }
    }
}
