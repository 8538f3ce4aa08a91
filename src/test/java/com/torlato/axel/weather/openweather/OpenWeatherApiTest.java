/*
 * Checks the IWeatherApi that RoboGuice injects against a local WeatherServer, reached through the
 * openweather.url system property. Coordinates near Singapore and Sydney must give that place's
 * weather from the server's table, and a port with nothing listening must give null.
 */
package com.torlato.axel.weather.openweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torlato.axel.weather.IWeatherApi;
import com.torlato.axel.weather.WeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import openweather.WeatherServer;
import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class OpenWeatherApiTest {
    private static IWeatherApi api() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(IWeatherApi.class);
    }

    @Test
    public void givesTheWeatherAtTheCoordinates() throws Exception {
        WeatherServer server = WeatherServer.start();
        // The property is set before api() is called and is never cleared, so it lasts into later
        // tests in the same JVM; each test here sets its own value first.
        System.setProperty("openweather.url", server.url());
        try {
            WeatherInfo singapore = api().getCurrentWeatherInfo(1.3, 103.8);
            assertEquals(30.5, singapore.getTemperature(), 0.001);
            assertEquals("Rain", singapore.getCondition());
            WeatherInfo sydney = api().getCurrentWeatherInfo(-33.9, 151.2);
            assertEquals(19.0, sydney.getTemperature(), 0.001);
            assertEquals("Drizzle", sydney.getCondition());
        } finally {
            server.stop();
        }
    }

    @Test
    public void givesNullWhenNothingAnswers() throws Exception {
        int port;
        // Binding port 0 takes a free port, and closing the socket at once leaves that port with
        // no listener, so the request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("openweather.url", "http://127.0.0.1:" + port + WeatherServer.PATH);

        assertNull(api().getCurrentWeatherInfo(1.3, 103.8));
    }
}
