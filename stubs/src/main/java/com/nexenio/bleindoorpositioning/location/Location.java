// Stand-in for the BLE-Indoor-Positioning library's location type (not served here).
package com.nexenio.bleindoorpositioning.location;

public class Location {
    private final double latitude;
    private final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
