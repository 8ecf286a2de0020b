package com.example.skywingwang.android_driveanalysis_v110;

import static org.junit.Assert.assertEquals;

import com.renrirex.safetyseat2.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DriveAnalysis' rules, fed by the host's GPS and linear-acceleration sensor: how it grades speed
 * changes and lane changes, and how it scores a trip.
 */
public class DriveAnalysisRulesTest extends AppTestBase {
    private final List<String> events = new ArrayList<String>();
    private DriveAnalysis analysis;

    @Before
    public void startAnalysis() throws Exception {
        linearAccelerometer();
        analysis = new DriveAnalysis(RuntimeEnvironment.getApplication(), new DriveEventListener() {
            public void onDriveTurnLeftLaneEvent(int degree) {
                events.add("left " + degree);
            }

            public void onDriveTurnRightLaneEvent(int degree) {
                events.add("right " + degree);
            }

            public void onDriveAccEvent(int degree) {
                events.add("acc " + degree);
            }

            public void onDriveDecEvent(int degree) {
                events.add("dec " + degree);
            }

            public void onDriveState(int state) {
            }
        });
        analysis.start();
    }

    @Test
    public void everyFixGradesTheSpeedChangeSinceTheLastOne() {
        float[] speeds = {0, 1, 3.5f, 0.25f, 0.25f}; // m/s, a fix a second
        for (int i = 0; i < speeds.length; i++) {
            gpsFix(31.2 + i * 0.0001, speeds[i]);
        }
        assertEquals(Arrays.asList("acc 0", "acc 20", "acc 50", "dec 65", "acc 0"), events);
        assertEquals(95, analysis.getScore()); // only the urgent one (60 and up) costs
    }

    @Test
    public void fiveSidewaysReadingsMakeOneLaneChange() {
        sideways(-1.75f, -1.75f, -1.75f, -1.75f, -1.75f, 0); // left 8.75: 50 + 1.75 * 4
        sideways(0.5f); // too weak to open a window
        sideways(1, 0.5f, 0.5f, 0, 0, 0); // a window summing 2: no lane change
        sideways(2.75f, 2.75f, 2.75f, 2.75f, 2.75f, 0); // right 13.75: 70 + 1.75 * 3
        sideways(5, 5, 5, 5, 5, 5); // right 25, kept at 100
        assertEquals(Arrays.asList("left 57", "right 75", "right 100"), events);
        assertEquals(90, analysis.getScore());
    }

    @Test
    public void urgentEventsCostLessTheLongerTheTrip() throws Exception {
        trip(31.2, 0.0001); // four urgent speed changes within 50 m: 5 points each
        assertEquals(80, analysis.getScore());

        analysis.stop(); // the next drive starts the same analysis again, 11 km away
        analysis.start();
        trip(31.3, 0.0045); // 2 km: 3.5 points each
        assertEquals(86, analysis.getScore());

        analysis.stop();
        analysis.start();
        trip(31.4, 0.0112); // 5 km: 2.5 points each, 5 back
        assertEquals(95, analysis.getScore());
    }

    /** Five fixes from this latitude on, step degrees apart, braking and speeding up by 5 m/s. */
    private static void trip(double latitude, double step) {
        float[] speeds = {0, 5, 0, 5, 0};
        for (int i = 0; i < speeds.length; i++) {
            gpsFix(latitude + i * step, speeds[i]);
        }
    }

    private static void sideways(float... xs) {
        for (float x : xs) {
            lateral(x);
        }
    }
}
