/*
 * Drives the app end to end under Robolectric against the server the base class provides. The
 * login screen leads to the main page, and clicks on the user icon and tab buttons switch driving
 * mode and pages. Seat reports are posted to the server's /device path, and /api calls read back
 * what the app sent. Most checks poll with waitFor because the app talks to the server off the
 * main thread, while idle advances the main looper so toasts, dialogs and animations settle.
 * DBUtils entities, ConstantVal flags and MainPageActivity's alert list are static and outlive a
 * test, so the alert state is cleared before each one.
 */
package com.renrirex.safetyseat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.adapters.HTTPCommunicator;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.net.interfaces.QueryEvaluationHistory;
import com.renrirex.safetyseat2.net.interfaces.SubmitDrivingData;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByPWD;
import com.renrirex.safetyseat2.utils.Rotate3dAnimation;
import com.renrirex.safetyseatnative2.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;

/**
 * Jobs 11 and 12: driving mode from the home page's user icon, and the driving behaviour page;
 * then the rules they rest on (the submitted deltas, the history keys).
 */
public class DrivingJobsTest extends AppTestBase {
    private static final String SEAT = "SS0000000000000001";
    /**
     * Minutes in a day, the unit server.advanceMinutes takes; moving -100 days, +99 days and +1
     * day adds to zero, so the server clock ends at the present with drives placed in its past.
     */
    private static final long DAY = 24 * 60;

    @Before
    public void phone() {
        // Sets up the linear accelerometer that lateral feeds, and resets the static alert dialog
        // flag and list that survive from earlier tests in the same process.
        linearAccelerometer();
        MainPageActivity.alertIsShow = false;
        MainPageActivity.alertlist.clear();
    }

    @Test
    public void userIconTurnsDrivingModeOnAndOff() throws Exception {
        Activity main = mainPage();
        ImageView icon = main.findViewById(R.id.usericon);

        // The first click only asks; confirm presses the positive button and returns the question
        // text for the check.
        icon.performClick();
        assertEquals("是否需要开启驾驶模式", confirm());
        // 300 ms of main-looper time lets the toast appear and the icon's 3D rotation start before
        // they are checked.
        idle(300);
        assertEquals("开启驾驶模式", latestToast());
        assertTrue(icon.getAnimation() instanceof Rotate3dAnimation);
        assertEquals(R.drawable.car0, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Polls the server's own view, because the mode change is sent from the app in the
        // background.
        waitFor("the server to know the user drives", () -> "true".equals(drivingMode().optString("current_user_mode")));

        icon.performClick(); // no question on the way out
        idle(300);
        assertEquals("关闭驾驶模式", latestToast());
        assertEquals(R.drawable.logol1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Leaving driving mode releases the wake lock taken on entry.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        waitFor("the server to know driving ended", () -> "0".equals(drivingMode().optString("driving_user_id")));
    }

    @Test
    public void withGpsOffDrivingModeAsksForIt() throws Exception {
        // GPS is turned off before login, so the confirmed request is refused on the phone: the
        // flag stays false and the server still reports driving user "0".
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity main = mainPage();
        main.findViewById(R.id.usericon).performClick();
        confirm();
        idle(300);
        assertEquals("请先开启GPS", latestToast());
        assertFalse(ConstantVal.getIsDriving());
        assertEquals("0", drivingMode().optString("driving_user_id"));
    }

    @Test
    public void anotherUserDrivingTheSeatEndsDrivingModeWithAMessage() throws Exception {
        // A second account shares the seat under a display name; that name is what the alert row
        // shows later.
        server.shareSeat(SEAT, "13900000000", "654321", "家人");
        Activity main = mainPage();
        main.findViewById(R.id.usericon).performClick();
        confirm();
        waitFor("driving", () -> "true".equals(drivingMode().optString("current_user_mode")));

        // The other user logs in and claims driving mode straight through the API, so the server
        // now holds a different driving user.
        JSONObject other = api("user-login-by-pwd", "{mobile_no:'13900000000',user_pwd:'654321'}");
        api("update-driving-mode", "{driving_mode:'true',user_id:'" + other.getString("user_id") + "',check_code:'"
                + other.getString("check_code") + "'}");
        device("occupied=true"); // the seat's next report makes the phone ask the server again

        waitFor("the message", () -> MainPageActivity.alertIsShow);
        // The first alert list row is a map whose desc value must end with the other user's name
        // and the exit notice.
        String row = (String) ((Map<?, ?>) MainPageActivity.alertlistview.getAdapter().getItem(0)).get("desc");
        assertTrue(row, row.endsWith("用户 家人 登录，退出驾驶模式"));
        idle(300);
        // After the alert, driving mode is fully torn down: flag, wake lock and icon all return to
        // their idle state.
        assertFalse(ConstantVal.getIsDriving());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(R.drawable.logol1,
                shadowOf(((ImageView) main.findViewById(R.id.usericon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void drivingPageShowsRideScoreLiveCountsAndHistory() throws Exception {
        // Drives are submitted straight to the API with the demo user's session, so the history
        // exists before the app logs in.
        JSONObject me = api("user-login-by-pwd", "{mobile_no:'13800000000',user_pwd:'123456'}");
        String session = "user_id:'" + me.getString("user_id") + "',check_code:'" + me.getString("check_code") + "'";
        server.advanceMinutes(-100 * DAY); // a drive 100 days ago and one yesterday
        api("submit-driving-data", "{rapid_decelerate_times:4," + session + "}");
        server.advanceMinutes(99 * DAY);
        api("submit-driving-data", "{rapid_accelerate_times:2,rapid_decelerate_times:1," + session + "}");
        server.advanceMinutes(DAY);

        Activity main = mainPage();
        main.findViewById(R.id.to_driving).performClick();
        server.advanceMinutes(-195); // the seat reports a child seated 3 h 15 min ago
        device("occupied=true");
        server.advanceMinutes(195);
        // The minute field is what the wait watches; 195 minutes gives 3 h and 15 min, and the
        // hour field then shows 3 in the red colour.
        waitFor("the ride", () -> "15".equals(text(main, R.id.duration_min)));
        assertEquals("3", text(main, R.id.duration_hour));
        assertEquals(main.getResources().getColor(R.color.duration_red),
                ((TextView) main.findViewById(R.id.duration_hour)).getCurrentTextColor());
        // 94 is what three rapid events inside the last seven days leave; the four decelerations
        // 100 days back fall outside that window, and each event in these tests costs two points
        // from 100.
        assertEquals("94", text(main, R.id.level));
        assertEquals("恭喜您打败了全国0%的用户，请继续加油", text(main, R.id.toppercent_desc));
        // In the week view the highest point is yesterday's two accelerations; after yue_layout
        // the chart reaches back to the four decelerations.
        assertEquals("2", tapHighestPoint(main.findViewById(R.id.chart))); // yesterday's accelerations
        main.findViewById(R.id.yue_layout).performClick();
        assertEquals("4", tapHighestPoint(main.findViewById(R.id.chart))); // the decelerations months ago

        main.findViewById(R.id.to_home).performClick();
        main.findViewById(R.id.usericon).performClick();
        confirm();
        gpsFix(31.2, 0);
        gpsFix(31.2001, 5); // 0 to 18 km/h in a second
        // Taken before the swerve, so the stored alarm's time can be shown to fall after it.
        long swerve = System.currentTimeMillis();
        // Five readings of -3 then a 0 on the lateral axis, which the app must count as one left
        // swerve.
        for (float x : new float[] {-3, -3, -3, -3, -3, 0}) {
            lateral(x); // a hard swerve to the left
        }
        // Back on the driving page, the counts gathered while the home page was up must show: one
        // acceleration from the two GPS fixes, one left swerve, no deceleration.
        main.findViewById(R.id.to_driving).performClick();
        assertEquals("1", text(main, R.id.acc_times));
        assertEquals("1", text(main, R.id.rapid_left_times));
        assertEquals("0", text(main, R.id.dec_times));
        assertTrue(storedAt(ConstantVal.LEFTALARM) >= swerve); // kept with its own time, not the service's start

        // Advancing the main looper by one submit interval lets the periodic upload of these
        // counts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ConstantVal.SUBMITDATABREAK / 1000));
        // the last 7 days held 3 rapid events (94); the acceleration and the swerve, once each, make 90
        waitFor("the counts on the server", () -> evaluation().optInt("score") <= 90);
        Thread.sleep(1000); // a second upload of the same counts would have landed by now
        // Exactly 90 shows the counts went up once; a repeat would take two more points per event.
        assertEquals("90", evaluation().optString("score"));
    }

    @Test
    public void eachSubmitSendsWhatCameSinceTheLastOneTheServerTook() throws Exception {
        login();
        SubmitDrivingData data = DBUtils.submitdrivingdata;
        data.setRapid_accelerate_times(1); // counted one at a time, as AlarmService2 does
        data.setRapid_accelerate_times(1);
        data.setRapid_turn_right_times(1);
        // Three events since nothing was sent: 100 minus 2 for each gives 94.
        CommunicationAdapter.DoInstruction(data);
        assertEquals("94", evaluation().optString("score"));

        data.setRapid_decelerate_times(1);
        // Only the new deceleration goes up; had the first three been resent, the score would fall
        // by 8 to 86, not by 2 to 92.
        CommunicationAdapter.DoInstruction(data);
        assertEquals("92", evaluation().optString("score"));

        // one the server turns down (a stale session) goes again with the next
        String token = DBUtils.personalinfo.getCheck_code();
        // A wrong check_code makes the server refuse the upload, so the left turn stays pending in
        // the entity.
        DBUtils.personalinfo.setCheck_code("stale");
        data.setRapid_turn_left_times(1);
        CommunicationAdapter.DoInstruction(data);
        DBUtils.personalinfo.setCheck_code(token);
        // Still 92: the refused upload changed nothing on the server.
        assertEquals("92", evaluation().optString("score"));
        // The retry with the real session carries the pending left turn: 92 minus 2 is 90.
        CommunicationAdapter.DoInstruction(data);
        assertEquals("90", evaluation().optString("score"));
    }

    @Test
    public void historyKeysNameTheOrderTheKindAndTheSpan() throws Exception {
        login();
        String session = "user_id:'" + DBUtils.personalinfo.getUser_id() + "',check_code:'"
                + DBUtils.personalinfo.getCheck_code() + "'";
        // The same -100, +99, +1 day placement as the driving page test, ending at the present.
        server.advanceMinutes(-100 * DAY);
        api("submit-driving-data", "{rapid_decelerate_times:4," + session + "}");
        server.advanceMinutes(99 * DAY);
        api("submit-driving-data", "{rapid_accelerate_times:2,rapid_turn_right_times:1," + session + "}");
        server.advanceMinutes(DAY);

        QueryEvaluationHistory history = DBUtils.queryevaluationhistory;
        history.setSegment_number(6); // as HttpService asks: the week, then the year, on one object
        CommunicationAdapter.DoInstruction(history);
        history.setSegment_number(11);
        CommunicationAdapter.DoInstruction(history);
        // Both replies fill one map; keys read index_kind_span, with indexes 0 to 6 under span 7
        // from the segment 6 query and 0 to 11 under span 12 from the segment 11 query.
        Map<String, Integer> keys = history.getDriving_behavior_history();

        // Four kinds times 7 plus 12 segments is 76 keys, so the second query neither replaced nor
        // dropped the first's.
        assertEquals(4 * (7 + 12), keys.size());
        assertEquals(Integer.valueOf(2), keys.get("6_acc_7")); // yesterday closes the week
        assertEquals(Integer.valueOf(1), keys.get("6_right_7"));
        // The four decelerations fall in some month of the year span; summing all twelve avoids
        // fixing which one.
        int decInYear = 0;
        for (int i = 0; i < 12; i++) {
            decInYear += keys.get(i + "_dec_12");
        }
        assertEquals(4, decInYear);
        // The oldest week segment is present with a zero, not left out.
        assertEquals(Integer.valueOf(0), keys.get("0_dec_7"));
    }

    // ---- helpers

    /** Logs the demo user in on the login screen; the main page with the services it starts. */
    private Activity mainPage() throws Exception {
        Activity login = follow(launch(StartActivity.class));
        // On a first run the guide screen comes before login; its start button moves on to the
        // login screen.
        if (login instanceof GuideActivity) {
            login.findViewById(R.id.guide_start).performClick();
            login = follow(login);
        }
        ((EditText) login.findViewById(R.id.phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        final Activity from = login;
        // Login finishes in the background, so the started activity is awaited before it is
        // followed.
        waitFor("the main page", () -> shadowOf(from).peekNextStartedActivity() != null);
        Activity main = follow(login);
        startServices();
        // Waits for the score, driving mode and ride duration replies, so each test starts after
        // the app's first round of queries.
        waitFor("the start-up requests", () -> DBUtils.querydrivingbehaviorevaluation.getScore() != null
                && DBUtils.querydrivingmode.getCurrent_user_mode() != null
                && DBUtils.querybabyrideduration.getDuration() != null);
        return main;
    }

    /** The app's own password login, without screens. */
    private static void login() {
        com.renrirex.safetyseat.test.Test.initTestData(); // as StartActivity does
        DBUtils.personalinfo.setMobile_no("13800000000");
        DBUtils.userloginbypwd = new UserLoginByPWD("13800000000", "123456", null, null);
        // Builds the login entity the way the login screen does, and the call must return 0.
        assertEquals(0, CommunicationAdapter.DoInstruction(DBUtils.userloginbypwd));
    }

    /** Presses the positive button of the dialog just shown; its message. */
    private static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is read before the click, which closes the dialog; idle(0) then runs the
        // work the click posted.
        String message = String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        return message;
    }

    private static void idle(long ms) {
        // Advances only the main looper's clock; work on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps along the chart's top edge, where its highest point lies, until a point answers; the toast. */
    private static String tapHighestPoint(View chart) {
        // 8 dp below the top padding, turned into pixels with the screen density.
        float y = chart.getPaddingTop() + 8 * chart.getResources().getDisplayMetrics().density;
        int before = ShadowToast.shownToastCount();
        // Steps 10 px leftward from the right edge; the first tap that raises a new toast hit a
        // point, and the toast's text is that point's value.
        for (float x = chart.getWidth(); x > 0; x -= 10) {
            long t = SystemClock.uptimeMillis();
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            if (ShadowToast.shownToastCount() > before) {
                return latestToast();
            }
        }
        throw new AssertionError("no point on the chart's top edge");
    }

    /** When the last alarm row of this type happened, as the app's database keeps it. */
    private static long storedAt(int type) {
        // Opens the app's database file directly; with no row of this type the max is null and
        // parseLong throws.
        try (android.database.sqlite.SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("SafetySeats.db", 0, null);
                android.database.Cursor c = db.rawQuery("select max(happendate) from seats_alarms where type = ?",
                        new String[] {String.valueOf(type)})) {
            c.moveToFirst();
            return Long.parseLong(c.getString(0));
        }
    }

    private JSONObject drivingMode() {
        return apiAsApp("query-driving-mode");
    }

    private JSONObject evaluation() {
        return apiAsApp("query-driving-behavior-evaluation");
    }

    /** A request with the app's session, as read straight from the server. */
    private JSONObject apiAsApp(String fcode) {
        // Checked exceptions become AssertionError, so drivingMode and evaluation can be used
        // inside waitFor conditions without a throws clause.
        try {
            return api(fcode, "{user_id:'" + DBUtils.personalinfo.getUser_id() + "',check_code:'"
                    + DBUtils.personalinfo.getCheck_code() + "'}");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject api(String fcode, String json) throws Exception {
        // fcode names the API call and json carries the request object, URL-encoded into one form
        // body.
        return new JSONObject(post("/api", "fcode=" + fcode + "&json=" + URLEncoder.encode(json, "UTF-8")));
    }

    /** A report of the seat device. */
    private static void device(String fields) throws Exception {
        // Every report is for the one seat these tests use.
        post("/device", "seat_sn=" + SEAT + "&" + fields);
    }

    private static String post(String path, String form) throws Exception {
        // Setting doOutput makes the connection send the form as a POST body; the \A delimiter
        // reads the whole reply at once, and an empty body yields an empty string.
        HttpURLConnection c = (HttpURLConnection) new URL(HTTPCommunicator.getServerUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
