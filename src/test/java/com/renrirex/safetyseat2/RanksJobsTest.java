/*
 * Builds three users on the test server the way the app would, then drives the ranks page, the
 * rank list screen and adding or removing friends. Checks read screen text and toasts, or
 * `DBUtils` state when no screen is involved. `threeUsers` creates the data: each `user` call
 * binds a seat with an SMS code, which makes that user current, then reports seat readings and
 * submits driving events. `ranksPage` then logs the demo user back in through the login screen.
 * Results arrive asynchronously, so most checks poll with `waitFor`.
 */
package com.renrirex.safetyseat2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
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
import com.renrirex.safetyseat2.net.interfaces.QueryUserFavs;
import com.renrirex.safetyseat2.net.interfaces.SubmitDrivingData;
import com.renrirex.safetyseat2.utils.YunStorageUtils;
import com.renrirex.safetyseatnative2.R;

import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/** Jobs 13-15: the ranks page, adding a friend by phone, the rank lists with likes; CA's rank branches. */
public class RanksJobsTest extends AppTestBase {
    private static final String DEMO = "13800000000";
    /**
     * Read in `ranks` order (general, behaviour, environment), each as rank then percent. With the
     * scores in `threeUsers`' comment, the demo user's general 90 is second of three and shows
     * 50%.
     */
    private static final String ALL_RANKS = "2 50% 3 0% 1 50%";
    /**
     * User ids of the second and third users, set by `threeUsers`.
     */
    private String li, wang;

    /**
     * Three users made as the app makes them: each binds its seat with the SMS code (the demo
     * account's seat answers 802), names itself, its seat reports once, it submits its driving
     * events. 小李 has an avatar; 小王 likes 小李's driving. The session left is 小王's.
     * Environment / driving / general: 演示用户 100/80/90, 小李 100/100/100, 小王 70/100/85.
     */
    private void threeUsers() throws Exception {
        Test.initTestData();
        // Ten rapid accelerations against zero for the others; from this the demo user's lower
        // driving score is expected.
        user(DEMO, "SS0000000000000001", null, 25, 10);
        li = user("13900000001", "SS0000000000000002", "小李", 25, 0);
        // A 6 by 4 PNG: the width 6 is how the rank list later recognises this avatar.
        BufferedImage img = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        post("/avatar?user_id=" + li, png.toByteArray());
        // Temperature 33 against 25 for the others, from which this user's lower environment score
        // is expected.
        wang = user("13900000002", "SS0000000000000003", "小王", 33, 0);
        // Sent from the third user's session, because the last `user` call made it current.
        DBUtils.setuserfavs.setTo_user_id(li);
        DBUtils.setuserfavs.setRank_type("2");
        DBUtils.setuserfavs.setIs_add(true);
        assertEquals(0, CommunicationAdapter.DoInstruction(DBUtils.setuserfavs));
        // Empties the avatar cache so the rank screens must fetch avatars from the server.
        YunStorageUtils.usericons.clear();
    }

    private String user(String phone, String sn, String name, int temperature, int events) throws Exception {
        DBUtils.getmobileidentifyingcode.setMobile_no(phone);
        CommunicationAdapter.DoInstruction(DBUtils.getmobileidentifyingcode);
        DBUtils.bindsafetyseat.setMobile_phone1(phone);
        // The bind request needs the SMS code just sent to this phone, read back from the test
        // server.
        DBUtils.bindsafetyseat.setCheck_code(server.lastCode(phone));
        DBUtils.personalinfo.setSeat_sn(sn);
        CommunicationAdapter.DoInstruction(DBUtils.bindsafetyseat);
        if (name != null) {
            DBUtils.setusername.setUser_name(name);
            CommunicationAdapter.DoInstruction(DBUtils.setusername);
        }
        // One seat report per user, sent to `/device` with its own temperature.
        post("/device", ("seat_sn=" + sn + "&temperature=" + temperature + "&humidity=50").getBytes());
        // A fresh instance per user, so no event count carries over from the previous user.
        DBUtils.submitdrivingdata = new SubmitDrivingData();
        DBUtils.submitdrivingdata.setRapid_accelerate_times(events);
        // Return code and state are joined so one check needs both to be 0.
        assertEquals("00", CommunicationAdapter.DoInstruction(DBUtils.submitdrivingdata) + DBUtils.submitdrivingdata.getState());
        // After binding, `DBUtils.personalinfo` holds the new user, so this returns that user's
        // id.
        return DBUtils.personalinfo.getUser_id();
    }

    private static void post(String path, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HTTPCommunicator.getServerUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, c.getResponseCode());
    }

    /** Logs out as the app does, logs the demo user in from the login screen, shows page 2. */
    private Activity ranksPage() throws Exception {
        threeUsers();
        // Deleting the stored user is the logout step. The start screen then leads to login.
        DBUtils.db.delete(DBUtils.personalinfo, true);
        SettingManager.getInstance().setFirstCount();
        Activity login = follow(launch(StartActivity.class));
        ((EditText) login.findViewById(R.id.phone)).setText(DEMO);
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // The click starts the main page only once the login answer arrives, so the test waits for
        // that start.
        waitFor("the main page", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = follow(login);
        startServices();
        ((ViewPager) main.findViewById(R.id.show_page)).setCurrentItem(2);
        waitFor("the ranks", () -> ranks(main).equals(ALL_RANKS));
        return main;
    }

    private static String ranks(Activity main) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {R.id.general_rank, R.id.general_top_percent, R.id.behavior_rank,
                R.id.behavior_top_percent, R.id.environment_rank, R.id.environment_top_percent}) {
            sb.append(sb.length() > 0 ? " " : "").append(((TextView) main.findViewById(id)).getText());
        }
        return sb.toString();
    }

    /**
     * Opens the add-friend dialog, types the phone into the `EditText` nested two levels inside
     * the custom view, confirms, and waits for the given toast.
     */
    private static void addFriend(Activity main, String phone, String toast) {
        main.findViewById(R.id.iv_jiahao).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0))
                .setText(phone);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(toast, () -> toast.equals(latestToast()));
    }

    /** The list row showing that user's name. */
    private static View row(Activity list, String name) {
        // Only the list's current child views are searched, so a row not laid out yet gives null.
        ListView lv = (ListView) list.findViewById(R.id.rank_listview);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (name.equals(((TextView) lv.getChildAt(i).findViewById(R.id.user_name)).getText().toString())) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }

    private static String rowText(Activity list, String name) {
        View row = row(list, name);
        // Null when the row is missing, otherwise its texts on one line, separated by spaces.
        return row == null ? null : screenText(row).replace('\n', ' ').trim();
    }

    @org.junit.Test
    public void ranksPageShowsOwnRanksAmongAllAndAmongFriends() throws Exception {
        Activity main = ranksPage();
        main.findViewById(R.id.turn_friend).performClick();
        // The demo user has no friends yet, so it is first of one in each kind, with 0%.
        waitFor("the friends' ranks", () -> ranks(main).equals("1 0% 1 0% 1 0%"));
        main.findViewById(R.id.turn_all).performClick();
        // Switching back needs no wait: the all-users numbers are already loaded.
        assertEquals(ALL_RANKS, ranks(main));
    }

    @org.junit.Test
    public void addFriendByPhoneRefreshesTheFriendsRanks() throws Exception {
        Activity main = ranksPage();
        main.findViewById(R.id.turn_friend).performClick();
        // An unknown number is refused with its own toast, and nothing is added.
        addFriend(main, "13900000009", "此好友未注册");
        addFriend(main, "13900000002", "添加好友成功");
        // With one friend, the demo user leads two of the three kinds, which show 100%.
        waitFor("the friends' ranks with 小王", () -> ranks(main).equals("1 100% 2 0% 1 100%"));
        // Adding the same friend again gives a different toast.
        addFriend(main, "13900000002", "双方已是好友");
    }

    @org.junit.Test
    public void rankListsShowUsersLikesAndRemoveAFriend() throws Exception {
        Activity main = ranksPage();
        Intent open = null;
        // The three buttons must open the rank screen with `ranktype` 0, 1 and 2, all in all-users
        // mode.
        for (int[] r : new int[][] {{R.id.rank_shushidu, 0}, {R.id.rank_huanjing, 1}, {R.id.rank_jiashi, 2}}) {
            main.findViewById(r[0]).performClick();
            open = shadowOf(main).getNextStartedActivity();
            assertEquals(r[1] + " true", open.getIntExtra("ranktype", -1) + " " + open.getBooleanExtra("isall", false));
        }
        // Opens the last intent read, the `ranktype` 2 list.
        Activity list = launch(RankActivity.class, open);
        assertEquals("驾驶排行榜（全部）", ((TextView) list.findViewById(R.id.title)).getText().toString());
        // Waits for the like count and for the 6-wide avatar, which only arrives once the rank
        // list fetches it.
        waitFor("小李's likes and avatar", () -> "1 小李 超过50%的用户 赞 1 点赞".equals(rowText(list, "小李"))
                && ((ImageView) row(list, "小李").findViewById(R.id.user_icon)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) row(list, "小李").findViewById(R.id.user_icon)).getDrawable())
                        .getBitmap().getWidth() == 6);
        assertEquals("2 小王 超过50%的用户 赞 0 点赞", rowText(list, "小王"));
        // The demo user's own row ends after the count, without a like button label.
        assertEquals("3 演示用户 超过0%的用户 赞 0", rowText(list, "演示用户"));

        row(list, "小李").findViewById(R.id.favs_btn).performClick();
        // A like raises the count from 1 to 2 and switches the button label.
        waitFor("the like", () -> "点赞成功".equals(latestToast()) && "1 小李 超过50%的用户 赞 2 取消赞".equals(rowText(list, "小李")));
        row(list, "小李").findViewById(R.id.favs_btn).performClick();
        // Unliking restores the count of 1 and the original label.
        waitFor("the unlike", () -> "已取消点赞".equals(latestToast()) && "1 小李 超过50%的用户 赞 1 点赞".equals(rowText(list, "小李")));

        addFriend(main, "13900000002", "添加好友成功");
        // The friends list holds two users only after the add refreshes the friends' ranks.
        waitFor("the friends' ranks with 小王", () -> DBUtils.queryfriendsdriverrank.getGeneral_rank_list().size() == 2);
        main.findViewById(R.id.turn_friend).performClick();
        main.findViewById(R.id.rank_shushidu).performClick();
        Activity friends = follow(main);
        assertEquals("综合排行榜（好友）", ((TextView) friends.findViewById(R.id.title)).getText().toString());
        // In a friends list, the friend's row also has a remove button.
        waitFor("the friends list", () -> "2 小王 超过0%的用户 赞 0 点赞 删除".equals(rowText(friends, "小王")));
        assertEquals("1 演示用户 超过100%的用户 赞 0", rowText(friends, "演示用户"));
        row(friends, "小王").findViewById(R.id.remove_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After removal the list keeps one row, the demo user's own.
        waitFor("小王 removed", () -> "删除好友成功".equals(latestToast())
                && ((ListView) friends.findViewById(R.id.rank_listview)).getChildCount() == 1);
        // Alone in the list again, the demo user's percent drops from 100% to 0%.
        assertEquals("1 演示用户 超过0%的用户 赞 0", rowText(friends, "演示用户"));
    }

    /** After each rank query CA asks the likes once per rank type, for the users of that type's list. */
    @org.junit.Test
    public void rankRepliesAskTheLikesOncePerRankType() throws Exception {
        threeUsers(); // 小王's session
        DBUtils.queryuserfavs = new QueryUserFavs();
        assertEquals(0, CommunicationAdapter.DoInstruction(DBUtils.querydriverrank));
        // Three users times three rank types gives nine like entries.
        waitFor("the likes", () -> DBUtils.queryuserfavs.getUser_favs().size() == 9);
        TreeSet<String> keys = new TreeSet<String>();
        // The demo user's id is "1"; keys take the form id, underscore, rank type.
        for (String id : Arrays.asList("1", li, wang)) {
            keys.addAll(Arrays.asList(id + "_0", id + "_1", id + "_2"));
        }
        assertEquals(keys, new TreeSet<String>(DBUtils.queryuserfavs.getUser_favs().keySet()));
        // The like was sent under rank type "2", so only the second user's type-2 entry counts it
        // and marks it as this session's like.
        assertEquals(1, DBUtils.queryuserfavs.getUser_favs().get(li + "_2").getAll_favs());
        assertEquals(true, DBUtils.queryuserfavs.getUser_favs().get(li + "_2").getMy_favs());
        // Likes are kept per rank type, so the same user's type-0 entry stays at 0.
        assertEquals(0, DBUtils.queryuserfavs.getUser_favs().get(li + "_0").getAll_favs());

        DBUtils.queryuserfavs = new QueryUserFavs(); // 小王 has no friends: only his own likes
        assertEquals(0, CommunicationAdapter.DoInstruction(DBUtils.queryfriendsdriverrank));
        // The friends list holds only the current user, so three entries, one per type.
        waitFor("the friends' likes", () -> DBUtils.queryuserfavs.getUser_favs().size() == 3);
        assertEquals(new HashSet<String>(Arrays.asList(wang + "_0", wang + "_1", wang + "_2")),
                DBUtils.queryuserfavs.getUser_favs().keySet());
    }
}
