/*
 * Runs one background task per start command. The task takes the newest last-known fix among the
 * enabled providers and asks the injected IWeatherApi for the weather there. It packs temperature
 * and condition into a DataMap and sends its bytes on PATH_WEATHER, either to the node in the
 * start's "PeerId" extra or to each connected node when that extra is absent. When the task
 * finishes, onPostExecute stops the service for that start id, and nothing can bind to the
 * service.
 */
package com.torlato.axel;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.inject.Inject;
import com.torlato.axel.weather.IWeatherApi;
import com.torlato.axel.weather.WeatherInfo;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;
import roboguice.service.RoboService;

/**
 * Fetches the weather at the phone's last known location and sends it to the watch: to the node in
 * the "PeerId" extra, or to each connected node when the start carries none.
 */
public class WeatherService extends RoboService {
    private static final String TAG = "WeatherService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Task is built with new rather than by RoboGuice, so its @Inject field api stays null
        // until injectMembers fills it; this must happen before execute, because doInBackground
        // uses api on the worker thread.
        Task task = new Task(startId);
        RoboGuice.getInjector(this).injectMembers(task);
        // A start without the extra passes null, which doInBackground reads as peerIds[0] and
        // treats as send to every connected node.
        task.execute(intent.getStringExtra("PeerId"));
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // another start is pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class Task extends AsyncTask<String, Void, Void> {
        @Inject
        private IWeatherApi api;
        private final int startId;

        Task(int startId) {
            this.startId = startId;
        }

        @Override
        protected Void doInBackground(String... peerIds) {
            Location location = lastKnownLocation();
            if (location == null) {
                Log.w(TAG, "No known location: no weather sent");
                return null;
            }
            WeatherInfo weather = api.getCurrentWeatherInfo(location.getLatitude(), location.getLongitude());
            if (weather == null) {
                Log.w(TAG, "No weather at " + location + ": nothing sent");
                return null;
            }
            DataMap map = new DataMap();
            map.putDouble(WeatherWatchFaceConfigActivity.KEY_WEATHER_TEMPERATURE, weather.getTemperature());
            map.putString(WeatherWatchFaceConfigActivity.KEY_WEATHER_CONDITION, weather.getCondition());

            GoogleApiClient client = new GoogleApiClient.Builder(WeatherService.this).addApi(Wearable.API).build();
            client.connect();
            List<String> nodeIds = new ArrayList<>();
            if (peerIds[0] != null) {
                nodeIds.add(peerIds[0]);
            } else {
                // await blocks this worker thread until the node list arrives; an empty list
                // leaves nodeIds empty, so nothing is sent.
                for (Node node : Wearable.NodeApi.getConnectedNodes(client).await().getNodes()) {
                    nodeIds.add(node.getId());
                }
            }
            for (String nodeId : nodeIds) {
                // Each send is awaited before the next, so nodes are messaged one at a time in
                // list order, all with the same bytes.
                Wearable.MessageApi.sendMessage(client, nodeId, WeatherWatchFaceConfigActivity.PATH_WEATHER,
                        map.toByteArray()).await();
                Log.d(TAG, "Sent weather " + map + " to " + nodeId);
            }
            client.disconnect();
            return null;
        }

        // The newest fix of the enabled providers, or null without one or without permission.
        private Location lastKnownLocation() {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location newest = null;
            try {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    // Keeps the fix with the largest getTime: a GPS fix at time 1000 and a network
                    // fix at 2000 yield the network fix, and equal times keep the provider seen
                    // first.
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
            } catch (SecurityException e) {
                // Without location permission getLastKnownLocation throws, which ends the loop;
                // newest then holds whatever was found before the throw.
                Log.w(TAG, "No location permission", e);
            }
            return newest;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the early returns too; stopSelf(startId) stops the
            // service only when this is the latest start it received, so a newer start keeps it
            // running.
            stopSelf(startId);
        }
    }
}
