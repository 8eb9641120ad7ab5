/*
 * Robolectric tests for the language list and the auto-start screen. Before each test, every
 * permission in PermissionList is granted to the application. Picking a language must store it,
 * apply it to the app's resources and restart MainActivity in a new, cleared task. The auto-start
 * screen starts a battery-optimization request on setup. Its Next button opens a settings screen
 * that depends on the device maker, records two preference flags and finishes. Its "never ask
 * again" box stops startIfNotConfirmed from opening the screen at all.
 */
package com.norsadex.remind.settings;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.language.LanguageActivity;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.permission.AutoStartActivity;
import com.norsadex.remind.permission.PermissionList;
import com.norsadex.remind.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndAutoStartTest {

    @Before
    public void grantPermissions() {
        // Runs before each test, so every screen starts with all of the listed permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionList.getPermissions());
    }

    @Test
    public void pickDeutschStoresItAndRestartsMainScreen() {
        // Storing "en" first makes row 0 the marked row and leaves row 3 unmarked.
        AlarmClockApplication.getPrefs().getCurrentLanguage().put("en");
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.language_list_view);
        // The list offers 23 languages.
        assertEquals(23, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.selected_view).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.selected_view).getVisibility());

        // Row 3 is Deutsch. Tapping it must store "de" and also switch the locale of the
        // application context's resources.
        list.performItemClick(null, 3, 3);
        assertEquals("de", AlarmClockApplication.getPrefs().getCurrentLanguage().get());
        assertEquals("de", AlarmClockApplication.getAppContext().getResources().getConfiguration().locale.getLanguage());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags are compared with equals, so the intent must carry exactly NEW_TASK and
        // CLEAR_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    }

    @Test
    public void autoStartNextOpensAppDetailsAndRecordsIt() {
        AutoStartActivity activity = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        // Setup alone already starts the battery-optimization request. It is taken off the queue
        // here so that the next read returns the intent from the Next click.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.auto_start_next_button).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The "package:" URI points the details screen at this app.
        assertEquals("package:" + activity.getPackageName(), details.getDataString());
        AppPreferences prefs = AlarmClockApplication.getPrefs();
        // The click sets both flags and then finishes the screen.
        assertTrue(prefs.getAutoStartClicked().get());
        assertTrue(prefs.getAlreadyReportAutoStartSetting().get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoStartNextOpensTheMakersScreen() {
        // With the maker set to Xiaomi, Next targets a component of that maker's security app. The
        // first read discards the battery request that setup started.
        ShadowBuild.setManufacturer("Xiaomi");
        AutoStartActivity activity = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.auto_start_next_button).performClick();
        assertEquals("com.miui.securitycenter.permission.PermMainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void neverAskAgainIsKept() {
        AutoStartActivity screen = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.never_ask_again_checkbox)).setChecked(true);
        // Checking the box saves the flag immediately, without any confirm step.
        assertTrue(AlarmClockApplication.getPrefs().getNeverAskAutoStart().get());

        // A bare Activity acts as the caller. Its queue is cleared first, so a null afterwards
        // means startIfNotConfirmed started nothing.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(caller).clearNextStartedActivities();
        AutoStartActivity.startIfNotConfirmed(caller);
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
