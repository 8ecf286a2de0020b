/*
 * Follows StartActivity's routing. With the first-launch flag unset it opens GuideActivity, and
 * the guide's start button clears that flag and leads to LoginActivity, or to MainPageActivity
 * when a user is stored. With the flag already set and a stored user, StartActivity goes straight
 * to the main page.
 */
package com.renrirex.safetyseat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.net.interfaces.PersonalInformation;
import com.renrirex.safetyseatnative2.R;

import org.junit.Test;

/** Jobs 1 and 2: launch routing and the first-launch guide. */
public class StartActivityTest extends AppTestBase {

    @Test
    public void firstLaunchShowsTheGuideOnceThenLogin() throws Exception {
        Activity guide = follow(launch(StartActivity.class));
        assertEquals(GuideActivity.class, guide.getClass());

        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(LoginActivity.class, follow(guide).getClass());
        assertFalse(SettingManager.getInstance().getFirstCount());

        // the next launch skips the guide
        assertEquals(LoginActivity.class, follow(launch(StartActivity.class)).getClass());
    }

    @Test
    public void storedUserGoesToTheMainPage() throws Exception {
        // Stands for a later launch, after the guide has been seen.
        SettingManager.getInstance().setFirstCount();
        PersonalInformation pi = new PersonalInformation();
        pi.setUser_id("7");
        // A stored PersonalInformation with a user id is what counts as a logged-in user.
        DBUtils.db.updateOrInsert(pi);

        Activity start = launch(StartActivity.class);
        // Only the started intent is checked; the main page itself is never launched.
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideGoesToTheMainPageForAStoredUser() throws Exception {
        PersonalInformation pi = new PersonalInformation();
        pi.setUser_id("7");
        DBUtils.db.updateOrInsert(pi);

        Activity guide = follow(launch(StartActivity.class));
        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
