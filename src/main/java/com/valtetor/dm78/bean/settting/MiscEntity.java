package com.valtetor.dm78.bean.settting;

/**
 * The misc block of the settings body.
 */
public class MiscEntity {
    private WeatherEntity weather;

    public WeatherEntity getWeather() {
        return weather;
    }

    public void setWeather(WeatherEntity weather) {
        this.weather = weather;
    }
}
