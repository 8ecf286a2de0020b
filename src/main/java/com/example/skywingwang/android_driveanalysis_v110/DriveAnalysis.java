/*
 * Turns phone motion and GPS readings into graded driving events and a trip score. Two listeners
 * feed driveAnalysisProgress through shared fields. The linear-acceleration listener stores each
 * sample, and the GPS listener stores each fix and adds up the distance. A change in speed between
 * fixes becomes an acceleration or deceleration event. Sideways acceleration summed over a short
 * window of samples becomes a left or right lane change. Each event is counted, sent to the
 * DriveEventListener and added to a list. start must run before any callback arrives, stop removes
 * both listeners, and getScore works from the urgent counts and the distance.
 */
package com.example.skywingwang.android_driveanalysis_v110;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class DriveAnalysis {

    /**
     * Used only by init to look up the sensor and location services.
     */
    private Context     mContext    											= null;
    /**
     * Gets every event from driveAnalysisProgress, which calls it without a null check. It must be
     * set through the two-argument constructor or setDriveEventListener before start.
     */
    private DriveEventListener			driveEventListener									= null;
    private SensorManager sensorManager=null;
    /** define component*/
    private Sensor accSensor=null;
    private Sensor dirSensor=null;
    private LocationManager locationManager=null;
    /** sensor event */
    private float[] accelerationOld=null;
    private float[] directionOld=null;
    /** GPS Event*/
    private float[]                             	resultGPS                                   = new float[3];
    /**
     * Values from the previous fix. A latitude or longitude of exactly 0 (as init leaves them)
     * counts as having no earlier fix.
     */
    private double                                  longitudeGPSOld                             ;
    private double                                  latitudeGPSOld                              ;
    private float                                   speedGPSOld                                 ;
    private long                                    timeGPSOld                                  ;
    private float                                   bearGPSOld                                  ;

    private double                                  longitudeGPS                                ;
    private double                                  latitudeGPS                                 ;
    private float                                   speedGPS                                    ;
    private long                                    timeGPS                                     ;
    private float                                   bearGPS                                     ;
    /**
     * Metres added up over all fixes since the last init. getScore uses it to pick its scoring
     * band.
     */
    private double                                  distanceGPS                                 ;
    private float                                   speedAccGPS                                 ;
    private int                                     driveScore                                  ;
    /**
     * Log of every classified event. init creates a new list, so each start begins an empty one.
     */
    private ArrayList<DriveEvent>                   driveEvents                                 = null;

    /** Drive Event*/
    private int                                     rlcUrgentEvent                              ;
    private int                                     rlcNormalEvent                              ;
    private int                                     rlcComfortableEvent                         ;
    private int                                     llcUrgentEvent                              ;
    private int                                     llcNormalEvent                              ;
    private int                                     llcComfortableEvent                         ;
    private int                                     decUrgentEvent                              ;
    private int                                     decNormalEvent                              ;
    private int                                     decComfortableEvent                         ;
    private int                                     accUrgentEvent                              ;
    private int                                     accNormalEvent                              ;
    private int                                     accComfortableEvent                         ;

    /** Sensor Component*/
    private boolean                                 blLeftOrRight;
    /**
     * Number of samples in the open window. Samples 1 to 5 are summed, and sample 6 classifies the
     * window and closes it.
     */
    private int                                     windowSampleCount;
    /**
     * Signed sum of the zero or negative sideways samples in the window. It is 0 or below, so
     * checks use its absolute value.
     */
    private float                                   accSensorLeft;
    private float                                   accSensorRight;
    /**
     * Latest linear-acceleration values. init gives it a zeroed array so the sideways path always
     * has an array to read.
     */
    private float[]                                 acceleration;

    /**
     * Calls init so the managers exist; with no listener set, events can't be delivered until
     * setDriveEventListener is called.
     */
    public DriveAnalysis(Context context){
        mContext = context;
        init();
    }
    public DriveAnalysis(Context context, DriveEventListener liveEventListener){
        mContext = context;
        driveEventListener = liveEventListener;
        init();
    }
    /**
     * Replaces the listener; each later event goes to whichever listener is set when it is
     * classified.
     */
    public void setDriveEventListener(DriveEventListener liveEventListener){
        driveEventListener = liveEventListener;
    }

    /**
     * start registers this only for the linear-acceleration sensor, so the switch handles just
     * that type.
     */
    private SensorEventListener 		sensorEventListener 							= new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            Sensor sensor = sensorEvent.sensor;
            switch (sensor.getType()) {
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    // Keeps the event's values array itself. driveAnalysisProgress(false) reads
                    // index 0, the device x axis, as sideways, with positive meaning right.
                    acceleration = sensorEvent.values;
                    Log.v("Debug", "Sensor");
                    driveAnalysisProgress(false);
                    break;
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };
    /**
     * Handles each GPS fix: it adds up distance, runs the speed analysis, then moves the current
     * fix into the Old fields.
     */
    private LocationListener 			locationListener 								= new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            latitudeGPS = location.getLatitude();
            longitudeGPS = location.getLongitude();
            speedGPS = location.getSpeed();
            bearGPS = location.getBearing();
            // Skips the distance step for the first fix after init, because the Old coordinates
            // are still 0.
            if(latitudeGPSOld != 0 && longitudeGPSOld != 0){
                try{
                    // Distance from the previous fix to this one, in metres, placed in
                    // resultGPS[0].
                    Location.distanceBetween(latitudeGPSOld, longitudeGPSOld, latitudeGPS, longitudeGPS,
                            resultGPS);
                }catch (IllegalArgumentException e){
                    resultGPS = new float[2];
                    resultGPS[0] = resultGPS[1] = resultGPS[2] = 0;
                }
                distanceGPS += resultGPS[0];
            }
            Log.v("Debug", "Location");
            // Runs before the current values are copied into the Old fields, so speedGPS -
            // speedGPSOld compares this fix with the previous one.
            driveAnalysisProgress(true);
            latitudeGPSOld = latitudeGPS;
            longitudeGPSOld = longitudeGPS;
            speedGPSOld = speedGPS;
            bearGPSOld = bearGPS;
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Classifies one input into at most one event. driveEvent is 1 for acceleration, 2 for
     * deceleration, 3 for a left lane change, 4 for a right lane change and 0 for none. degree
     * grades the event, and the switch at the end counts it, reports it and logs it.
     */
    private void driveAnalysisProgress(boolean isGPS){
        int driveEvent = 0;
        int degree = 0;
        // Wall-clock time stored with the event.
        Calendar now = Calendar.getInstance();
        long timeNow = now.getTimeInMillis();
        if(isGPS){
            // Speed change in m/s since the last fix. After init speedGPSOld is 0, so the first
            // fix counts its whole speed. Example: a change from 10 to 13.5 m/s gives 3.5, which
            // is driveEvent 1 with degree (int)(3.5*20)=70, graded urgent.
            float accGps = speedGPS - speedGPSOld;
            Log.v("Debug", "GPS:" + accGps);
            // All six bands compute degree the same way; only the sign picks acceleration (0 and
            // above) or deceleration. So a fix with unchanged speed still records an acceleration
            // event of degree 0.
            if(accGps <= 2 &&  accGps >= 0){
                driveEvent = 1;
                degree = (int)(Math.abs(accGps)*20);
            }else if(accGps > 2 && accGps <= 3){
                driveEvent = 1;
                degree = (int)(Math.abs(accGps)*20);
            }else if(accGps > 3){
                driveEvent = 1;
                degree = (int)(Math.abs(accGps)*20);
            }else if(accGps >= -2 && accGps < 0){
                driveEvent = 2;
                degree = (int)(Math.abs(accGps)*20);
            }else if(accGps < -2 && accGps >= -3){
                driveEvent = 2;
                degree = (int)(Math.abs(accGps)*20);
            }else if(accGps < -3){
                driveEvent = 2;
                degree = (int)(Math.abs(accGps)*20);
            }
        }else{
            Log.v("Debug", "ACC:" + Math.abs(acceleration[0]) + "|accLeft:" + accSensorLeft + "|accRight:" + accSensorRight + "|blLeftOrRight:" + blLeftOrRight);
            // Opens a window only when none is open and the sideways reading reaches 1.0 in either
            // direction. Both sums start again from zero.
            if(!blLeftOrRight){
                if(Math.abs(acceleration[0]) >= 1.0f){
                    blLeftOrRight=true;
                    windowSampleCount=0;
                    accSensorRight= 0;
                    accSensorLeft=0;
                }
            }
            // Runs right after a window opens, so the sample that opened it counts as sample 1.
            if(blLeftOrRight) {
                windowSampleCount++;
                // Sample 6 is not added to any sum; it only triggers classification.
                if (windowSampleCount <= 5) {
                    if (acceleration[0] > 0) {
                        accSensorRight += acceleration[0];
                    } else {
                        accSensorLeft += acceleration[0];
                    }
                } else {
                    // Checks the bands from strongest down, with left before right in each band,
                    // so left wins when both sums pass the same band. Degrees run from 70 to 100
                    // above 12 (capped), 50 to 70 above 7 and 30 to 50 above 3. So a lane change
                    // is never graded comfortable. Example: a left sum of -9.5 gives
                    // (int)(50+2.5*4)=60, which is urgent. Sums of 3 or less leave driveEvent at
                    // 0.
                    if (Math.abs(accSensorLeft) > 12.0f) {
                        driveEvent = 3;
                        degree = (int) (70 + ((Math.abs(accSensorLeft) - 12) * 3));
                        if(degree > 100){
                            degree = 100;
                        }
                    } else if (accSensorRight > 12.0f) {
                        driveEvent = 4;
                        degree = (int) (70 + ((accSensorRight - 12) * 3));
                        if(degree > 100){
                            degree = 100;
                        }
                    } else if (Math.abs(accSensorLeft) > 7.0f) {
                        driveEvent = 3;
                        degree = (int) (50 + ((Math.abs(accSensorLeft) - 7) * 4));
                    } else if (accSensorRight > 7.0f) {
                        driveEvent = 4;
                        degree = (int) (50 + ((accSensorRight - 7) * 4));
                    } else if (Math.abs(accSensorLeft) > 3.0f) {
                        driveEvent = 3;
                        degree = (int) (30 + ((Math.abs(accSensorLeft) - 3) * 5));
                    } else if (accSensorRight > 3.0f) {
                        driveEvent = 4;
                        degree = (int) (30 + ((accSensorRight - 3) * 5));
                    }
                    // Closes the window whatever the result, so the next sample of magnitude 1.0
                    // or more opens a new one.
                    blLeftOrRight=false;
                }
            }
        }
        Log.v("Debug", "access out" + driveEvent);
        // Grades by degree: below 30 is comfortable, 30 to 59 is normal and 60 or more is urgent.
        // Each case bumps one counter, calls the matching listener method and adds an event
        // stamped with the latest GPS position. That position is 0,0 before the first fix, and
        // lane changes take it from the last fix. driveEvent 0 does nothing.
        switch(driveEvent){
            case 1:
                if(degree < 30){
                    accComfortableEvent++;
                    Log.v("Debug", "access successful acc");
                    driveEventListener.onDriveAccEvent(degree);
                }else if(degree >= 30 && degree < 60){
                    driveEventListener.onDriveAccEvent(degree);
                    Log.v("Debug", "access successful acc");
                    accNormalEvent++;
                }else{
                    Log.v("Debug", "access successful acc");
                    driveEventListener.onDriveAccEvent(degree);
                    accUrgentEvent++;
                }
                driveEvents.add(new DriveEvent("acc",timeNow,degree,latitudeGPS,longitudeGPS));
                break;
            case 2:
                if(degree < 30){
                    Log.v("Debug", "access successful dec");
                    decComfortableEvent++;
                    driveEventListener.onDriveDecEvent(degree);
                }else if(degree >= 30 && degree < 60){
                    Log.v("Debug", "access successful dec");
                    driveEventListener.onDriveDecEvent(degree);
                    decNormalEvent++;
                }else{
                    Log.v("Debug", "access successful dec");
                    driveEventListener.onDriveDecEvent(degree);
                    decUrgentEvent++;
                }
                driveEvents.add(new DriveEvent("dec",timeNow,degree,latitudeGPS,longitudeGPS));
                break;
            case 3:
                if(degree < 30){
                    Log.v("Debug", "access successful llc");
                    llcComfortableEvent++;
                    driveEventListener.onDriveTurnLeftLaneEvent(degree);
                }else if(degree >= 30 && degree < 60){
                    Log.v("Debug", "access successful llc");
                    driveEventListener.onDriveTurnLeftLaneEvent(degree);
                    llcNormalEvent++;
                }else{
                    Log.v("Debug", "access successful llc");
                    driveEventListener.onDriveTurnLeftLaneEvent(degree);
                    llcUrgentEvent++;
                }
                driveEvents.add(new DriveEvent("llc",timeNow,degree,latitudeGPS,longitudeGPS));
                break;
            case 4:
                if(degree < 30){
                    Log.v("Debug", "access successful rlc");
                    rlcComfortableEvent++;
                    driveEventListener.onDriveTurnRightLaneEvent(degree);
                }else if(degree >= 30 && degree < 60){
                    Log.v("Debug", "access successful rlc");
                    driveEventListener.onDriveTurnRightLaneEvent(degree);
                    rlcNormalEvent++;
                }else{
                    Log.v("Debug", "access successful rlc");
                    driveEventListener.onDriveTurnRightLaneEvent(degree);
                    rlcUrgentEvent++;
                }
                driveEvents.add(new DriveEvent("rlc",timeNow,degree,latitudeGPS,longitudeGPS));
                break;
        }
    }

    /**
     * Gets the services and resets the counters, GPS history, distance and event list, so each
     * start begins a new trip. It leaves the window state (blLeftOrRight, windowSampleCount and
     * the sums) as it was.
     */
    private void init(){
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        dirSensor=sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        accSensor=sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        locationManager= (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        rlcUrgentEvent                              = 0;
        rlcNormalEvent                              = 0;
        rlcComfortableEvent                         = 0;
        llcUrgentEvent                              = 0;
        llcNormalEvent                              = 0;
        llcComfortableEvent                         = 0;
        decUrgentEvent                              = 0;
        decNormalEvent                              = 0;
        decComfortableEvent                         = 0;
        accUrgentEvent                              = 0;
        accNormalEvent                              = 0;
        accComfortableEvent                         = 0;
        acceleration                                = new float[3];
        acceleration[0]                             = 0.0f;
        timeGPSOld                                  = 0;
        latitudeGPSOld                              = 0;
        longitudeGPSOld                             = 0;
        timeGPS                                     = 0;
        speedGPSOld                                 = 0;
        speedGPS                                    = 0;
        bearGPSOld                                  = 0;
        bearGPS                                     = 0;
        driveScore                                  = 0;
        distanceGPS                                 = 0;
        speedAccGPS                                 = 0;
        driveEvents                                 = new ArrayList<>();
    }

    /**
     * Resets through init, then requires a linear-acceleration sensor and an enabled GPS provider.
     * If either is missing it throws DriveAnalysisException with a message and registers nothing.
     */
    public void start() throws DriveAnalysisException {
        init();
        if(accSensor == null){
            throw new DriveAnalysisException("未获取到加速仪");
        }else if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            throw new DriveAnalysisException("GPS未开启");
        }else{
            // Asks for GPS fixes about every 1000 ms and after 1 m of movement, and for sensor
            // samples at the normal delay.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
            sensorManager.registerListener(sensorEventListener, accSensor, SensorManager.SENSOR_DELAY_NORMAL);
            Log.v("Debug","Start");
        }
    }

    /**
     * Removes both listeners but keeps the counters, distance and list, so getScore and
     * getDriveEvent still give the trip's results.
     */
    public void stop(){
        if(sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        if(locationManager != null){
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Takes points off only for urgent events. Longer trips cost less per event and add a bonus,
     * and the result is clamped to 0 to 100. Example: 2000 m with 4 urgent events gives
     * (int)(100-14)=86. 20000 m with 4 gives 100-8+10=102, clamped to 100. Exactly 50000 m falls
     * into the last band.
     */
    public int getScore(){
        int score = 0;
        if(distanceGPS >= 0 && distanceGPS <= 1000){
            score = (int)(100 - ( 5 * (accUrgentEvent + decUrgentEvent + llcUrgentEvent + rlcUrgentEvent)));
        }else if(distanceGPS > 1000 && distanceGPS <= 3000){
            score = (int)(100 - ( 3.5 * (accUrgentEvent + decUrgentEvent + llcUrgentEvent + rlcUrgentEvent)));
        }else if(distanceGPS > 3000 && distanceGPS <= 10000){
            score = (int)(100 - ( 2.5 * (accUrgentEvent + decUrgentEvent + llcUrgentEvent + rlcUrgentEvent))) + 5;
        }else if(distanceGPS > 10000 && distanceGPS <= 30000){
            score = (int)(100 - ( 2 * (accUrgentEvent + decUrgentEvent + llcUrgentEvent + rlcUrgentEvent))) + 10;
        }else if(distanceGPS > 30000 && distanceGPS < 50000){
            score = (int)(100 - ( 1.5 * (accUrgentEvent + decUrgentEvent + llcUrgentEvent + rlcUrgentEvent))) + 15;
        }else{
            score = (int)(100 - ( 0.5 * (accUrgentEvent + decUrgentEvent + llcUrgentEvent + rlcUrgentEvent))) + 20;
        }
        if(score > 100){
            score = 100;
        }else if(score < 0){
            score = 0;
        }
        return score;
    }

    /**
     * Returns the list itself, not a copy. A list obtained before the next start keeps the earlier
     * trip, because init replaces the field.
     */
    public ArrayList<DriveEvent> getDriveEvent(){
        return driveEvents;
    }

}
