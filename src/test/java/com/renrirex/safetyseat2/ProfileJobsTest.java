/*
 * Drives the profile screens (the Me page, personal info and phone number changes) through
 * Robolectric against the test server that AppTestBase supplies through `server`, `launch`,
 * `follow`, `waitFor` and the other inherited helpers. Most tests first run `loggedIn`, which
 * signs the demo user in directly through `CommunicationAdapter`. They then tap views and check
 * three things: screen text, toasts, and the static state held by `DBUtils` and `YunStorageUtils`.
 * Work that finishes off the test thread is polled with `waitFor`. `forgetAvatars` empties the
 * static avatar cache after every test, so one test's downloaded pictures are never found by the
 * next.
 */
package com.renrirex.safetyseat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.safetyseat.test.Test;
import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.adapters.HTTPCommunicator;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.net.interfaces.QueryUserProfile;
import com.renrirex.safetyseat2.net.interfaces.SetUserGender;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByPWD;
import com.renrirex.safetyseat2.utils.SafetySeatsApplication;
import com.renrirex.safetyseat2.utils.YunStorageUtils;
import com.renrirex.safetyseatnative2.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/** Jobs 16-18: the Me page, personal info and the phone numbers; the rules they rest on. */
public class ProfileJobsTest extends AppTestBase {

    @After
    public void forgetAvatars() {
        // `usericons` is static, so without this a later test could see an avatar as already
        // cached and skip the fetch it means to check.
        YunStorageUtils.usericons.clear();
    }

    @org.junit.Test
    public void mePageShowsNameBatteryDateAndOpensItsSixRows() throws Exception {
        // The login must come first: the seat report and the Me page both belong to the session it
        // opens.
        loggedIn();
        // Reports a 12% battery for the demo seat, which the Me page shows once the services pick
        // it up.
        device("seat_sn=SS0000000000000001&battery=12");
        Activity main = launch(MainPageActivity.class);
        startServices();
        main.findViewById(R.id.to_me).performClick();
        // Polls until the name line is directly followed by the battery line, so the test knows
        // the seat report reached the page after `startServices`.
        waitFor("the Me page", () -> screenText(main.getWindow().getDecorView()).contains("演示用户\n12%"));
        TextView battery = main.findViewById(R.id.bat_percent_desc);
        // A 12% reading is expected in the `battery_red` colour.
        assertEquals(main.getColor(R.color.battery_red), battery.getCurrentTextColor());
        Calendar now = Calendar.getInstance();
        // `Calendar.MONTH` is zero-based, so 1 is added. For example, 5 March gives MONTH 2 and
        // reads "3月5".
        assertEquals((now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH),
                ((TextView) main.findViewById(R.id.current_day)).getText().toString());

        ListView rows = main.findViewById(R.id.me_listview);
        Class<?>[] opens = { PersonalInfoActivity.class, SettingActivity.class, FeedBackActivity.class,
                HelpActivity.class, UpdateActivity.class, AboutMeActivity.class };
        // Rows are matched by position, so the order of `opens` must follow the list's row order.
        for (int i = 0; i < opens.length; i++) {
            // `getNextStartedActivity` pops the oldest unread start, so each assertion sees
            // exactly the activity that row opened.
            rows.performItemClick(null, i, i);
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @org.junit.Test
    public void personalInfoChangesNameGenderAndAvatar() throws Exception {
        loggedIn();
        // Fills `DBUtils.personalinfo` with the server's profile before the screen reads it.
        CommunicationAdapter.DoInstruction(DBUtils.queryuserprofile); // as HttpService does
        Activity info = launch(PersonalInfoActivity.class);
        View screen = info.getWindow().getDecorView();
        // The screen text is one string with a newline between views, so this checks labels,
        // values and ">" arrows in their screen order.
        assertTrue(screenText(screen).contains("昵称\n演示用户\n>\n性别\n不公开\n>\n我的手机号\n13800000000\n"));

        info.findViewById(R.id.nickname).performClick();
        // The apostrophe fails the nickname format check, and the error toast is expected instead
        // of a save.
        saveDialog("小明'宝宝", DialogInterface.BUTTON_POSITIVE);
        assertEquals("格式不正确(中文或字母数字最少4个字符)", latestToast());
        info.findViewById(R.id.nickname).performClick();
        saveDialog("小明宝宝", DialogInterface.BUTTON_POSITIVE);
        // The accepted name reaches the current user only after the request returns, hence the
        // poll.
        waitFor("the name in the current user", () -> "小明宝宝".equals(DBUtils.personalinfo.getUser_name()));
        info.findViewById(R.id.gender).performClick();
        ListView genders = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alarm_keep_listview);
        // The dialog's list has no child views until Robolectric lays out its items. Without this,
        // `getChildAt(1)` would be null.
        shadowOf(genders).populateItems();
        genders.getChildAt(1).performClick(); // 女
        // The gender dialog is closed with its negative button, yet the chosen gender is still
        // applied.
        saveDialog(null, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screenText(screen).contains("昵称\n小明宝宝\n>\n性别\n女\n"));

        // gallery: the host hands back the picture's uri (its media store answers with a blank 100 x 100 one)
        Intent gallery = pickAvatar(info, R.id.share_friend);
        // `receiveResult` matches the intent `pickAvatar` returned, so the screen handles it as
        // the gallery answer.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        saveDialog(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("上传成功", latestToast());
        // The gallery picture is 100 wide with colour 0 at (1, 1), fully transparent, which is
        // what a blank bitmap holds.
        assertTrue(shows(info.findViewById(R.id.photo_show), 100, 0));
        // The broadcast count is cumulative over the test, so it is 1 after the first upload and 2
        // after the second.
        waitFor("the upload", () -> avatarBroadcasts() == 1);
        // camera: the host hands back the small picture in the "data" extra
        Intent camera = pickAvatar(info, R.id.share);
        // Unlike the gallery path, no URI is read here: the picture itself rides in the `"data"`
        // extra.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture(40, 30, Color.RED)));
        saveDialog(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shows(info.findViewById(R.id.photo_show), 40, Color.RED));
        waitFor("the upload", () -> avatarBroadcasts() == 2);
        // the camera again, cancelled: no picture to upload
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // A cancelled result with no data must not open another confirm dialog.
        shadowOf(info).receiveResult(pickAvatar(info, R.id.share), Activity.RESULT_CANCELED, null);
        // Identity comparison: the latest dialog is still the one shown before the cancelled
        // result.
        assertTrue(last == ShadowAlertDialog.getLatestAlertDialog());

        // the server keeps all three: a fresh profile query (as the next start does) reads them back
        QueryUserProfile next = new QueryUserProfile();
        // 0 is the success code here, as in every `DoInstruction` check in these tests.
        assertEquals(0, CommunicationAdapter.DoInstruction(next));
        assertEquals("小明宝宝", next.getUser_name());
        // The second gender row (position 1) is stored on the server as "0".
        assertEquals("0", next.getUser_gender());
        // The icon is checked by suffix only, with the current user's id in the query string.
        assertTrue(next.getUser_icon().endsWith("/avatar?user_id=" + DBUtils.personalinfo.getUser_id()));

        // a fresh process has no cached avatars: the main page fetches it for this screen and the Me page
        YunStorageUtils.usericons.clear();
        // Opened before the main page, so the avatar it shows can only come from the fetch the
        // main page starts.
        ImageView shown = launch(PersonalInfoActivity.class).findViewById(R.id.photo_show);
        Activity main = launch(MainPageActivity.class);
        main.findViewById(R.id.to_me).performClick();
        ImageView me = main.findViewById(R.id.photo_show);
        // Both views must end up with the camera picture, the last one uploaded: 40 wide and red.
        waitFor("the stored avatar", () -> shows(shown, 40, Color.RED) && shows(me, 40, Color.RED));
    }

    @org.junit.Test
    public void phonePutChecksTheCodeAndSetsEachNumber() throws Exception {
        loggedIn();
        CommunicationAdapter.DoInstruction(DBUtils.queryuserprofile);
        // A controller, not `launch`, so the test can pause, stop and restart the screen around
        // each phone edit.
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        Activity info = controller.get();
        // The three arrays are read in step: row to tap, new number, and the toast expected when
        // that row's change completes.
        int[] rows = { R.id.phone1, R.id.phone2, R.id.main_phone };
        String[] numbers = { "13900000001", "13900000002", "13900000003" };
        String[] done = { "辅助手机号修改完成", "辅助手机号修改完成", "主手机号修改完成" };
        for (int i = 0; i < rows.length; i++) {
            info.findViewById(rows[i]).performClick();
            // Moves the info screen to the background while the phone screen runs, as a real
            // switch would.
            controller.pause().stop();
            // `follow` returns the screen that `info` just started, the phone entry screen.
            Activity put = follow(info);
            String number = numbers[i];
            ((EditText) put.findViewById(R.id.newphonenum)).setText(number);
            put.findViewById(R.id.getcheckcode).performClick();
            // The code is read back from the test server's record of the SMS sent to that number.
            waitFor("the SMS", () -> server.lastCode(number) != null);
            EditText code = put.findViewById(R.id.checkcode);
            if (i == 0) {
                // Picks whichever of "1234" and "4321" differs from the real code, so the first
                // round always sends a wrong one.
                code.setText(server.lastCode(number).equals("1234") ? "4321" : "1234");
                put.findViewById(R.id.change_phonenum).performClick();
                waitFor("the wrong code", () -> "验证码不正确".equals(latestToast()));
                // A wrong code empties the code field and leaves the screen open for another try.
                assertEquals("", code.getText().toString());
                assertFalse(put.isFinishing());
            }
            code.setText(server.lastCode(number));
            put.findViewById(R.id.change_phonenum).performClick();
            waitFor("the screen closing", put::isFinishing);
            assertEquals(done[i], latestToast());
            // Brings the info screen back through restart, start and resume, which is where it
            // must re-read the changed number.
            controller.restart().start().resume();
        }
        // The edits went to the first extra, the second extra and then the main number, and each
        // row shows its own number.
        assertTrue(screenText(info.getWindow().getDecorView())
                .contains("我的手机号\n13900000003\n>\n辅助手机号1\n13900000001\n>\n辅助手机号2\n13900000002\n"));
        // After destroy, no receiver for the avatar broadcast may stay registered with the
        // application.
        controller.pause().stop().destroy(); // the screen leaves no receiver behind
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.renrirex.safetyseat2.getusericon")));
    }

    @org.junit.Test
    public void profileAnswerReachesTheOpenScreenThroughTheMirrors() throws Exception {
        loggedIn();
        // The screen is open before the profile changes, so the new gender can only reach it by
        // broadcast.
        TextView gender = launch(PersonalInfoActivity.class).findViewById(R.id.gender_show);
        SetUserGender elsewhere = new SetUserGender(); // the gender changed on another phone
        // The gender code "1" is expected to show as 男, where "0" showed as 女 in the personal info
        // test.
        elsewhere.setUser_gender("1");
        assertEquals(0, CommunicationAdapter.DoInstruction(elsewhere));
        // One profile answer is copied into several single-field query objects, checked below.
        assertEquals(0, CommunicationAdapter.DoInstruction(DBUtils.queryuserprofile));
        waitFor("the profile broadcast", () -> "男".equals(gender.getText().toString())); // via queryusergender
        assertEquals("演示用户", DBUtils.queryusername.getUser_name());
        // The demo user has no avatar, so the icon copy is the empty string.
        assertEquals("", DBUtils.queryusericon.getUser_icon());
        assertEquals("13800000000", DBUtils.querymainmobile.getMobilenum());
    }

    @org.junit.Test
    public void textWatcherCutsOnlyWhatRunsPastTheLimit() throws Exception {
        // Only test data is set up here, no login: the length limits need no session.
        Test.initTestData();
        // The `phone_type` extra selects which number the screen edits; the main number is used
        // here.
        Activity put = launch(PhonePutActivity.class, new Intent(SafetySeatsApplication.getContext(), PhonePutActivity.class)
                .putExtra("phone_type", PersonalInfoActivity.PHONE_TYPE_MAIN));
        // Twelve digits are cut to eleven: only the character past the limit goes.
        assertEquals("13900000001", typed(put.findViewById(R.id.newphonenum), "139000000012"));
        // Five code digits are cut to four.
        assertEquals("1234", typed(put.findViewById(R.id.checkcode), "12345"));
        // The watcher only limits length; content is checked later on submit.
        assertEquals("12a", typed(put.findViewById(R.id.checkcode), "12a")); // wrong but short: kept for the toast
        Activity info = launch(PersonalInfoActivity.class);
        info.findViewById(R.id.nickname).performClick();
        EditText nickname = editText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // Twelve characters typed, the first ten kept.
        assertEquals("小明宝宝abcdef", typed(nickname, "小明宝宝abcdefgh"));
        // An invalid but short name is kept, and its format error comes on save, as the first
        // nickname attempt above shows.
        assertEquals("ab'", typed(nickname, "ab'"));
    }

    /** The demo user logged in as LoginActivity does it. */
    private static void loggedIn() {
        // Sets the first-count setting and test data before the login request, which then uses the
        // demo phone and password.
        SettingManager.getInstance().setFirstCount();
        Test.initTestData();
        DBUtils.personalinfo.setMobile_no("13800000000");
        // Kept in `DBUtils` as the current login instruction, and run the same way the login
        // screen does.
        DBUtils.userloginbypwd = new UserLoginByPWD("13800000000", "123456", null, null);
        assertEquals(0, CommunicationAdapter.DoInstruction(DBUtils.userloginbypwd));
    }

    /** A seat report from the device stand-in. */
    private static void device(String form) throws Exception {
        // The form body is POSTed to the test server's `/device` path. Writing to the output
        // stream makes `HttpURLConnection` send a POST.
        HttpURLConnection http = (HttpURLConnection) new URL(HTTPCommunicator.getServerUrl() + "/device").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // Anything but 200 fails the calling test at once.
        assertEquals(200, http.getResponseCode());
    }

    /** Types into the latest dialog's field (when text is given) and taps one of its buttons. */
    private static void saveDialog(String text, int button) {
        // Always acts on the newest dialog, so it must be called right after the tap that opened
        // the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null text skips typing and just taps the button.
        if (text != null) {
            editText(dialog.getWindow().getDecorView()).setText(text);
        }
        dialog.getButton(button).performClick();
        // Runs the main-looper work the click posted, so its effects are visible when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the avatar row, then the popup's option; returns what the screen asked the host for. */
    private static Intent pickAvatar(Activity info, int option) {
        // Tapping the avatar row opens a popup whose option ids (`share` or `share_friend`) choose
        // the picture source.
        info.findViewById(R.id.head_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        // Returns the exact intent, because `receiveResult` needs it to route the answer back.
        return shadowOf(info).getNextStartedActivityForResult().intent;
    }

    private static Bitmap picture(int width, int height, int color) {
        // Fills the bitmap with one colour so any pixel read in `shows` gives that colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Compares width and the pixel at (1, 1) only; height is not checked.
     */
    private static boolean shows(ImageView view, int width, int color) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            // Anything other than a `BitmapDrawable` means no picture has been set yet.
            return false; // the layout's placeholder
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getWidth() == width && bitmap.getPixel(1, 1) == color;
    }

    /** YunStorageUtils' "avatar stored" broadcasts so far. */
    private static long avatarBroadcasts() {
        // Counts every matching broadcast sent since the test began, not just new ones.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "com.renrirex.safetyseat2.getusericon".equals(intent.getAction())).count();
    }

    /**
     * Returns the text after any `TextWatcher` on the field has changed it.
     */
    private static String typed(EditText edit, String text) {
        edit.setText(text);
        return edit.getText().toString();
    }

    /**
     * Depth-first search that returns the first `EditText` found, or null if the tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
