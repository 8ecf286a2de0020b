package com.example.skywingwang.android_driveanalysis_v110;

/**
 * One detected driving event: its type ("acc", "dec", "llc" left lane change, "rlc" right lane
 * change), when it happened (ms), its degree and where (GPS latitude and longitude).
 */
public class DriveEvent {
    private final String type;
    private final long time;
    private final int degree;
    private final double latitude;
    private final double longitude;

    public DriveEvent(String type, long time, int degree, double latitude, double longitude) {
        this.type = type;
        this.time = time;
        this.degree = degree;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
