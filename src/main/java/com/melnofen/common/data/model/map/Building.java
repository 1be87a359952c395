package com.melnofen.common.data.model.map;

/**
 * A campus building on the map: its name and where it stands.
 */
public class Building {
    private final String name;
    private final double latitude;
    private final double longitude;

    public Building(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** The name followed by the position, e.g. "Library (26.3429, 50.1985)". */
    @Override
    public String toString() {
        return name + " (" + latitude + ", " + longitude + ")";
    }
}
