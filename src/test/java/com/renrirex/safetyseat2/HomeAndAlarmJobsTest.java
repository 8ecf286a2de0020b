/*
 * Exercises the home page, the car environment screen and the seat alarms by posting device
 * reports to the server's /device path and letting the app pick them up. Results are read from
 * views, dialogs, SoundPool plays, the vibrator and broadcasts. Tests either log in with the app's
 * own login entity and open MainPageActivity with services running, or call
 * CommunicationAdapter.DoInstruction directly to replay the queries a service makes. Pushes and
 * replies arrive off the main thread, so waitFor polls; the main looper is idled where a broadcast
 * or click must be handled before a check.
 */
package com.renrirex.safetyseat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.adapters.HTTPCommunicator;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.myviews.MySurfaceView;
import com.renrirex.safetyseat2.net.interfaces.QueryAlertState;
import com.renrirex.safetyseat2.net.interfaces.QueryCarEnvironmentData;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByPWD;
import com.renrirex.safetyseat2.service.AlarmService2;
import com.renrirex.safetyseat2.utils.AlarmUtils;
import com.renrirex.safetyseat2.utils.MainActivityUtil;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

/** Jobs 8-10: the home page, the car environment screen and the seat alarms, and their rules. */
public class HomeAndAlarmJobsTest extends AppTestBase {

    @Before
    public void noAlarmShown() {
        // process-wide state of the alarm dialog, as a fresh process has it
        MainPageActivity.alertlist.clear();
        MainPageActivity.alertIsShow = false;
        Utils.alert = null;
    }

    @Test
    public void homePageShowsEachReport() throws Exception {
        // This report is posted before login, so it is already on the server when the home page
        // first queries.
        device("temperature=29&humidity=50&pm25=200&co=5&occupied=false");
        login();
        MainPageActivity home = openHome();
        MySurfaceView gauge = home.findViewById(R.id.mysurfaceview);
        SurfaceHolder holder = shadowOf((SurfaceView) gauge).getFakeSurfaceHolder();
        gauge.surfaceCreated(holder); // the window gives the gauge its surface
        // The surface given by hand is taken back in finally, even when a wait times out.
        try {
            waitFor("the first report", () -> gauge.rotateAngel == 169); // score 67: 41 + 2.25 * 57
            // Values are joined with spaces in view order: temperature, humidity, PM2.5, CO, air
            // grade and seat occupancy.
            assertEquals("29 50 200 5 合格 OFF", texts(home, R.id.tv_temp_val, R.id.tv_humi_val, R.id.tv_pm25_val,
                    R.id.tv_co_val, R.id.air_quality, R.id.tv_seatocc));
            Calendar today = Calendar.getInstance();
            // The title is a weekday mark, then today's month and day, built from the device
            // clock.
            assertTrue(text(home, R.id.title).matches("周.，" + (today.get(Calendar.MONTH) + 1) + "月"
                    + today.get(Calendar.DAY_OF_MONTH) + "日"));
            // temperature near its limit, PM2.5 beyond it
            assertEquals("temp_bg_orange humi_bg_green pm25_bg_red co_bg_green",
                    images(home, R.id.temp_bg, R.id.humi_bg, R.id.pm25_bg, R.id.co_bg));

            // Fields left out of a report keep their last values: humidity 50 and PM2.5 200 carry
            // over from the first report.
            device("temperature=35&co=70&occupied=true");
            // Waits for both the seat flag and the gauge dropping to angle 0, which this worse
            // report brings.
            waitFor("the second report", () -> text(home, R.id.tv_seatocc).equals("ON") && gauge.rotateAngel == 0);
            assertEquals("35 50 200 70 较差", texts(home, R.id.tv_temp_val, R.id.tv_humi_val, R.id.tv_pm25_val,
                    R.id.tv_co_val, R.id.air_quality));
            device("temperature=65"); // beyond the shown range (-20 to 60)
            waitFor("the reading at the range's end", () -> text(home, R.id.tv_temp_val).equals("60"));
        } finally {
            gauge.surfaceDestroyed(holder);
        }

        ViewPager pages = home.findViewById(R.id.show_page);
        // A fake drag of 80% of the width to the left settles on the next page.
        pages.beginFakeDrag(); // a swipe to the left: the next page
        pages.fakeDragBy(-pages.getWidth() * 0.8f);
        pages.endFakeDrag();
        assertEquals(1, pages.getCurrentItem());
        // Tab icons follow the page: a name ending in 2 marks the current tab, 1 the others.
        assertEquals("home1 driving2", images(home, R.id.to_home, R.id.to_driving));
        home.findViewById(R.id.to_me).performClick();
        assertEquals(3, pages.getCurrentItem());
        assertEquals("driving1 me2", images(home, R.id.to_driving, R.id.to_me));
    }

    @Test
    public void carEnvironmentShowsLiveValuesAveragesAndGrade() throws Exception {
        // The three moves add to zero, leaving one hot report 40 days back and one fine report 3
        // days back.
        server.advanceMinutes(-40 * 24 * 60); // 40 days ago: too hot
        device("temperature=40&humidity=50&pm25=40&co=5");
        server.advanceMinutes(37 * 24 * 60); // 3 days ago: fine
        device("temperature=25&humidity=50&pm25=40&co=5");
        server.advanceMinutes(3 * 24 * 60);
        login();
        MainPageActivity home = openHome();
        home.findViewById(R.id.envirreport).performClick();
        Activity env = follow(home);
        assertEquals(CarEnvironmentActivity.class, env.getClass());
        // Polls on the texts and the humidity bar together, since they fill in asynchronously.
        waitFor("the live values, grade and averages", () -> texts(env, R.id.tv_temp_val, R.id.tv_humi_val,
                R.id.tv_pm25_val, R.id.tv_co_val, R.id.top_percent, R.id.suggest).equals("25 50 40 5 0% 车内环境良好，请继续保持。")
                && progress(env, R.id.progress_humi) == 100);
        assertEquals(100, progress(env, R.id.progress_temp)); // this week: only the fine day
        env.findViewById(R.id.yue_layout).performClick();
        assertTrue(progress(env, R.id.progress_temp) < 100); // the longer span holds the hot day
        env.findViewById(R.id.zhou_layout).performClick();
        // Back on the week span the bar is full again, so it follows whichever span is chosen.
        assertEquals(100, progress(env, R.id.progress_temp));
    }

    @Test
    public void seatAlarmsRaiseTheDialogTonesAndVibration() throws Exception {
        login();
        // Set on the shared query entity before setalertmethod is sent; the sound and vibration
        // checks below rely on it.
        DBUtils.queryalertmethod.setAlert_method("3"); // sound and vibration, kept on the server
        CommunicationAdapter.DoInstruction(DBUtils.setalertmethod);
        MainPageActivity home = openHome();
        device("occupied=true");
        // The ride is stepped to 179 minutes and that reply awaited, then one more minute brings
        // it to 180 before the next report.
        server.advanceMinutes(179);
        waitFor("the ride so far", () -> "179".equals(DBUtils.querybabyrideduration.getDuration()));
        server.advanceMinutes(1);

        // One report carries a forgotten child and a 10% battery; both rows appear in the same
        // dialog.
        device("child_forgotten=true&battery=10");
        AlertDialog dialog = waitForAlarm("当前座椅状态异常", "电池剩余电量:10% 请及时更换电池");
        // the pushed too_long and the queried ride duration each raise a row
        waitFor("two ride alarms", () -> screenText(dialog.getWindow().getDecorView()).split("宝宝乘车时间过长", -1).length == 3);
        assertEquals(1, tones()); // the urgent and forgotten tone
        // 3000 ms is the vibration length the shadow records for this alarm.
        assertEquals(3000, shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        List<Object> stored = new ArrayList<Object>();
        // The alarm is also written to the app's database.
        Utils.db.getAlarmData(stored);
        assertTrue(stored.toString(), stored.toString().contains("当前座椅状态异常"));
        // The battery level is shown on the page the to_me tab opens.
        home.findViewById(R.id.to_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10%", text(home, R.id.bat_percent_desc));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 确定
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Confirming empties the alert list and stores the report's update time as alarmId, which
        // marks those alarms as seen.
        assertTrue(MainPageActivity.alertlist.isEmpty());
        assertEquals(DBUtils.querycarenvironmentdata.getData_update_time(), ConstantVal.alarmId);

        // A new report: the new dialog holds only its rows, not the confirmed ones, and three more
        // tones play, four in all.
        device("urgent=true&co=70&temperature=35");
        AlertDialog second = waitForAlarm("紧急按钮被按下", "一氧化碳浓度过高", "温度过高");
        assertFalse(screenText(second.getWindow().getDecorView()).contains("当前座椅状态异常"));
        assertEquals(4, tones()); // urgent, CO and temperature
    }

    @Test
    public void alarmDialogClosesWithItsScreenAndTheNextScreenShowsItsOwn() throws Exception {
        login();
        device("urgent=true");
        // The report is fetched before the activity exists; the alert state is queried once the
        // activity is showing.
        CommunicationAdapter.DoInstruction(DBUtils.querycarenvironmentdata); // the queries HttpService makes
        ActivityController<MainPageActivity> first = Robolectric.buildActivity(MainPageActivity.class).setup();
        CommunicationAdapter.DoInstruction(DBUtils.queryalertstate);
        AlertDialog dialog = waitForAlarm("紧急按钮被按下");
        // Tearing the activity down must take its dialog with it.
        first.pause().stop().destroy();
        assertFalse(dialog.isShowing());

        launch(MainPageActivity.class);
        CommunicationAdapter.DoInstruction(DBUtils.queryalertstate);
        // A new MainPageActivity gets a dialog of its own, not the closed one.
        assertTrue(waitForAlarm("紧急按钮被按下") != dialog);
    }

    @Test
    public void alarmStateIsHeldBackUntilTheSeatReportsAgain() throws Exception {
        login();
        device("child_forgotten=true&co=70&temperature=35");
        CommunicationAdapter.DoInstruction(DBUtils.querycarenvironmentdata);
        ConstantVal.alarmId = DBUtils.querycarenvironmentdata.getData_update_time(); // as 确定 keeps it
        // With alarmId equal to the latest update time, the alert-state reply broadcasts nothing.
        assertEquals("[]", alarmBroadcasts(() -> CommunicationAdapter.DoInstruction(DBUtils.queryalertstate)));

        // The same report again brings a new update time, so the state now broadcasts three alarms
        // and then the alert-state action, in that order.
        device("child_forgotten=true&co=70&temperature=35");
        CommunicationAdapter.DoInstruction(DBUtils.querycarenvironmentdata);
        assertEquals(Arrays.asList(AlarmUtils.ALARM_TEMPTOOHIGH, AlarmUtils.ALARM_COTOOHIGH, AlarmUtils.ALARM_EMERGENCY,
                Utils.createIntentFilterAction(QueryAlertState.class)).toString(),
                alarmBroadcasts(() -> CommunicationAdapter.DoInstruction(DBUtils.queryalertstate)));
    }

    @Test
    public void quietHoursMuteAllButTheUrgentTones() throws Exception {
        login();
        DBUtils.querynodisturbingspan.setBegin("0"); // the server's default: no quiet hours
        DBUtils.querynodisturbingspan.setEnd("0");
        // Creating AlarmService2 starts its chat login, which the pushed reports that play tones
        // depend on.
        Robolectric.buildService(AlarmService2.class).create();
        waitForChat();
        Calendar cal = Calendar.getInstance();
        int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        // minutes since midnight around now -> tones of a CO and temperature report (CO is never muted)
        int[][] spans = { { 0, 0, 2 }, { now - 30, now + 30, 1 }, { now - 30, now - 60, 1 }, { now + 30, now - 30, 2 },
                { now + 60, now + 120, 2 } };
        // Adding 1440 before the modulo keeps negative offsets in 0 to 1439: with now at 10, now -
        // 30 becomes 1420. Rows whose begin is after their end cross midnight, so {now-30, now-60}
        // covers all but half an hour and holds now, while {now+30, now-30} leaves out exactly the
        // hour around now.
        for (int[] span : spans) {
            DBUtils.querynodisturbingspan.setBegin(String.valueOf((span[0] + 1440) % 1440));
            DBUtils.querynodisturbingspan.setEnd(String.valueOf((span[1] + 1440) % 1440));
            assertEquals(Arrays.toString(span), span[2], tonesOfAReport("co=70&temperature=35"));
        }
        // without the server's span, the stored setting counts
        DBUtils.querynodisturbingspan.setBegin(null);
        // From 30 minutes before now to 30 after, as HH:mm: +1410 is -30 kept positive, and the
        // end's hour is taken mod 1440 so a late evening wraps to 00.
        SettingManager.getInstance().setAlarmSilentFrom(String.format("%02d:%02d", (now + 1410) % 1440 / 60, (now + 1410) % 60));
        SettingManager.getInstance().setAlarmSilentTo(String.format("%02d:%02d", (now + 30) % 1440 / 60, (now + 30) % 60));
        // Inside that stored quiet span only the CO tone plays.
        assertEquals(1, tonesOfAReport("co=70&temperature=35"));
    }

    @Test
    public void alarmSoundsQueueUpAndConfirmClearsThem() throws Exception {
        com.renrirex.safetyseat.test.Test.initTestData(); // as StartActivity does
        Robolectric.buildService(AlarmService2.class).create();
        alarm(AlarmUtils.ALARM_COTOOHIGH); // the alarm-state reply's broadcasts
        alarm(AlarmUtils.ALARM_EMERGENCY); // waits while the CO tone plays
        assertEquals(1, tones());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500)); // the CO tone's length
        assertEquals(2, tones());
        // Eight more seconds bring no replay: each queued tone plays once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(2, tones());

        alarm(AlarmUtils.ALARM_COTOOHIGH);
        alarm(AlarmUtils.ALARM_EMERGENCY);
        alarm(AlarmUtils.CLEAR_ALL); // what 确定 sends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Only the CO tone that was already playing counts, 2 plus 1; the queued emergency tone is
        // dropped by CLEAR_ALL.
        assertEquals(3, tones());
    }

    private static void alarm(String action) {
        // Broadcasts the action and idles the main looper, so the receiver has run before the next
        // line.
        MainActivityUtil.sendBroadCast(action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homePageWarnLevelsAndGradeBands() throws Exception {
        login();
        MainPageActivity home = launch(MainPageActivity.class);
        // Each warn level is applied to all four readings at once; 2 gives red, 1 orange, and 0, 3
        // or null fall back to green.
        String[][] levels = { { "2", "red" }, { "1", "orange" }, { "0", "green" }, { "3", "green" }, { null, "green" } };
        for (String[] level : levels) {
            DBUtils.queryalertstate.setTemperature_warn_level(level[0]);
            DBUtils.queryalertstate.setHumidity_warn_level(level[0]);
            DBUtils.queryalertstate.setPm25_warn_level(level[0]);
            DBUtils.queryalertstate.setCo_warn_level(level[0]);
            // The alert-state action makes the home page redraw the backgrounds from
            // queryalertstate.
            MainActivityUtil.sendBroadCast(Utils.createIntentFilterAction(QueryAlertState.class));
            shadowOf(Looper.getMainLooper()).idle();
            String c = level[1];
            assertEquals(level[0], "temp_bg_" + c + " humi_bg_" + c + " pm25_bg_" + c + " co_bg_" + c,
                    images(home, R.id.temp_bg, R.id.humi_bg, R.id.pm25_bg, R.id.co_bg));
        }
        // Grade bands: 80 and above, 70 to 79, 60 to 69, and anything lower, including an empty
        // score, which shows the lowest grade.
        String[][] grades = { { "100", "优" }, { "80", "优" }, { "79", "良" }, { "70", "良" }, { "69", "合格" },
                { "60", "合格" }, { "59", "较差" }, { "", "较差" } };
        for (String[] grade : grades) {
            DBUtils.querycarenvironmentdata.setScore(grade[0]);
            MainActivityUtil.sendBroadCast(Utils.createIntentFilterAction(QueryCarEnvironmentData.class));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(grade[0], grade[1], text(home, R.id.air_quality));
        }
    }

    // ------------------------------------------------------------------------------------------

    private static final String PHONE = "13800000000";

    /** The demo user logged in with the app's own login entity, as LoginActivity sends it. */
    private static void login() {
        com.renrirex.safetyseat.test.Test.initTestData(); // as StartActivity does
        DBUtils.personalinfo.setMobile_no(PHONE);
        DBUtils.userloginbypwd = new UserLoginByPWD(PHONE, "123456", null, null);
        // Sent the way the login screen sends it; the call must return 0.
        assertEquals(0, CommunicationAdapter.DoInstruction(DBUtils.userloginbypwd));
    }

    /** The seat device's report to the stand-in server, which pushes it to the app. */
    private static void device(String form) throws IOException {
        // Only the given fields are sent beside the seat number; the response code must be 200,
        // and closing the input stream ends the exchange.
        HttpURLConnection c = (HttpURLConnection) new URL(HTTPCommunicator.getServerUrl() + "/device").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("seat_sn=SS0000000000000001&" + form).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private static MainPageActivity openHome() throws Exception {
        MainPageActivity home = launch(MainPageActivity.class);
        // Services start after the activity, and the wait for the chat receiver makes sure pushed
        // reports reach the app.
        startServices();
        waitForChat();
        return home;
    }

    /** Until AlarmService2's chat client has logged in and listens for pushes. */
    private static void waitForChat() {
        Application app = RuntimeEnvironment.getApplication();
        // The chat library's new-message action; a receiver registered for it means the chat login
        // has finished.
        Intent push = new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction());
        waitFor("the chat login", () -> shadowOf(app).hasReceiverForIntent(push));
    }

    private static AlertDialog waitForAlarm(String... rows) {
        waitFor("the alarm rows " + Arrays.toString(rows), () -> {
            // The latest dialog must be an AlertDialog still showing, and its decor view text must
            // hold the alarm header and every given row.
            if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
                return false;
            }
            String shown = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            return shown.contains("报警信息") && Arrays.stream(rows).allMatch(shown::contains);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Tones the service plays for one pushed report. */
    private static int tonesOfAReport(String form) throws Exception {
        int before = tones();
        // Each applied push changes the update time, which is how the wait knows the report
        // arrived.
        String stamp = DBUtils.querycarenvironmentdata.getData_update_time();
        device(form);
        waitFor("the push", () -> !Objects.equals(stamp, DBUtils.querycarenvironmentdata.getData_update_time()));
        return tones() - before;
    }

    /** Tones played by the app's SoundPool (the host keeps each play). */
    private static int tones() throws Exception {
        // ShadowSoundPool keeps its plays in a private list; reflection reads that list's size for
        // the app's pool.
        Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
        played.setAccessible(true);
        return ((List<?>) played.get(shadowOf(Utils.soundPool))).size();
    }

    /** The alarm and alarm-state actions broadcast while the request runs. */
    private static String alarmBroadcasts(Supplier<Integer> request) {
        // Clearing first leaves only the broadcasts sent during this request, which must return 0.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        assertEquals(0, (int) request.get());
        List<String> actions = new ArrayList<String>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Keeps alarm actions, which contain .alarm., and the action named after
            // QueryAlertState; the list's toString is compared with an expected list's toString.
            if (i.getAction().contains(".alarm.") || i.getAction().endsWith(QueryAlertState.class.getName())) {
                actions.add(i.getAction());
            }
        }
        return actions.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String texts(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // Joined with single spaces, matching the expected strings in the tests.
            sb.append(sb.length() > 0 ? " " : "").append(text(a, id));
        }
        return sb.toString();
    }

    /** The names of the drawables the image views show. */
    private static String images(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // The resource the drawable was created from becomes its entry name, such as
            // temp_bg_red.
            int res = shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
            sb.append(sb.length() > 0 ? " " : "").append(a.getResources().getResourceEntryName(res));
        }
        return sb.toString();
    }

    private static int progress(Activity a, int id) {
        return ((ProgressBar) a.findViewById(id)).getProgress();
    }
}
