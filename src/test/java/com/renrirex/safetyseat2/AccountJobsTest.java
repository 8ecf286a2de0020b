/*
 * Runs the account flows end to end against a local seat server. Each test types into real
 * activities, clicks, and waits for either a started activity or a toast, then checks the local
 * database rows and the DBUtils session. loginScreen reaches the login page through StartActivity,
 * loggedIn signs the demo account in from it, and confirm taps a settings row and then its popup's
 * sure button. Some tests put an older session back into DBUtils.personalinfo to see how the
 * server answers it.
 */
package com.renrirex.safetyseat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.net.interfaces.PersonalInformation;
import com.renrirex.safetyseat2.net.interfaces.QueryUserProfile;
import com.renrirex.safetyseat2.net.interfaces.UserBindAccount;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import seatserver.SeatServer;

/** Jobs 3 to 7: register and bind a seat, the three ways to log in, log out and unbind. */
public class AccountJobsTest extends AppTestBase {
    /**
     * Phone of the account the server already has: password 123456, user id "1", bound to seat
     * SS0000000000000001.
     */
    private static final String DEMO = "13800000000";

    /** The login screen as a later launch shows it. */
    private static Activity loginScreen() throws Exception {
        // Called before launching so StartActivity treats this as a later launch; the assert stops
        // the test early if that path no longer ends at LoginActivity.
        SettingManager.getInstance().setFirstCount();
        Activity login = follow(launch(StartActivity.class));
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the screen to open the next one or for a toast; returns the toast, null when a screen opened. */
    private static String outcome(Activity a) {
        // peek leaves the started intent queued for opened to take. A toast from an earlier click
        // also ends the wait at once, so callers that need a fresh answer reset the toasts first,
        // as loggedIn does.
        waitFor("a screen or a toast", () -> shadowOf(a).peekNextStartedActivity() != null || latestToast() != null);
        return latestToast();
    }

    private static String opened(Activity a) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next one
        // or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String code(Activity a, String phone) {
        type(a, R.id.phone, phone);
        a.findViewById(R.id.get_checkcode).performClick();
        // The code is read from the server's record for that phone, not from a message.
        waitFor("the SMS", () -> server.lastCode(phone) != null);
        return server.lastCode(phone);
    }

    private static String storedUser() {
        // The latest row's user id, or null when the table is empty; logout and unbind expect null
        // once the row is deleted.
        List<PersonalInformation> rows = DBUtils.db.query(PersonalInformation.class, null);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1).getUser_id();
    }

    /** Logs the demo user in from the login screen; returns the main page it opens. */
    private static Activity loggedIn() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.phone, DEMO);
        type(login, R.id.pwd, "123456");
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        // Null here means a screen opened, which follow then returns.
        assertEquals(null, outcome(login));
        return follow(login);
    }

    @Test
    public void registerBindsASeatAndOpensTheMainPage() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.register_btn).performClick();
        Activity register = follow(login);
        assertEquals(RegisterActivity.class, register.getClass());

        // A new phone and a seat not yet bound, so the registration succeeds and stores the user
        // locally.
        String code = code(register, "13911112222");
        type(register, R.id.checkcode, code);
        type(register, R.id.seatsn, "SS0000000000000009");
        register.findViewById(R.id.login_btn).performClick();
        assertEquals(null, outcome(register));
        assertEquals(MainPageActivity.class.getName(), opened(register));
        assertTrue(Utils.notNull(storedUser()));
        assertEquals("SS0000000000000009", DBUtils.personalinfo.getSeat_sn());
    }

    @Test
    public void registerTellsBadInputAndASeatBoundToSomeoneElse() throws Exception {
        loginScreen(); // the app starts as a user starts it, before the register screen
        // Built with a kept controller rather than launched, so the test can take the screen
        // through pause, stop and destroy at the end.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        Activity register = screen.get();
        assertEquals("", ((EditText) register.findViewById(R.id.seatsn)).getText().toString()); // the user's seat is typed
        // Ten digits starting with 2 fail PATTERN_PHONE. Each later step fixes the field that was
        // refused, showing the checks run in the order phone, seat number, code.
        type(register, R.id.phone, "2391111222");
        register.findViewById(R.id.login_btn).performClick();
        assertEquals("手机号格式不正确", latestToast());
        type(register, R.id.phone, "13911112222");
        // The hyphen is outside PATTERN_SEATSN's letters and digits.
        type(register, R.id.seatsn, "SS-1");
        register.findViewById(R.id.login_btn).performClick();
        assertEquals("座椅sn码输入不正确", latestToast());
        type(register, R.id.seatsn, "SS0000000000000001"); // the demo user's seat
        type(register, R.id.checkcode, "12a");
        register.findViewById(R.id.login_btn).performClick();
        assertEquals("短信验证码格式不正确", latestToast());

        // All input is valid now, but the seat belongs to the demo user, so the server answers
        // state 823 and no screen opens.
        type(register, R.id.checkcode, code(register, "13911112222"));
        register.findViewById(R.id.login_btn).performClick();
        waitFor("the 823 toast", () -> "不能重复绑定座椅".equals(latestToast()));
        assertEquals(null, opened(register));
        screen.pause().stop().destroy(); // leaving the screen leaves no receiver behind
        // The action string matches the one built for state 823 through
        // Utils.createIntentFilterAction.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Utils.createIntentFilterAction("823"))));
    }

    @Test
    public void passwordLoginTellsAWrongPasswordThenOpensTheMainPage() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.phone, DEMO);
        type(login, R.id.pwd, "654321");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("用户不存在或密码错误", outcome(login));

        type(login, R.id.pwd, "123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor("the main page", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainPageActivity.class.getName(), opened(login));
        assertEquals("1", storedUser());
    }

    @Test
    public void aPasswordWithAQuoteRegistersAndLogsIn() throws Exception {
        Activity login = loginScreen();
        // Registers straight through the request object, without the register screen, using a
        // password that holds a single quote and a backslash. Logging in with the same text below
        // shows it survives both requests. The test takes state "0" as success.
        DBUtils.personalinfo.setMobile_no("13911113333");
        DBUtils.personalinfo.setSeat_sn("SS0000000000000007");
        DBUtils.personalinfo.setUser_pwd("it's\\1");
        CommunicationAdapter.DoInstruction(DBUtils.userregister);
        assertEquals("0", DBUtils.userregister.getState());

        type(login, R.id.phone, "13911113333");
        type(login, R.id.pwd, "it's\\1");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(null, outcome(login));
        assertEquals(MainPageActivity.class.getName(), opened(login));
    }

    @Test
    public void passwordLoginSaysSoWhenTheServerCantBeReached() throws Exception {
        Activity login = loginScreen();
        // The private http field is read by reflection and stopped with no delay, so the login
        // request meets a closed port and the screen shows 登录失败 instead of a server answer.
        Field http = SeatServer.class.getDeclaredField("http");
        http.setAccessible(true);
        ((HttpServer) http.get(server)).stop(0);
        server = null; // the next test starts it again
        type(login, R.id.phone, DEMO);
        type(login, R.id.pwd, "123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor("the failure toast", () -> "登录失败".equals(latestToast()));
    }

    @Test
    public void smsCodeLoginOpensTheMainPage() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.checkcode, code(login, DEMO));
        // Logs in with the phone and the SMS code only, no password.
        login.findViewById(R.id.login_by_code).performClick();
        assertEquals(null, outcome(login));
        assertEquals(MainPageActivity.class.getName(), opened(login));
        assertEquals("1", storedUser());
    }

    @Test
    public void otherAccountsLogInOnceBoundInSettings() throws Exception {
        Activity login = loginScreen();
        // Before any binding, a third-party login is refused with a toast telling the user to bind
        // it in settings first.
        login.findViewById(R.id.qq).performClick();
        waitFor("the unbound toast", () -> "此账号尚未绑定，请先用手机号登录后在设置中绑定".equals(latestToast()));

        loggedIn();
        Activity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.third_login_set).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        int[] platforms = {R.id.qq, R.id.weixin, R.id.weibo};
        for (int id : platforms) {
            // Counted before each click because the broadcast list keeps every broadcast of the
            // test; waiting for growth ties each wait to its own platform's reply.
            int before = bindReplies();
            dialog.findViewById(id).performClick();
            waitFor("the binding", () -> bindReplies() > before);
        }

        for (int id : platforms) {
            Activity again = launch(LoginActivity.class);
            again.findViewById(id).performClick();
            // every login screen still open hears the success; this one opens the main page and closes
            waitFor("the main page", again::isFinishing);
            assertEquals(MainPageActivity.class.getName(), opened(again));
        }
    }

    /**
     * Counts the success broadcasts for UserBindAccount, whose action Utils builds from the class
     * name.
     */
    private static int bindReplies() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (i.getAction().equals(Utils.createIntentFilterAction(UserBindAccount.class))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void logoutFromTheSettingsGoesBackToLogin() throws Exception {
        Activity main = loggedIn();
        // Services are started so that logout has something to stop; countStopped below expects
        // exactly two stop requests.
        startServices();
        // Kept to put back later. Logout replaces DBUtils.personalinfo, which is also how the wait
        // below sees the request finish.
        PersonalInformation session = DBUtils.personalinfo;

        main.findViewById(R.id.to_me).performClick();
        waitFor("the Me page", () -> main.findViewById(R.id.me_listview) != null);
        ListView rows = main.findViewById(R.id.me_listview);
        // Row 1 of the Me list opens the settings screen for a result; the intent is captured so
        // the result can be handed back later.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult forSettings = shadowOf(main).getNextStartedActivityForResult();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, forSettings.intent).setup().get();

        confirm(settings, R.id.do_logout);
        assertEquals(null, storedUser());
        waitFor("the logout request", () -> DBUtils.personalinfo != session);
        assertEquals(2, countStopped(main));
        // the session the server gave is over
        DBUtils.personalinfo = session;
        QueryUserProfile profile = new QueryUserProfile();
        CommunicationAdapter.DoInstruction(profile);
        // An empty state is what the server gives back for that ended session.
        assertEquals("", profile.getState());

        assertTrue(settings.isFinishing());
        shadowOf(main).receiveResult(forSettings.intent, shadowOf(settings).getResultCode(), null);
        // With the result delivered, main opens a screen that in turn opens LoginActivity, hence
        // the two follows.
        assertEquals(LoginActivity.class, follow(follow(main)).getClass());
    }

    @Test
    public void unbindDropsTheSeatOnTheServer() throws Exception {
        Activity main = loggedIn();
        PersonalInformation session = DBUtils.personalinfo;
        confirm(launch(SettingActivity.class), R.id.unbind);
        assertEquals(null, storedUser());
        waitFor("the unbind request", () -> DBUtils.personalinfo != session);

        // a main page still open hears 806 on its next request, says so and goes to login
        DBUtils.personalinfo = session;
        CommunicationAdapter.DoInstruction(DBUtils.querycarenvironmentdata);
        waitFor("the 806 toast", () -> "未绑定座椅".equals(latestToast()));
        assertEquals(LoginActivity.class.getName(), opened(main));

        Activity login = launch(LoginActivity.class);
        type(login, R.id.phone, DEMO);
        type(login, R.id.pwd, "123456");
        login.findViewById(R.id.login_btn).performClick();
        // The demo account exists but no longer has a seat, so the password login gets state 822
        // instead of opening the main page.
        waitFor("the 822 toast", () -> "该用户尚未绑定座椅，请先注册".equals(latestToast()));
    }

    /** Taps a settings row that asks for confirmation, then the popup's confirm button. */
    private static void confirm(Activity settings, int row) {
        settings.findViewById(row).performClick();
        // The confirmation is a popup window, found as the latest one the application shadow
        // recorded.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.sure).performClick();
    }

    private static int countStopped(Activity a) {
        int n = 0;
        // Each call removes one stopped-service record, so the count drains the queue and a second
        // count gives 0.
        while (shadowOf(a).getNextStoppedService() != null) {
            n++;
        }
        return n;
    }
}
