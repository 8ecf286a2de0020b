/*
 * Tests the feedback, help, version-update and about screens by driving the real activities
 * against the server through AppTestBase. Each test launches a screen, clicks its buttons or list,
 * then uses waitFor until a toast, list or text appears while the app's threads talk to the
 * server. It then checks the screen and what the server received. Most tests launch StartActivity
 * first so that start-up state exists before the screen under test opens.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseatnative2.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

/** Jobs 21 to 24: feedback, help, version update and about. */
public class ContentJobsTest extends AppTestBase {

    @Test
    public void feedbackCountsDownNeedsTenCharactersAndReachesTheServer() {
        // Feedback needs a logged-in session; the reset below shows that a rejected session makes
        // the submission fail.
        logIn();
        FeedBackActivity screen = launch(FeedBackActivity.class);
        EditText content = screen.findViewById(R.id.feedback_content);
        assertEquals("剩余500字", text(screen, R.id.remain_word));
        // 520 copies of one character, built by replacing the zero chars of a fresh array.
        content.setText(new String(new char[520]).replace('\0', '好'));
        // The field keeps only 500 of the 520, so the counter reaches 0 and never goes below it.
        assertEquals(500, content.length());
        assertEquals("剩余0字", text(screen, R.id.remain_word));

        content.setText("太短了");
        screen.findViewById(R.id.submit_btn).performClick();
        assertEquals("反馈不能少于10个字", latestToast());
        // A submission that is too short leaves the screen open.
        assertFalse(screen.isFinishing());

        String feedback = "报警声音太小了，希望能再调大一些。";
        content.setText(feedback);
        // The counter shows 500 minus the length typed.
        assertEquals("剩余" + (500 - feedback.length()) + "字", text(screen, R.id.remain_word));
        screen.findViewById(R.id.submit_btn).performClick();
        waitFor("提交成功", () -> "提交成功".equals(latestToast()));
        assertTrue(screen.isFinishing());
        assertEquals(feedback, server.lastFeedback());

        server.reset(); // the server restarted: it rejects this phone's session
        FeedBackActivity again = launch(FeedBackActivity.class);
        ((EditText) again.findViewById(R.id.feedback_content)).setText("座椅的报警有时候响不停。");
        again.findViewById(R.id.submit_btn).performClick();
        waitFor("提交失败", () -> "提交失败".equals(latestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void helpShowsTheListAndAChosenItem() {
        launch(StartActivity.class);
        HelpActivity help = launch(HelpActivity.class);
        ListView list = help.findViewById(R.id.help_listview);
        // The list fills in the background, so the test waits for all 4 items before reading item
        // 2.
        waitFor("the help list", () -> list.getAdapter().getCount() == 4);
        assertEquals("如何设置免打扰时段？", list.getAdapter().getItem(2));

        shadowOf(list).performItemClick(2);
        waitFor("the help content", () -> text(help, R.id.help_content).contains("免打扰时段内不会响铃或振动"));
        // The screen shows the chosen title first, followed by its content.
        assertTrue(screenText(help.getWindow().getDecorView()).startsWith("如何设置免打扰时段？\n进入“我的”"));
    }

    @Test
    public void upToDateVersionSaysSo() {
        launch(StartActivity.class);
        CommunicationAdapter.DoInstruction(DBUtils.querynewversion); // as HttpService does at start
        UpdateActivity update = launch(UpdateActivity.class);
        // The server's version is 1.0, matching the app's, so the page says it is up to date.
        assertEquals("当前已是最新版本（1.0）。", text(update, R.id.version_state));
        update.findViewById(R.id.to_update).performClick();
        assertEquals("已是最新版本！", latestToast());
    }

    @Test
    public void newerVersionAtStartOffersTheDownloadAndHandsItToTheInstaller() throws Exception {
        // Set before start-up so that the version check run by the started services sees 1.1.
        server.setNewVersion("1.1");
        logIn();
        // follow opens the main page that StartActivity started; startServices then creates the
        // services that ask for the version.
        follow(launch(StartActivity.class));
        startServices();
        waitFor("the update dialog on the main page", () -> ShadowDialog.getLatestDialog() != null
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().equals("发现新版本"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("发现新版本 1.1：\n1. 优化"));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every screen started so far, so the next started activity can only be the
        // installer.
        while (app.getNextStartedActivity() != null) {
            // forget the screens opened so far
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the installer", () -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file opens as a zip with entries, so it is a real package file.
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            assertTrue(apk.size() > 0);
        }

        // the version page shows the notes and its 去更新 opens the same dialog
        UpdateActivity update = launch(UpdateActivity.class);
        assertTrue(text(update, R.id.version_state).startsWith("发现新版本 1.1"));
        update.findViewById(R.id.to_update).performClick();
        // 去更新 opens a new dialog with the same title rather than reusing the first one.
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
        assertEquals("发现新版本", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void aboutShowsWhatTheServerAnswers() {
        launch(StartActivity.class);
        AboutMeActivity about = launch(AboutMeActivity.class);
        waitFor("the about text", () -> text(about, R.id.about_content).startsWith("安全座椅助手："));
        assertEquals("https://example.com/safetyseat", text(about, R.id.about_url));
    }

    /**
     * Reads the text of the TextView with this id on the screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
