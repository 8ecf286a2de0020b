/*
 * Gets lane-change, acceleration and deceleration events from DriveAnalysis, each with its integer
 * degree grade.
 */
package com.example.skywingwang.android_driveanalysis_v110;

public interface DriveEventListener {
    void onDriveTurnLeftLaneEvent(int degree);

    void onDriveTurnRightLaneEvent(int degree);

    void onDriveAccEvent(int degree);

    void onDriveDecEvent(int degree);

    void onDriveState(int state);
}
