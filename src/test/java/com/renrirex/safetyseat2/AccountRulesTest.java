/*
 * Checks the rules the account requests rest on: a JSON reply parsed into a request entity, the
 * broadcast action CommunicationAdapter.DoInstruction sends for each server state, the input
 * patterns in Utils, and how PersonalInformation rows are stored in MyDataBase. Each test works on
 * the shared DBUtils entities against the server that AppTestBase resets, so a value set on an
 * entity in one step carries into the next request of the same test. The helpers sent and told
 * turn a request, and an expected state or entity, into lists of broadcast actions that can be
 * compared. server.lastCode carries the SMS code from the code request into the login and bind
 * steps.
 */
package com.renrirex.safetyseat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.adapters.CommunicationUntil;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.database.MyDataBase;
import com.renrirex.safetyseat2.net.interfaces.BindSafetySeat;
import com.renrirex.safetyseat2.net.interfaces.DBEntity;
import com.renrirex.safetyseat2.net.interfaces.GetMobileIdentifyIngCode;
import com.renrirex.safetyseat2.net.interfaces.PersonalInformation;
import com.renrirex.safetyseat2.net.interfaces.QueryHelpList;
import com.renrirex.safetyseat2.net.interfaces.QueryUserProfile;
import com.renrirex.safetyseat2.net.interfaces.UNBindSafetySeat;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByMobile;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByPWD;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByQQ;
import com.renrirex.safetyseat2.utils.Utils;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the account jobs rest on: reading replies, CA's state broadcasts, input patterns, the stored user. */
public class AccountRulesTest extends AppTestBase {
    /**
     * The phone of the account in the server's seed data; logIn in AppTestBase signs in with the
     * same number and password 123456.
     */
    private static final String DEMO = "13800000000";

    @Before
    public void sharedObjects() {
        com.renrirex.safetyseat.test.Test.initTestData();
    }

    @Test
    public void aReplyFillsTheEntityThroughItsSetters() throws Exception {
        UserLoginByPWD login = new UserLoginByPWD(DEMO, "123456", "5", null);
        // The reply has spaces around it and a null message, so parsing must tolerate both;
        // user_id arrives as the number 7 and is read back as the string "7".
        CommunicationUntil.parseToEiInfo(" {\"state\":\"0\",\"message\":null,\"user_id\":7,\"check_code\":\"tok\","
                + "\"seat_sn\":\"SS1\",\"mobile_no\":\"1\"} ", login);
        assertEquals("0", login.getState());
        assertNull(login.getMessage());
        assertEquals("7", login.getUser_id());
        assertEquals("5", login.getSeat_id()); // not in the reply
        // The reply's mobile_no "1" does not replace the number from the constructor in the
        // request JSON.
        assertTrue(login.getJson().contains("mobile_no:'" + DEMO + "'")); // not a reply field
        // the login's setters write the current user, whose setters store it
        assertEquals("tok", DBUtils.personalinfo.getCheck_code());
        assertEquals("7", lastStored().getUser_id());
        assertEquals("SS1", lastStored().getSeat_sn());

        QueryHelpList help = new QueryHelpList();
        CommunicationUntil.parseToEiInfo("{\"state\":\"0\",\"help_id\":[{\"help_id\":1,\"title\":\"t\"}]}", help);
        // A nested array is kept as its raw JSON text rather than being unpacked.
        assertEquals("[{\"help_id\":1,\"title\":\"t\"}]", help.getHelp_id());

        // A reply that is not JSON throws JSONException and leaves the fields from the earlier
        // parse as they were.
        try {
            CommunicationUntil.parseToEiInfo("<html>", login);
            fail();
        } catch (JSONException e) {
            assertEquals("7", login.getUser_id());
        }
    }

    @Test
    public void eachServerStateReachesTheScreensAsItsBroadcast() throws Exception {
        // A wrong password yields the single action for state 818; a success yields the action
        // named after the entity's class, as in the next line.
        assertEquals(told("818"), sent(new UserLoginByPWD(DEMO, "bad", null, null)));
        DBUtils.getmobileidentifyingcode.setMobile_no(DEMO);
        assertEquals(told(GetMobileIdentifyIngCode.class), sent(DBUtils.getmobileidentifyingcode));
        // Asking again for the same phone straight away is answered with state 817.
        assertEquals(told("817"), sent(DBUtils.getmobileidentifyingcode));
        String code = server.lastCode(DEMO);
        DBUtils.personalinfo.setMobile_no(DEMO);
        // Sends a code that is sure to differ from the real one: if the real code is "0000" it
        // sends "1111", otherwise "0000", so the login gets 820.
        DBUtils.userloginbymobile.setMobile_check_code(code.equals("0000") ? "1111" : "0000");
        assertEquals(told("820"), sent(DBUtils.userloginbymobile));

        // the demo seat: for another phone it is someone else's (823); its own user binding it again
        // (802) is answered like a success
        DBUtils.getmobileidentifyingcode.setMobile_no("13911112222");
        // Requests a code for the second phone so that its bind below carries a code the server
        // issued.
        sent(DBUtils.getmobileidentifyingcode);
        DBUtils.personalinfo.setSeat_sn("SS0000000000000001");
        assertEquals(told("823"), bind("13911112222", server.lastCode("13911112222")));
        assertEquals(told(BindSafetySeat.class), bind(DEMO, code));
        // Saved so it can be restored once the stale-token check is done.
        String token = DBUtils.personalinfo.getCheck_code();

        DBUtils.personalinfo.setCheck_code("stale");
        // A wrong check_code broadcasts error.check_code rather than a numbered state.
        assertEquals(told("error.check_code"), sent(new QueryUserProfile()));
        DBUtils.personalinfo.setCheck_code(token);
        assertEquals(told(UNBindSafetySeat.class), sent(new UNBindSafetySeat()));
        // After the unbind, the car-environment query is answered with 806, and a correct password
        // login with 822.
        assertEquals(told("806"), sent(DBUtils.querycarenvironmentdata));
        assertEquals(told("822"), sent(new UserLoginByPWD(DEMO, "123456", null, null)));

        // an account bound to no one: the login screen tells it itself
        DBUtils.userloginbyqq.setAccount_id("nobody");
        // An unknown QQ account broadcasts nothing; state 828 is left on the entity for the login
        // screen to read.
        assertEquals(new ArrayList<String>(), sent(DBUtils.userloginbyqq));
        assertEquals("828", DBUtils.userloginbyqq.getState());
    }

    @Test
    public void smsLoginSendsTheNumberSetOnTheRequest() {
        DBUtils.getmobileidentifyingcode.setMobile_no(DEMO);
        sent(DBUtils.getmobileidentifyingcode);
        // Only the request's own mobile_no is set, not personalinfo's, so the login must send this
        // number.
        DBUtils.userloginbymobile.setMobile_no(DEMO);
        DBUtils.userloginbymobile.setMobile_check_code(server.lastCode(DEMO));
        assertEquals(told(UserLoginByMobile.class), sent(DBUtils.userloginbymobile));
    }

    /**
     * Fills the shared bind entity with the phone and SMS code, then sends it.
     */
    private static List<String> bind(String phone, String code) {
        DBUtils.bindsafetyseat.setMobile_phone1(phone);
        DBUtils.bindsafetyseat.setCheck_code(code);
        return sent(DBUtils.bindsafetyseat);
    }

    /** The actions CA broadcast for one request. */
    private static List<String> sent(DBEntity e) {
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        assertEquals(0, CommunicationAdapter.DoInstruction(e));
        List<String> actions = new ArrayList<String>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    /**
     * One-element list, because a request broadcasts at most one action.
     */
    private static List<String> told(String code) {
        return Arrays.asList(Utils.createIntentFilterAction(code));
    }

    private static List<String> told(Class<?> entity) {
        return Arrays.asList(Utils.createIntentFilterAction(entity));
    }

    @Test
    public void patternsAcceptOnlyWellFormedInput() {
        assertTrue(check("13800000000", Utils.PATTERN_PHONE, 11));
        // Ten and twelve digits, a leading 2, a letter and empty text are all rejected.
        for (String bad : new String[] {"1380000000", "138000000001", "23800000000", "1380000000a", ""}) {
            assertFalse(bad, check(bad, Utils.PATTERN_PHONE, 11));
        }
        // Exactly four digits; a leading zero is allowed.
        assertTrue(check("0123", Utils.PATTERN_CHECKCODE, 4));
        for (String bad : new String[] {"123", "12345", "12a4"}) {
            assertFalse(bad, check(bad, Utils.PATTERN_CHECKCODE, 4));
        }
        // an 18-character SN, checked against 20
        assertTrue(check("898602B00115008297", Utils.PATTERN_SEATSN, 20));
        assertTrue(check("SS000000000000000001", Utils.PATTERN_SEATSN, 20));
        for (String bad : new String[] {"SS0000000000000000001", "SS-1", "座椅", ""}) {
            assertFalse(bad, check(bad, Utils.PATTERN_SEATSN, 20));
        }
        // The length argument is a maximum: the same 18-character SN fails against 10.
        assertFalse(check("898602B00115008297", Utils.PATTERN_SEATSN, 10));

        // "小明abc1" counts as 6 characters and passes; 3 or 11 characters, or an apostrophe, fail.
        assertTrue(check("小明abc1", Utils.PATTERN_NICKNAME, 4, 10, false));
        assertFalse(check("abc", Utils.PATTERN_NICKNAME, 4, 10, false));
        assertFalse(check("abcdefghijk", Utils.PATTERN_NICKNAME, 4, 10, false));
        assertFalse(check("ab'cd", Utils.PATTERN_NICKNAME, 4, 10, false));
        // With fixed true the length must equal max: "1234" passes with max 4 and fails with max
        // 5.
        assertTrue(check("1234", Utils.PATTERN_CHECKCODE, 1, 4, true));
        assertFalse(check("1234", Utils.PATTERN_CHECKCODE, 1, 5, true));
    }

    /**
     * checkPattern reads its text from a widget, so the helper wraps the text in an EditText.
     */
    private static boolean check(String text, String pattern, int length) {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText(text);
        return Utils.checkPattern(edit, pattern, length);
    }

    private static boolean check(String text, String pattern, int min, int max, boolean fixed) {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText(text);
        return Utils.checkPattern(edit, pattern, min, max, fixed);
    }

    @Test
    public void theStoredUserIsInsertedUpdatedQueriedAndDeleted() {
        MyDataBase db = DBUtils.db;
        // updateOrInsert returns the new row id, which is positive.
        long id = db.updateOrInsert(new PersonalInformation(DEMO, "imei", "7", "3"));
        assertTrue(id > 0);
        PersonalInformation row = lastStored();
        assertEquals(id, row.get_id().longValue());
        // The unset check_code reads back as an empty string, which explains the trailing space.
        assertEquals(DEMO + " imei 7 3 ", row.getMobile_no() + " " + row.getMobile_sn() + " " + row.getUser_id()
                + " " + row.getSeat_id() + " " + row.getCheck_code());

        // the current user's setters update its own row
        DBUtils.personalinfo = row;
        row.setUser_name("小明");
        assertEquals(1, db.query(PersonalInformation.class, null).size());
        assertEquals("小明", lastStored().getUser_name());
        // Each list entry is a SQL condition on the row's columns; user_id 8 matches nothing.
        assertEquals(1, db.query(PersonalInformation.class, Arrays.asList("user_id='7'", "seat_id='3'")).size());
        assertEquals(0, db.query(PersonalInformation.class, Arrays.asList("user_id='8'")).size());

        // delete returns the deleted row's id as an Integer.
        assertEquals(Integer.valueOf((int) id), db.delete(row));
        assertEquals(0, db.query(PersonalInformation.class, null).size());

        db.updateOrInsert(new PersonalInformation());
        db.updateOrInsert(new PersonalInformation());
        // With true the call returns null, yet both empty rows are gone afterwards.
        assertNull(db.delete(new PersonalInformation(), true));
        assertEquals(0, db.query(PersonalInformation.class, null).size());
    }

    /**
     * The last row in query order; it throws IndexOutOfBoundsException when the table is empty.
     */
    private static PersonalInformation lastStored() {
        List<PersonalInformation> rows = DBUtils.db.query(PersonalInformation.class, null);
        return rows.get(rows.size() - 1);
    }
}
