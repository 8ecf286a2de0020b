/*
 * Drives SettingActivity through its dialogs the way a user would. Each alarm setting is changed
 * on screen, confirmed, and then waited for, either by its success toast or by the state of the
 * shared DBUtils request object. The phone's local settings are then wiped and the app restarted,
 * so the screen can only refill from the server's query replies. A second test binds a QQ account,
 * registers another user on the same install, and expects a toast saying that account is already
 * bound. Both tests use AppTestBase's login, launch, wait and server helpers.
 */
package com.renrirex.safetyseat2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.net.interfaces.PersonalInformation;
import com.renrirex.safetyseat2.net.interfaces.QueryAlertMethod;
import com.renrirex.safetyseatnative2.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Jobs 19 and 20: the alarm settings and the third-party account binding of SettingActivity. */
public class SettingsJobsTest extends AppTestBase {

    @Test
    public void alarmSettingsReachTheServerAndComeBackOnTheNextStart() throws Exception {
        logIn();
        SettingActivity settings = launch(SettingActivity.class);

        // alarm type: sound off, vibration on
        AlertDialog dialog = open(settings, R.id.alarm_type);
        dialog.findViewById(R.id.btn_sound).performClick();
        dialog.findViewById(R.id.btn_vibrant).performClick();
        // confirm blocks until the success toast shows, so the next dialog is opened only after
        // this request has been answered.
        confirm(dialog, "报警类型设置成功");

        // volume: kept on the phone when the thumb is let go
        SeekBar volume = open(settings, R.id.alarm_volumn).findViewById(R.id.bar_sound_vol);
        volume.setProgress(40);
        // Robolectric does not simulate a drag, so the release is called directly on the listener
        // the activity registered; setProgress alone is not what the assertion below checks.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // The volume is read straight from SettingManager with no wait, because no server request
        // is involved here.
        assertEquals(40, SettingManager.getInstance().getAlarmVolumn());

        // thresholds
        dialog = open(settings, R.id.alarm_setting);
        ((NumberPicker) dialog.findViewById(R.id.picker_temp1)).setValue(12);
        ((NumberPicker) dialog.findViewById(R.id.picker_temp2)).setValue(28);
        ((NumberPicker) dialog.findViewById(R.id.picker_humi1)).setValue(20);
        ((NumberPicker) dialog.findViewById(R.id.picker_humi2)).setValue(80);
        ((SeekBar) dialog.findViewById(R.id.bar_pm25)).setProgress(70);
        // The pm2.5 progress of 70 comes back after the restart as the text 170, so the bar's
        // progress sits 100 below the stored threshold.
        confirm(dialog, "报警阀值设置成功");

        // alarm duration: the row "2分钟"
        dialog = open(settings, R.id.alarm_keep);
        ListView rows = dialog.findViewById(R.id.alarm_keep_listview);
        // getChildAt counts visible children, so index 3 is the fourth row only because the list
        // has not been scrolled.
        rows.getChildAt(3).performClick();
        confirm(dialog, "报警时长设置成功");

        // quiet hours 22:30-07:05 (no toast in the code)
        dialog = open(settings, R.id.alarm_silent_time);
        ((TimePicker) dialog.findViewById(R.id.cong)).setHour(22);
        ((TimePicker) dialog.findViewById(R.id.cong)).setMinute(30);
        ((TimePicker) dialog.findViewById(R.id.zhi)).setHour(7);
        ((TimePicker) dialog.findViewById(R.id.zhi)).setMinute(5);
        // The positive button is pressed directly because confirm would wait for a toast that
        // never comes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success is read from the shared setnodisturbingspan object, whose state becomes "0" once
        // the server accepts the span.
        waitFor("the span stored", () -> "0".equals(DBUtils.setnodisturbingspan.getState()));

        // next start on a phone that kept only the login: the values come from the server
        RuntimeEnvironment.getApplication().getSharedPreferences("server_setting", Context.MODE_PRIVATE)
                .edit().clear().commit();
        // Nulling the singleton by reflection forces SettingManager to be rebuilt from the
        // now-empty preferences, so values still held in memory cannot satisfy the assertions
        // below.
        Field instance = SettingManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Marks the guide as seen, so StartActivity does not stop at GuideActivity.
        SettingManager.getInstance().setFirstCount();
        follow(launch(StartActivity.class));
        startServices();
        // The quiet-hours query is the one waited on; its begin stays null until the server has
        // answered it.
        waitFor("the settings queries", () -> DBUtils.querynodisturbingspan.getBegin() != null);

        settings = launch(SettingActivity.class);
        // "震动" is alert code 2, vibration only, which is the server's copy of the first dialog's
        // choice.
        assertEquals("震动", text(settings, R.id.alarm_type_show));
        assertEquals("2分钟", text(settings, R.id.alarm_keep_show));
        assertEquals("22:30-07:05", text(settings, R.id.alarm_silent_time_show));
        dialog = open(settings, R.id.alarm_setting);
        assertEquals(12, ((NumberPicker) dialog.findViewById(R.id.picker_temp1)).getValue());
        assertEquals(28, ((NumberPicker) dialog.findViewById(R.id.picker_temp2)).getValue());
        assertEquals(20, ((NumberPicker) dialog.findViewById(R.id.picker_humi1)).getValue());
        assertEquals(80, ((NumberPicker) dialog.findViewById(R.id.picker_humi2)).getValue());
        assertEquals("170", text(dialog, R.id.current_pm25_thold));

        // the switches show the server's 震动 (this phone's own flags are gone): sound on gives both
        dialog = open(settings, R.id.alarm_type);
        // With this phone's own flags gone, the switches start from the server's vibration-only
        // value, so one click on sound turns on both.
        dialog.findViewById(R.id.btn_sound).performClick();
        confirm(dialog, "报警类型设置成功");
        assertEquals("声音+震动", text(settings, R.id.alarm_type_show));
        QueryAlertMethod method = new QueryAlertMethod();
        CommunicationAdapter.DoInstruction(method);
        // Code 3 is sound (bit 0) plus vibration (bit 1), read back fresh from the server rather
        // than from the screen.
        assertEquals("3", method.getAlert_method());
    }

    @Test
    public void bindingAThirdPartyAccountTakenByAnotherUserSaysSo() throws Exception {
        logIn();
        SettingActivity settings = launch(SettingActivity.class);
        // The Umeng stub signs in at once with a per-install id for QQ, so the bind request
        // follows without any outside platform.
        open(settings, R.id.third_login_set).findViewById(R.id.qq).performClick();
        assertEquals("授权开始", latestToast());
        // State "0" on userbindaccount means the server accepted the binding for the first user.
        waitFor("the QQ account bound", () -> "0".equals(DBUtils.userbindaccount.getState()));

        // another user on this phone signs in to the same QQ account
        register("13900000002", "SS0000000000000002");
        settings = launch(SettingActivity.class);
        open(settings, R.id.third_login_set).findViewById(R.id.qq).performClick();
        waitFor("821", () -> "此账号已经绑定过".equals(latestToast()));
    }

    /** Registers and binds a seat as RegisterActivity does, after the last user logged out. */
    private static void register(String phone, String seatSn) {
        // A fresh PersonalInformation clears the previous user's fields before the new seat number
        // is set on it.
        DBUtils.personalinfo = new PersonalInformation();
        DBUtils.getmobileidentifyingcode.setMobile_no(phone);
        CommunicationAdapter.DoInstruction(DBUtils.getmobileidentifyingcode);
        DBUtils.bindsafetyseat.setMobile_phone1(phone);
        // The check code is taken from the test server's record of the last code it sent to this
        // phone.
        DBUtils.bindsafetyseat.setCheck_code(server.lastCode(phone));
        // The seat number goes on personalinfo, not on bindsafetyseat, because that is where the
        // seat number is set for the bind.
        DBUtils.personalinfo.setSeat_sn(seatSn);
        CommunicationAdapter.DoInstruction(DBUtils.bindsafetyseat);
        assertEquals("0", DBUtils.bindsafetyseat.getState());
    }

    private static AlertDialog open(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // Idling the main looper runs the work the click posted, so the dialog exists before it is
        // fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // This is simply the newest dialog, so a click that opens none would return the previous
        // one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog dialog, String toast) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same label serves as both the wait's description and the expected toast text.
        waitFor(toast, () -> toast.equals(latestToast()));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
