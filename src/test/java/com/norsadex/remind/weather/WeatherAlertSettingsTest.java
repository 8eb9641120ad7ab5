/*
 * Robolectric tests for the weather alert settings screen. WeatherTestSupport.setUp runs before
 * each test. Every +/− button and weather checkbox writes its preference at once, and the value
 * must also reach the shared-preferences XML file and reappear when the screen is reopened. The
 * steppers stop at fixed bounds. The change value, being a difference, gets bounds scaled by 9/5
 * under °F.
 */
package com.norsadex.remind.weather;

import android.widget.CheckBox;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.weather.alert.WeatherAlertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherAlertSettingsTest {
    /**
     * Read after WeatherTestSupport.setUp, so it refers to the preferences that setup prepared.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        WeatherTestSupport.setUp();
        prefs = AlarmClockApplication.getPrefs();
    }

    private WeatherAlertActivity open() {
        return Robolectric.buildActivity(WeatherAlertActivity.class).setup().get();
    }

    /** Each change on the screen is stored at once and is there again when the screen reopens. */
    @Test
    public void keepsEachChange() {
        // No unit is set here, and the "10°C" label shows that Celsius is in effect.
        prefs.getWeatherAlertTemperatureBelowValue().put(10);
        prefs.getWeatherAlertTemperatureChangeValue().put(4);
        WeatherAlertActivity screen = open();
        assertEquals("10°C", ((TextView) screen.findViewById(R.id.below_value_view)).getText().toString());
        // Below goes 10 to 11 and turns the below rule on; change goes 4 to 3.
        screen.findViewById(R.id.below_add_view).performClick();
        screen.findViewById(R.id.change_minus_view).performClick();
        ((CheckBox) screen.findViewById(R.id.clouds_checkbox)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.rain_checkbox)).setChecked(false);
        ((CheckBox) screen.findViewById(R.id.clear_checkbox)).setChecked(true);
        // The final set still holds Snow and Thunderstorm, which were not touched. Clouds and
        // Clear are added and Rain is removed.
        assertEquals(11, (int) prefs.getWeatherAlertTemperatureBelowValue().get());
        assertTrue(prefs.getWeatherAlertTemperatureBelowEnable().get());
        assertEquals(3, (int) prefs.getWeatherAlertTemperatureChangeValue().get());
        assertEquals(new HashSet<>(Arrays.asList("Clear", "Clouds", "Snow", "Thunderstorm")),
                prefs.getWeatherAlertWeathers().get());
        // What is written to the preferences file, as a restarted app reads it.
        final File file = new File(screen.getApplicationInfo().dataDir, "shared_prefs/AlarmClockPreference.xml");
        // The file is written after the preference itself, so the test polls until Clear appears
        // and only then checks that Rain is gone.
        TestWait.until(() -> read(file).contains("<string>Clear</string>"));
        assertFalse(read(file).contains("<string>Rain</string>"));

        // A newly built screen must show the stored values.
        screen = open();
        assertEquals("11°C", ((TextView) screen.findViewById(R.id.below_value_view)).getText().toString());
        assertTrue(((CheckBox) screen.findViewById(R.id.clouds_checkbox)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.rain_checkbox)).isChecked());
    }

    /**
     * Returns "" while the file cannot be read, which lets the wait above keep polling until the
     * file exists.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** −/+ stop at the bounds: 55 °C, change 1 °C, −40 °C; under °F the change stops at 2 and 54. */
    @Test
    public void valuesStopAtTheirBounds() {
        // Each value starts on a bound: below at its top of 55, change at its bottom of 1, and
        // above at its bottom of −40.
        prefs.getWeatherAlertTemperatureBelowValue().put(55);
        prefs.getWeatherAlertTemperatureChangeValue().put(1);
        prefs.getWeatherAlertTemperatureAboveValue().put(-40);
        WeatherAlertActivity screen = open();
        screen.findViewById(R.id.below_add_view).performClick();
        screen.findViewById(R.id.change_minus_view).performClick();
        screen.findViewById(R.id.above_minus_view).performClick();
        // The clicks past each bound leave every value unchanged, and the below rule stays off.
        assertEquals(55, (int) prefs.getWeatherAlertTemperatureBelowValue().get());
        assertEquals(1, (int) prefs.getWeatherAlertTemperatureChangeValue().get());
        assertEquals(-40, (int) prefs.getWeatherAlertTemperatureAboveValue().get());
        assertFalse(prefs.getWeatherAlertTemperatureBelowEnable().get());
        prefs.getTemperatureUnit().put(1); // -40 °C is -40 °F: the same bound
        // The screen is reopened under °F and above is pressed once more: −40 must still hold.
        open().findViewById(R.id.above_minus_view).performClick();
        assertEquals(-40, (int) prefs.getWeatherAlertTemperatureAboveValue().get());
        // Under °F the change value, a difference, runs from 2 to 54 (1 and 30 °C scaled by 9/5).
        prefs.getWeatherAlertTemperatureChangeValue().put(7);
        // From 7, five presses reach 2 and the sixth press is refused.
        screen = open();
        for (int i = 0; i < 6; i++) screen.findViewById(R.id.change_minus_view).performClick();
        assertEquals(2, (int) prefs.getWeatherAlertTemperatureChangeValue().get());
        // 53 presses from 2 would reach 55, but the value stops at 54 and the label shows it in
        // °F.
        for (int i = 0; i < 53; i++) screen.findViewById(R.id.change_add_view).performClick();
        assertEquals(54, (int) prefs.getWeatherAlertTemperatureChangeValue().get());
        assertEquals("54°F", ((TextView) screen.findViewById(R.id.change_value_view)).getText().toString());
    }
}
