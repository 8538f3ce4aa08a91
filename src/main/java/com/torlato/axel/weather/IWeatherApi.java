/*
 * Declares a contract that returns current weather information for a given latitude and longitude.
 */
package com.torlato.axel.weather;

public interface IWeatherApi {
    WeatherInfo getCurrentWeatherInfo(double latitude, double longitude);
}
