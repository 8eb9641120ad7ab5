/*
 * Detects shakes from accelerometer samples. onSensorChanged marks each sample as above or below
 * the threshold and appends it to a ShakeWindow, a linked list of recent samples that drops those
 * older than half a second; when the window spans at least 250 ms and about three quarters of its
 * samples are above the threshold, the window is cleared and onShake fires. Samples are reused
 * through a pool rather than allocated per event. start and stop register and unregister the
 * sensor listener and must be paired.
 */
package com.norsadex.remind.alarm.dismiss.alert;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 使用加速度传感器检测摇一摇事件:
 * 每个样本的加速度大小超过阀值时记为晃动;
 * 当窗口内样本跨度至少250ms，且至少四分之三的样本为晃动时，判定为一次摇一摇
 */

public class ShakeDetector implements SensorEventListener {

    /**
     * 加速度大小超过此阀值时视为晃动
     */
    private int threshold = 13;
    private SensorManager sensorManager;

    private final ShakeListener listener;

    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Starts listening for shakes on devices with appropriate hardware.
     */
    public boolean start(SensorManager sensorManager) {
        // Calling start again while running returns true and keeps the first registration, even if
        // another SensorManager is passed.
        if (accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                this.sensorManager = sensorManager;
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
        // False means the device has no accelerometer and nothing was registered.
        return accelerometer != null;
    }

    private Sensor accelerometer;

    public void stop() {
        if (accelerometer != null) {
            // Clearing returns every sample to the pool, so a later start begins with an empty
            // window.
            window.clear();
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager = null;
            accelerometer = null;
        }
    }

    private boolean exceedsThreshold(SensorEvent event) {
        float ax = event.values[0];
        float ay = event.values[1];
        float az = event.values[2];

        // The squared magnitude is compared with the squared threshold to skip a square root: at
        // rest gravity gives about 9.8² = 96, below 169, while adding 9 on another axis gives 96 +
        // 81 = 177, above it.
        double magnitude = ax * ax + ay * ay + az * az;
        return magnitude > threshold * threshold;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean aboveThreshold = exceedsThreshold(event);

        // Sensor timestamps are in nanoseconds, which is why the window's 500 ms and 250 ms limits
        // are written as 500000000 and 250000000.
        long timeStamp = event.timestamp;

        window.add(timeStamp, aboveThreshold);

        if (window.isShake()) {
            // Cleared before the callback so one shake is reported once and the next needs a fresh
            // 250 ms of samples.
            window.clear();
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // ignore
    }

    private final ShakeWindow window = new ShakeWindow();

    /**
     * 检测窗口
     */
    static class ShakeWindow {

        private final SamplePool pool = new SamplePool();
        /**
         * <pre>
         *     <----- count ------>
         *     |                   |
         *   oldest              newest
         *    [---------------------]
         * </pre>
         */
        private Sample oldest;
        private Sample newest;
        private int count;
        /**
         * 超过阀值的个数
         */
        private int aboveCount;

        /**
         * 在链表尾部加入一个新样本
         */
        void add(long now, boolean aboveThreshold) {
            //先清除500毫秒之前的数据
            removeStale(now - 500000000L);
            //从对象池中取一个样本
            Sample sample = pool.obtain();
            //放入新的一个时刻的信息
            sample.timestamp = now;
            sample.aboveThreshold = aboveThreshold;
            // An obtained sample may still link into the pool's free list, so next must be cleared
            // before it joins the window.
            sample.next = null;
            //接到链表尾部
            if (newest != null) {
                newest.next = sample;
            }
            newest = sample;
            if (oldest == null) {
                oldest = sample;
            }
            count++;
            if (aboveThreshold) {
                aboveCount++;
            }
        }

        /**
         * 清除所有的数据，这里pool是把所有的Sample全部变为可用的状态
         */
        void clear() {
            while (oldest != null) {
                Sample next = oldest.next;
                pool.recycle(oldest);
                oldest = next;
            }
            newest = null;
            count = 0;
            aboveCount = 0;
        }


        /**
         * 在样本数不少于4个时，依次删除早于给定时间的最早样本，
         * 直到最早的样本不早于给定时间或样本数少于4个为止
         *
         * @param threshold 早于此时间戳的样本会被删除
         */
        void removeStale(long threshold) {
            // Removal stops once three samples remain, so after add appends the new one the window
            // holds at least four samples whatever their age.
            while (count >= 4 && oldest != null && threshold - oldest.timestamp > 0) {
                Sample removed = oldest;
                if (removed.aboveThreshold) {
                    aboveCount--;
                }
                count--;
                oldest = removed.next;
                if (oldest == null) {
                    newest = null;
                }
                pool.recycle(removed);
            }
        }

        /**
         * 窗口跨度至少250ms且至少四分之三的样本超过阀值时判定为摇一摇
         */
        boolean isShake() {
            return newest != null
                    && oldest != null
                    && newest.timestamp - oldest.timestamp >= 250000000L
                    && aboveCount >= (count >> 1) + (count >> 2);
        }
    }

    /**
     * 带有时间戳的对象
     */
    static class Sample {

        long timestamp;

        /**
         * True if the total acceleration exceeded the threshold.
         */
        boolean aboveThreshold;

        Sample next;
    }

    /**
     * 可复用的样本对象池
     */
    static class SamplePool {

        /**
         * Top of the free list; the pool grows to the largest number of samples in use at once and
         * never shrinks.
         */
        private Sample head;

        Sample obtain() {
            Sample result = head;
            if (result == null) {
                result = new Sample();
            } else {
                // Free samples are chained through the same next field the window uses, so a
                // sample must leave the window before it is recycled.
                head = result.next;
            }
            return result;
        }

        void recycle(Sample sample) {
            sample.next = head;
            head = sample;
        }
    }


    /**
     * 监听摇一摇
     */

    public interface ShakeListener {

        /**
         * 检测到一次摇一摇时回调
         */
        void onShake();
    }
}
