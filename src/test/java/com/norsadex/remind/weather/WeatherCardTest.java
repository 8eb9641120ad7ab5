/*
 * Robolectric tests that open MainActivity and check the weather card on it. After
 * WeatherTestSupport.setUp, one test reports a GPS location and expects five forecast cells that
 * follow the temperature-unit preference. The other turns both providers off and expects the
 * unavailable status with the grid hidden. The card fills in after setup returns, so the tests
 * poll with TestWait.until before asserting.
 */
package com.norsadex.remind.weather;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherCardTest {

    @Before
    public void setUp() throws Exception {
        WeatherTestSupport.setUp();
    }

    /** The main screen; its alarm page adds the weather card. */
    private View showCard() {
        // setup() takes the activity through create, start and resume, so the card is already
        // inflated when it is looked up.
        return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.weather_layout);
    }

    /** Berlin's five days from the forecast server, today first: 3..7 °C, in °F on request. */
    @Test
    public void cardShowsFiveDaysForTheDeviceLocation() {
        WeatherTestSupport.reportLocation(52.5, 13.4);
        View card = showCard();
        final GridView grid = (GridView) card.findViewById(R.id.weather_grid_view);
        // Waiting on the adapter count, not just visibility, makes sure the forecast has arrived
        // before a cell is built.
        TestWait.until(() -> grid.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, grid.getVisibility());
        View cell = grid.getAdapter().getView(0, null, grid);
        final ImageView icon = (ImageView) cell.findViewById(R.id.weather_icon_view);
        TestWait.until(() -> icon.getDrawable() != null); // the weather type's icon from assets/weather/
        assertEquals(View.GONE, cell.findViewById(R.id.weather_name_view).getVisibility());
        // High then low: the 3..7 °C day reads 7/3.
        assertEquals("7/3°C", ((TextView) cell.findViewById(R.id.temperature_view)).getText().toString());
        // The stored location lists longitude first, so reportLocation(52.5, 13.4) is saved as
        // 13.4, 52.5.
        assertEquals("13.4, 52.5", AlarmClockApplication.getPrefs().getLastLocation().get());

        // Unit 1 is Fahrenheit, and getView with no recycled view rebuilds the cell from the new
        // setting: 7 °C is 44.6 °F, shown as 45, and 3 °C is 37.4 °F, shown as 37.
        AlarmClockApplication.getPrefs().getTemperatureUnit().put(1);
        cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("45/37°F", ((TextView) cell.findViewById(R.id.temperature_view)).getText().toString());
    }

    /** Location off, none cached, the user asked lately: the card says the location is unavailable. */
    @Test
    public void noLocationShowsLocationUnavailable() {
        AlarmClockApplication.getPrefs().getLastRequestLocationPermissionTime().put(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With both providers off no location can arrive, and setUp has cleared any cached city,
        // so the card has nothing to fall back on.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        View card = showCard();
        final TextView status = (TextView) card.findViewById(R.id.weather_status_view);
        TestWait.until(() -> status.getText().toString()
                .equals(status.getContext().getString(R.string.weather_location_unavailable)));
        assertEquals(View.GONE, card.findViewById(R.id.weather_grid_view).getVisibility());
    }
}
