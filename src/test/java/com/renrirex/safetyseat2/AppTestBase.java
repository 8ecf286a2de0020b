package com.renrirex.safetyseat2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.adapters.HTTPCommunicator;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.database.MyDataBase;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.utils.SafetySeatsApplication;
import com.renrirex.safetyseat2.utils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

import seatserver.SeatServer;

/**
 * Plays the host for the job tests: one stand-in server on the address the app's setting names,
 * reset before each test, the app's process-wide state reset as a fresh process would have it, and
 * the ways a person moves through the app (launch, follow the next screen, let the background
 * requests come back, read the screen and its toasts).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static SeatServer server;

    @Before
    public void freshProcess() throws Exception {
        if (server == null) {
            server = SeatServer.start(URI.create(HTTPCommunicator.getServerUrl()).getPort(), "stubs/server/seed.json");
        }
        server.reset();
        // Robolectric gives each test a new application but keeps the app's statics.
        Field instance = SettingManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        DBUtils.db = new MyDataBase(SafetySeatsApplication.getContext());
        Utils.db = DBUtils.db;
        ConstantVal.FIRST_ONCREATE = true;
        ConstantVal.alarmId = "";
        EMChatManager.getInstance().logout(true); // the last test's chat session polls no more
    }

    /** Runs the main looper until the condition holds, while the app's threads talk to the server. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the given one opened last, started as the host would start it. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Creates every service the app asked the host to start, as the host would. */
    protected static void startServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
    }

    /** Every text the screen shows, one per line. */
    protected static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs the demo account in (past the guide) as LoginActivity does: its entity kept in DBUtils, sent through CA. */
    protected static void logIn() {
        SettingManager.getInstance().setFirstCount();
        launch(StartActivity.class);
        DBUtils.personalinfo.setMobile_no("13800000000");
        DBUtils.userloginbypwd = new com.renrirex.safetyseat2.net.interfaces.UserLoginByPWD("13800000000", "123456", null, null);
        com.renrirex.safetyseat2.adapters.CommunicationAdapter.DoInstruction(DBUtils.userloginbypwd);
        org.junit.Assert.assertEquals("0", DBUtils.userloginbypwd.getState());
    }

    // ---- the phone's GPS and linear-acceleration sensor, fed as a moving car would (names in full
    // so that the imports above stay as they are)

    /** The phone's linear-acceleration sensor (the host has none until one is added). */
    protected static android.hardware.Sensor linearAccelerometer() {
        android.hardware.SensorManager sm = (android.hardware.SensorManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        int type = android.hardware.Sensor.TYPE_LINEAR_ACCELERATION;
        if (sm.getDefaultSensor(type) == null) {
            shadowOf(sm).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(type));
        }
        return sm.getDefaultSensor(type);
    }

    /** A GPS fix of a car at this latitude (longitude 121.4) moving at speed m/s; then a second passes. */
    protected static void gpsFix(double latitude, float speed) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(121.4);
        fix.setSpeed(speed);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** One linear-acceleration reading with this sideways (x) value, as the sensor reports it. */
    protected static void lateral(float x) {
        android.hardware.SensorManager sm = (android.hardware.SensorManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(linearAccelerometer()).setValues(new float[] {x, 0, 0})
                .setTimestamp(android.os.SystemClock.elapsedRealtimeNanos()).build());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }
}
