/*
 * Builds a current-weather request from the coordinates, metric units and the app id string
 * resource. It reads the whole reply as one JSON object and turns main.temp and the first weather
 * entry's main into a WeatherInfo. The base address is read from the system property on every
 * call, so it can be changed between calls.
 */
package com.torlato.axel.weather.openweather;

import android.content.Context;
import android.util.Log;

import com.google.inject.Inject;
import com.torlato.axel.R;
import com.torlato.axel.weather.IWeatherApi;
import com.torlato.axel.weather.WeatherInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Current weather from OpenWeatherMap's current-weather call. The address can be replaced with the
 * system property openweather.url.
 */
public class OpenWeatherApi implements IWeatherApi {
    private static final String TAG = "OpenWeatherApi";
    private static final String URL = "https://api.openweathermap.org/data/2.5/weather";

    @Inject
    private Context context;

    /**
     * Gives null when nothing answers or the reply can't be read.
     */
    @Override
    public WeatherInfo getCurrentWeatherInfo(double latitude, double longitude) {
        // Example: 40.4, -3.7 appends ?lat=40.4&lon=-3.7&units=metric&appid=… to the base address.
        String url = System.getProperty("openweather.url", URL) + "?lat=" + latitude + "&lon=" + longitude
                + "&units=metric&appid=" + context.getString(R.string.openweather_app_id);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // The \\A delimiter makes the whole stream a single token, so next() returns the
                // full body.
                JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                return new WeatherInfo(json.getJSONObject("main").getDouble("temp"),
                        json.getJSONArray("weather").getJSONObject(0).getString("main"));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            // HttpURLConnection throws IOException on an error status, and a missing key or an
            // empty weather array throws JSONException; both end in null.
            Log.e(TAG, "No weather at " + latitude + "," + longitude, e);
            return null;
        }
    }
}
