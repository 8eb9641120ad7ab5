/*
 * Counts shakes down from three to dismiss an alarm. The constructor starts a ShakeDetector at
 * once using the system sensor service. Each reported shake decrements the count, vibrates unless
 * the alarm is vibration-only, and shows the new count. When the count reaches zero it stops the
 * sensor and calls host.dismissAlarm. stopSensor lets the host end detection earlier.
 */
package com.norsadex.remind.alarm.dismiss.presenter;

import android.content.Context;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.ShakingDeviceView;
import com.norsadex.remind.alarm.dismiss.alert.ShakeDetector;
import com.norsadex.remind.util.CommonUtils;

public class ShakeController {

    /**
     * Counts down from 3. After the third shake it reaches 0, which triggers dismissal.
     */
    private int shakeCount = 3;

    private ShakingDeviceView host;
    private ShakeDetector sensor;

    public ShakeController(ShakingDeviceView host) {
        this.host = host;

        SensorManager sensorManager = (SensorManager) AlarmClockApplication.getAppContext()
                .getSystemService(Context.SENSOR_SERVICE);
        sensor = new ShakeDetector(shakeListener);
        sensor.start(sensorManager);
    }

    public void showHint() {
        Alarm alarm = host.getAlarm();
        if (alarm != null && !TextUtils.isEmpty(alarm.getName())) {
            host.setName(alarm.getName());
        }
        host.setShakeCount(shakeCount);
    }

    public void stopSensor() {
        sensor.stop();
    }

    private ShakeDetector.ShakeListener shakeListener = new ShakeDetector.ShakeListener() {
        @Override
        public void onShake() {
            shakeCount--;
            // Uses <= rather than ==, so any count at or below zero dismisses.
            if (shakeCount <= 0) {
                sensor.stop();
                host.dismissAlarm();
            }

            Alarm alarm = host.getAlarm();
            // no feedback vibration for vibration-only alarms
            if (alarm != null && 1 != alarm.getSoundType()) {
                CommonUtils.vibrate();
            }

            // Runs after dismissal too, so the host shows 0 on the last shake.
            host.setShakeCount(shakeCount);
        }
    };
}
