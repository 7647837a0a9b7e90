/** Stand-in for the Baidu Location SDK's BDLocation: one position fix with its city. */
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    String city;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        return "BDLocation: " + latitude + "," + longitude + " " + city;
    }
}
