/*
 * A Guice module binds IWeatherApi to a single OpenWeatherApi built in configure, so every
 * injection shares that instance.
 */
package com.torlato.axel;

import com.torlato.axel.weather.IWeatherApi;
import com.torlato.axel.weather.openweather.OpenWeatherApi;
import com.google.inject.AbstractModule;

public class AppModule extends AbstractModule {
  @Override
  protected void configure() {
	  bind(IWeatherApi.class).toInstance(new OpenWeatherApi());
  }
}
