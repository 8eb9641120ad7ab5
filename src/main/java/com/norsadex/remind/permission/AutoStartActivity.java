/*
 * Shows a one-screen guide asking the user to let the app start automatically, with a guide
 * picture chosen by device maker. Tapping Next hands off to AutoStartSettingsLauncher to open the
 * maker's settings, records the tap in analytics and preferences, runs AlarmTaskRunner and closes
 * the screen. A checkbox stores a never-ask flag that startIfNotConfirmed reads before opening the
 * screen, while launchAutoStartScreen opens it regardless. On creation the screen also asks the
 * system to exempt the app from battery optimization.
 */
package com.norsadex.remind.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.edit.AlarmTaskRunner;
import com.norsadex.remind.analytics.AutoStartTracker;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.pro.R;

public class AutoStartActivity extends BaseActivity {

    /**
     * Created in onCreate and used only by the Next button listener, which launches settings
     * screens through this activity.
     */
    private AutoStartSettingsLauncher autoStartOpener;

    private AutoStartTracker tracker = new AutoStartTracker();

    private ImageView guideImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autostart);
        autoStartOpener = new AutoStartSettingsLauncher(this);
        findViewById(R.id.auto_start_next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen is launched from this activity before finish() closes it;
                // the clicked flag goes through the application-wide preferences, while the
                // checkbox below builds its own AppPreferences.
                autoStartOpener.openAutoStartSettings();
                tracker.markStarted();
                AlarmClockApplication.getPrefs().getAutoStartClicked().put(true);
                new AlarmTaskRunner().run();
                finish();
            }
        });

        guideImage = (ImageView) findViewById(R.id.auto_start_guide_image);
        // Matching ignores case; only Samsung and Meizu get their own picture, and every other
        // maker keeps the image set in the layout.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            guideImage.setImageResource(R.mipmap.auto_start_samsung);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
            guideImage.setImageResource(R.mipmap.auto_start_meizu);
        }

        ((CheckBox)findViewById(R.id.never_ask_again_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written at once, so unchecking clears the flag again;
                // startIfNotConfirmed skips this screen while it is true.
                AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
                prefs.getNeverAskAutoStart().put(isChecked);
            }
        });

        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Runs on every creation; it returns early below API 23 or when the app is already exempt,
        // otherwise a system screen opens above this one.
        AutoStartSettingsLauncher.requestIgnoreBatteryOptimization(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called on every destroy, including after the Next button has already called markStarted
        // and finished the activity.
        tracker.reportNotStarted();
    }

    /**
     * Launch failures go to ErrorReporter and are swallowed, so callers never get an exception
     * from here.
     */
    public static void startIfNotConfirmed(Activity instance) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        if (!prefs.getNeverAskAutoStart().get()) {
            try {
                instance.startActivity(new Intent(instance, AutoStartActivity.class));
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Ignores the never-ask flag and always tries to open the screen; failures are reported the
     * same way.
     */
    public static void launchAutoStartScreen(Activity caller) {
        try {
            caller.startActivity(new Intent(caller, AutoStartActivity.class));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
