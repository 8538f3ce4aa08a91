package com.torlato.axel.weather;

/**
 * The current weather that IWeatherApi returns: what the watch is sent.
 */
public class WeatherInfo {
    private final double temperature;
    private final String condition;

    /**
     * temperature is in °C; condition is OpenWeatherMap's short name, such as "Clouds".
     */
    public WeatherInfo(double temperature, String condition) {
        this.temperature = temperature;
        this.condition = condition;
    }

    public double getTemperature() {
        return temperature;
    }

    public String getCondition() {
        return condition;
    }
}
