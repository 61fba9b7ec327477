/*
 * Detects a wrist-twist gesture from magnetometer and accelerometer readings and reports it
 * through a ShakeCallback. register subscribes to both sensors; each accelerometer event then runs
 * checkShake, which computes the device roll from the latest pair of readings. The first roll
 * becomes a baseline, and a hit fires once the roll has swung at least 90 degrees away from the
 * baseline and come back within 20 degrees of it. Nothing is reported until setCallback supplies a
 * callback, and unregister stops all sensor delivery.
 */
package com.weldeno.moduel.floatball2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.weldeno.util.Logger2;

public class ShakeEvent implements SensorEventListener {
    private float[] rotationMatrix;
    private float[] accelValues;
    private float[] magneticValues;
    private float[] orientation;
    private long lastShakeTime;
    /**
     * Timestamp of the last processed sample; checkShake skips samples that arrive less than 80 ms
     * after it.
     */
    private long lastSampleTime;
    private static final int MIN_INTERVAL_MS = 80;
    private static final int SHAKE_TIMEOUT_MS = 3000;
    private ShakeCallback callback;
    private Context context;
    private static final String TAG = "ShakeEvent";
    // 333.0 marks the initial angle as not yet taken
    double initialAngle = 333.0D;
    /**
     * The signed roll offset with the largest magnitude seen since the last hit.
     */
    double angleDelta;
    private SensorManager sensorManager;

    public ShakeEvent(Context context) {
        this.context = context;
        this.accelValues = new float[3];
        this.rotationMatrix = new float[9];
        this.magneticValues = new float[3];
        this.orientation = new float[3];
    }

    public boolean register() {
        // Registration order matters: the magnetic-field sensor comes first and the accelerometer
        // second. A missing sensor returns false, and a refused registration unregisters this
        // listener and clears sensorManager.
        this.sensorManager = (SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE);
        boolean isSupport1 = false;
        if (this.sensorManager == null) {
            Logger2.info("ShakeEvent", new Object[]{"sensorMgr null"});
            return false;
        } else {
            Sensor magneticSensor = this.sensorManager.getDefaultSensor(2);
            if (magneticSensor == null) {
                Logger2.info("ShakeEvent", new Object[]{"TYPE_MAGNETIC_FIELD null"});
                return false;
            } else {
                isSupport1 = this.sensorManager.registerListener(this, magneticSensor, 3);
                if (!isSupport1) {
                    Logger2.info("ShakeEvent", new Object[]{"TYPE_MAGNETIC_FIELD not supported"});
                    this.unregister();
                    return false;
                } else {
                    Sensor accelSensor = this.sensorManager.getDefaultSensor(1);
                    if (accelSensor == null) {
                        Logger2.info("ShakeEvent", new Object[]{"TYPE_ACCELEROMETER null"});
                        return false;
                    } else {
                        isSupport1 = this.sensorManager.registerListener(this, accelSensor, 3);
                        if (!isSupport1) {
                            Logger2.info("ShakeEvent", new Object[]{"TYPE_ACCELEROMETER not supported"});
                            this.unregister();
                        }

                        return isSupport1;
                    }
                }
            }
        }
    }

    public void setCallback(ShakeCallback callback) {
        this.callback = callback;
        // Also stamps lastShakeTime with the moment the callback was installed.
        this.lastShakeTime = System.currentTimeMillis();
    }

    public void unregister() {
        if (this.sensorManager != null) {
            Logger2.debug("ShakeEvent", new Object[]{"unRegisterShake"});
            this.sensorManager.unregisterListener(this);
            // Clearing sensorManager makes later calls to unregister do nothing.
            this.sensorManager = null;
        }

    }

    private boolean shouldTrigger() {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - this.lastShakeTime;
        if (0L < elapsed && elapsed <= 1000L) {
            return false;
        } else {
            this.lastShakeTime = currentTime;
            return true;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Magnetic events only store their values; only accelerometer events trigger a check, so
        // the check rate follows the accelerometer.
        if (event.sensor.getType() == 2) {
            this.magneticValues = event.values;
        }

        if (event.sensor.getType() == 1) {
            this.accelValues = event.values;
            this.checkShake();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void checkShake() {
        SensorManager.getRotationMatrix(this.rotationMatrix, (float[])null, this.accelValues, this.magneticValues);
        SensorManager.getOrientation(this.rotationMatrix, this.orientation);
        // Orientation angles are converted from radians to degrees; yaw and pitch are computed,
        // but only roll drives detection.
        double yaw = Math.toDegrees((double)this.orientation[0]);
        double pitch = Math.toDegrees((double)this.orientation[1]);
        double roll = Math.toDegrees((double)this.orientation[2]);
        // The first computed roll replaces the marker value and becomes the baseline for all later
        // samples.
        if (this.initialAngle == 333.0D) {
            this.initialAngle = roll;
            Logger2.info("ShakeEvent", new Object[]{"初始角度", this.initialAngle});
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastSampleTime >= 80L) {
            this.lastSampleTime = currentTime;
            // Example with a baseline of 10°: at −95° the offset is −105, and that becomes
            // angleDelta.
            if (Math.abs(roll - this.initialAngle) > Math.abs(this.angleDelta)) {
                Logger2.info("ShakeEvent", new Object[]{"设置角度差", Math.abs(roll - this.initialAngle), roll - this.initialAngle});
                this.angleDelta = roll - this.initialAngle;
            }

            // back near the start after turning at least 90 degrees counts as a shake
            if (Math.abs(roll - this.initialAngle) < 20.0D) {
                if (Math.abs(this.angleDelta) < 90.0D) {
                    Logger2.info("ShakeEvent", new Object[]{"旋转角度不够", this.angleDelta});
                } else {
                    Logger2.info("ShakeEvent", new Object[]{"命中", this.angleDelta});
                    // Only angleDelta is reset after a hit; the baseline stays, so the next shake
                    // is measured from the same starting angle.
                    this.angleDelta = 0.0D;
                    if (this.callback != null) {
                        this.callback.onShake();
                    }
                }
            }
        }

    }
}
