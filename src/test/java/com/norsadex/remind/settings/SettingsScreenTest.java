/*
 * Robolectric tests for the Settings screen. clickRow builds a new SettingsActivity for every
 * click, checks that the click finishes it and returns the one activity it started. Rows open
 * their own screens, or a chooser for a plain-text share. The temperature row switches between °F
 * and °C, converts the three alert thresholds with it and refetches the weather from a local
 * forecast server.
 */
package com.norsadex.remind.settings;

import android.content.Intent;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.language.LanguageActivity;
import com.norsadex.remind.permission.AutoStartActivity;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.weather.alert.WeatherAlertActivity;
import com.norsadex.remind.weather.cache.WeatherCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Builds a new SettingsActivity on every call.
     */
    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Clicks a row; every row closes Settings. Returns what the row started. */
    private Intent clickRow(int id) {
        // A fresh instance per row keeps the started-activity queue limited to this single click.
        SettingsActivity activity = open();
        activity.findViewById(id).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        assertEquals(WeatherAlertActivity.class.getName(), clickRow(R.id.weather_alert_layout).getComponent().getClassName());
        assertEquals(NotePasswordActivity.class.getName(), clickRow(R.id.password_layout).getComponent().getClassName());
        assertEquals(LanguageActivity.class.getName(), clickRow(R.id.language_layout).getComponent().getClassName());
        assertEquals(AutoStartActivity.class.getName(), clickRow(R.id.permission_layout).getComponent().getClassName());
    }

    @Test
    public void shareRowSendsTheShareText() {
        // Share goes through an ACTION_CHOOSER whose EXTRA_INTENT is a text/plain SEND carrying
        // settings_share_content.
        Intent chooser = clickRow(R.id.share_layout);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(AlarmClockApplication.getAppContext().getString(R.string.settings_share_content),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unitToggleSwitchesUnitConvertsThresholdsAndRefreshesWeather() throws Exception {
        // Starts the forecast server and clears the cached city, so a later hasCity shows that the
        // toggle fetched the weather again.
        TestWait.startForecastServer();
        WeatherCache.getInstance().setCity(null);
        AppPreferences prefs = AlarmClockApplication.getPrefs();
        // The weather refresh needs a stored location.
        prefs.getLastLocation().put("13.4, 52.5");
        // These are °F values, as the "Change to °C" label confirms. 50 and 86 are absolute
        // temperatures.
        prefs.getWeatherAlertTemperatureBelowValue().put(50);
        prefs.getWeatherAlertTemperatureAboveValue().put(86);
        prefs.getWeatherAlertTemperatureChangeValue().put(9); // a difference: scaled only
        TextView label = (TextView) open().findViewById(R.id.change_temperature_text_view);
        assertEquals("Change to °C", label.getText().toString());

        clickRow(R.id.change_temperature_layout);
        // After the toggle the unit is 0. 50 °F gives (50−32)×5/9 = 10, 86 °F gives (86−32)×5/9 =
        // 30, and the difference 9 gives 9×5/9 = 5 with no offset.
        assertEquals(0, (int) prefs.getTemperatureUnit().get());
        assertEquals(10, (int) prefs.getWeatherAlertTemperatureBelowValue().get());
        assertEquals(30, (int) prefs.getWeatherAlertTemperatureAboveValue().get());
        assertEquals(5, (int) prefs.getWeatherAlertTemperatureChangeValue().get());
        TestWait.until(() -> WeatherCache.getInstance().hasCity());
        // A new Settings screen shows the label for the unit now in effect.
        label = (TextView) open().findViewById(R.id.change_temperature_text_view);
        assertEquals("Change to °F", label.getText().toString());

        clickRow(R.id.change_temperature_layout);
        // Back to unit 1: 10×9/5+32 = 50, 30×9/5+32 = 86 and 5×9/5 = 9. The round trip returns
        // exactly the starting values.
        assertEquals(1, (int) prefs.getTemperatureUnit().get());
        assertEquals(50, (int) prefs.getWeatherAlertTemperatureBelowValue().get());
        assertEquals(86, (int) prefs.getWeatherAlertTemperatureAboveValue().get());
        assertEquals(9, (int) prefs.getWeatherAlertTemperatureChangeValue().get());
    }
}
