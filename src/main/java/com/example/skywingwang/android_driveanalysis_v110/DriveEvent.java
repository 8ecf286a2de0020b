package com.example.skywingwang.android_driveanalysis_v110;

/**
 * One detected driving event: its type ("acc", "dec", "llc" left lane change, "rlc" right lane
 * change), when it happened (ms), its degree and where (GPS latitude and longitude). Nothing reads
 * them back, so none is kept.
 */
public class DriveEvent {
    public DriveEvent(String type, long time, int degree, double latitude, double longitude) {
    }
}
