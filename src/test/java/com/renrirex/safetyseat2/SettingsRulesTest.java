/*
 * Checks the rules under the alarm settings without going through the screen. A successful
 * quiet-hours or threshold set is mirrored into the matching query object, and running that query
 * writes the values into SettingManager; quiet hours arrive from the server as minutes since
 * midnight and are stored as zero-padded HH:MM. The last test walks the four alert-method codes
 * through Test.initTestData, with bit 0 for sound and bit 1 for vibration.
 */
package com.renrirex.safetyseat2;

import static org.junit.Assert.assertEquals;

import com.renrirex.safetyseat.test.Test;
import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;

/** The rules the alarm settings rest on: CA's span and threshold branches, the alert method codes. */
public class SettingsRulesTest extends AppTestBase {

    /**
     * JUnit's Test is written in full because the imported Test is the app's own test-data class.
     */
    @org.junit.Test
    public void quietHoursFromTheServerAreStoredAsPaddedClockTimes() {
        logIn();
        // 1350 minutes is 22*60+30, stored as "22:30"; 425 is 7*60+5, stored as "07:05".
        DBUtils.setnodisturbingspan.setBegin("1350");
        DBUtils.setnodisturbingspan.setEnd("425");
        CommunicationAdapter.DoInstruction(DBUtils.setnodisturbingspan);
        // The set alone, with no query sent, has already copied its end into the query object.
        assertEquals("425", DBUtils.querynodisturbingspan.getEnd());

        // A return of 0 marks a successful instruction; only after it do the padded times appear
        // in SettingManager.
        assertEquals(0, CommunicationAdapter.DoInstruction(DBUtils.querynodisturbingspan));
        assertEquals("22:30", SettingManager.getInstance().getAlarmSilentFrom());
        assertEquals("07:05", SettingManager.getInstance().getAlarmSilentTo());
    }

    @org.junit.Test
    public void thresholdsSetAreMirroredAndQueriedOnesReachSettingManager() {
        logIn();
        DBUtils.setallthreshold.setMin_temperature("12");
        DBUtils.setallthreshold.setMax_temperature("28");
        DBUtils.setallthreshold.setMin_humidity("20");
        DBUtils.setallthreshold.setMax_humidity("80");
        DBUtils.setallthreshold.setMax_pm25("170");
        CommunicationAdapter.DoInstruction(DBUtils.setallthreshold);
        assertEquals("12", DBUtils.queryallthreshold.getMin_temperature());
        assertEquals("28", DBUtils.queryallthreshold.getMax_temperature());
        assertEquals("20", DBUtils.queryallthreshold.getMin_humidity());
        assertEquals("80", DBUtils.queryallthreshold.getMax_humidity());
        assertEquals("170", DBUtils.queryallthreshold.getMax_pm25());

        // Only running the query copies the mirrored thresholds into SettingManager.
        assertEquals(0, CommunicationAdapter.DoInstruction(DBUtils.queryallthreshold));
        SettingManager sm = SettingManager.getInstance();
        assertEquals("12 28 20 80 170", sm.getThresholdTempMin() + " " + sm.getThresholdTempMax() + " "
                + sm.getThresholdHumiMin() + " " + sm.getThresholdHumiMax() + " " + sm.getThresholdPm25Max());
    }

    @org.junit.Test
    public void alertMethodCodesMatchTheSoundAndVibrationFlags() {
        String[] codes = {"0", "1", "2", "3"};
        for (int code = 0; code < 4; code++) {
            // For example, code 2 gives sound false and vibration true; code 3 gives both true.
            boolean sound = (code & 1) != 0;
            boolean vibrant = (code & 2) != 0;
            SettingManager.getInstance().setAlarmSound(sound);
            SettingManager.getInstance().setAlarmVibrant(vibrant);
            Test.initTestData(); // every start turns the flags into a code and back
            assertEquals(codes[code], DBUtils.setalertmethod.getAlert_method());
            assertEquals(sound, SettingManager.getInstance().getAlarmSound());
            assertEquals(vibrant, SettingManager.getInstance().getAlarmVibrant());
        }
        // Both flags are true from the last pass (code 3), so this check shows that "4" changed
        // nothing.
        DBUtils.setalertmethod.setAlert_method("4"); // no such code: the flags stay
        assertEquals(true, SettingManager.getInstance().getAlarmSound());
        assertEquals(true, SettingManager.getInstance().getAlarmVibrant());
    }
}
