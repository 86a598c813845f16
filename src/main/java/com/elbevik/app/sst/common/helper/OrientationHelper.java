/*
 * Switches an activity between portrait and landscape from accelerometer and magnetometer readings
 * and from up to two toggle buttons whose checked state means landscape. startListening saves the
 * requested orientation and registers both sensors; each reading recomputes a rotation matrix and
 * picks an orientation from pitch and roll in degrees, or from raw gravity when the device has no
 * magnetometer. A choice made through setPortrait or setLandscape is stored in portrait and blocks
 * the opposite automatic switch until the device is tilted into the chosen orientation, which
 * clears it. stopListening unregisters and can restore the saved orientation; pauseListening and
 * resumeListening keep the sensor array for lifecycle pauses.
 */
package com.elbevik.app.sst.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.videogo.widget.CheckTextButton;

public class OrientationHelper implements SensorEventListener {

    private static final String TAG = OrientationHelper.class.getSimpleName();

    private Activity activity;
    private CheckTextButton primaryButton;
    private CheckTextButton secondaryButton;
    private SensorManager sensorManager;
    private Sensor[] sensors;
    private int savedOrientation;
    /**
     * Latest accelerometer and magnetometer readings; onSensorChanged replaces each array with the
     * event's values, and both feed getRotationMatrix.
     */
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    /**
     * Null means no manual choice is pending; true or false is the orientation last chosen through
     * a button or setPortrait/setLandscape, kept until readings reach that same orientation.
     */
    private Boolean portrait;

    public OrientationHelper(Activity activity, CheckTextButton primaryButton, CheckTextButton secondaryButton) {
        this.activity = activity;
        sensorManager = (SensorManager) this.activity.getSystemService(Context.SENSOR_SERVICE);
        this.primaryButton = primaryButton;
        // The primary button starts disabled; startListening enables it and stopListening disables
        // it again.
        if (this.primaryButton != null) {
            this.primaryButton.setEnabled(false);
            this.primaryButton.setToggleEnable(false);
            this.primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing unless the sensors are registered; a checked button,
                    // meaning landscape, requests portrait and an unchecked one requests
                    // landscape.
                    if (sensors != null) {
                        if (OrientationHelper.this.primaryButton.isChecked()) {
                            setPortrait();
                        } else {
                            setLandscape();
                        }
                    }
                }
            });
        }

        this.secondaryButton = secondaryButton;
        // Behaves like the primary button, but nothing in this class enables or disables it.
        if (this.secondaryButton != null) {
            this.secondaryButton.setToggleEnable(false);
            this.secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sensors != null) {
                        if (OrientationHelper.this.secondaryButton.isChecked()) {
                            setPortrait();
                        } else {
                            setLandscape();
                        }
                    }
                }
            });
        }
    }

    public OrientationHelper(Activity activity) {
        this(activity, null, null);
    }

    public OrientationHelper(Activity activity, CheckTextButton primaryButton) {
        this(activity, primaryButton, null);
    }

    public void startListening() {
        // Repeated calls register nothing new; only the first while not listening saves the
        // current requested orientation for a later restore.
        if (sensors == null) {
            savedOrientation = activity.getRequestedOrientation();
            sensors = new Sensor[2];
            sensors[0] = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // If the device has no magnetometer this is null, which later makes
            // updateOrientationFromMatrix fall back to the gravity-only rules.
            sensors[1] = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            sensorManager.registerListener(this, sensors[0], SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, sensors[1], SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (primaryButton != null) {
            primaryButton.setEnabled(true);
        }
    }

    public void stopListening(boolean restoreOrientation) {
        if (sensors != null) {
            sensorManager.unregisterListener(this, sensors[0]);
            sensorManager.unregisterListener(this, sensors[1]);
            // Clearing sensors marks the helper as stopped, so button clicks and matrix updates
            // are ignored and the next startListening saves a fresh orientation.
            sensors = null;
            if (restoreOrientation) {
                activity.setRequestedOrientation(savedOrientation);
            }

        }
        if (primaryButton != null) {
            primaryButton.setEnabled(false);
        }
    }

    public void stopAndRestore() {
        stopListening(true);
    }

    public void setLandscape() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        updateButtons(true);
        portrait = false;
    }

    public void setPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        updateButtons(false);
        portrait = true;
    }

    public void updateButtons(boolean checked) {
        if (primaryButton != null) {
            primaryButton.setChecked(checked);
        }
        if (secondaryButton != null) {
            secondaryButton.setChecked(checked);
        }
    }

    /**
     * Reuses the stored sensors without saving the orientation again; does nothing after
     * stopListening.
     */
    public void resumeListening() {
        if (sensors != null) {
            sensorManager.registerListener(this, sensors[0], SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, sensors[1], SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Unregisters but keeps sensors set, so buttons still respond and resumeListening can register
     * again.
     */
    public void pauseListening() {
        if (sensors != null) {
            sensorManager.unregisterListener(this, sensors[0]);
            sensorManager.unregisterListener(this, sensors[1]);
        }
    }

    private void updateOrientationFromMatrix() {
        float[] orientation = new float[3];
        float[] rotationMatrix = new float[9];
        // No inclination matrix is requested; getOrientation then writes azimuth, pitch and roll
        // in radians into orientation.
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientation);
        if (sensors != null) {
            // Without a magnetometer the angles are ignored and the gravity vector alone decides.
            if (sensors[1] == null) {
                applyTiltOrientation(gravity);
            } else {
                applyDegreeOrientation(orientation);
            }
        }
    }

    // 根据重力加速度分量调整屏幕方向
    private void applyTiltOrientation(float[] gravity) {
        int currentOrientation = activity.getRequestedOrientation();
        // Ranges are in m/s² on the device axes: y near 0 with x below 0 gives landscape, y from 4
        // to 10 sensor portrait, y from -10 to -4 portrait, y near 0 with x above 0 sensor
        // landscape. Example: gravity (-9.6, 0.5, 1.0) takes this branch; y of 3 matches none and
        // changes nothing.
        if (-2 < gravity[1] && gravity[1] <= 2 && gravity[0] < 0) {
            if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && (portrait == null || !portrait)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                updateButtons(true);
            }
            if (portrait != null && !portrait) {
                portrait = null;
            }
        } else if (4 < gravity[1] && gravity[1] < 10) {
            // A pending landscape choice (portrait false) blocks this switch; a pending portrait
            // choice is met here and cleared below.
            if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && (portrait == null || portrait)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                updateButtons(false);
            }
            if (portrait != null && portrait) {
                portrait = null;
            }
        } else if (-10 < gravity[1] && gravity[1] < -4) {
            if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && (portrait == null || portrait)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                updateButtons(false);
            }
            if (portrait != null && portrait) {
                portrait = null;
            }
        } else if (-2 < gravity[1] && gravity[1] <= 2 && gravity[0] > 0) {
            if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE && (portrait == null || !portrait)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                updateButtons(true);
            }
            if (portrait != null && !portrait) {
                portrait = null;
            }
        }
    }

    // 根据方向角（换算为度）调整屏幕方向
    private void applyDegreeOrientation(float[] orientation) {
        // orientation[1] is pitch and orientation[2] roll. Example: pitch 5 and roll -60 takes the
        // landscape branch; pitch 60 gives reverse portrait, pitch -60 portrait, level with roll
        // above 40 reverse landscape, and pitch 20 leaves everything unchanged.
        orientation[0] = (float) Math.toDegrees(orientation[0]);
        orientation[1] = (float) Math.toDegrees(orientation[1]);
        orientation[2] = (float) Math.toDegrees(orientation[2]);
        int currentOrientation = activity.getRequestedOrientation();
        if (-10 < orientation[1] && orientation[1] <= 10 && orientation[2] < -40) {
            if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && (portrait == null || !portrait)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                updateButtons(true);
            }
            if (portrait != null && !portrait) {
                portrait = null;
            }
        } else if (40 < orientation[1] && orientation[1] < 90) {
            if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && (portrait == null || portrait)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                updateButtons(false);
            }
            if (portrait != null && portrait) {
                portrait = null;
            }
        } else if (-90 < orientation[1] && orientation[1] < -40) {
            if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && (portrait == null || portrait)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                updateButtons(false);
            }
            if (portrait != null && portrait) {
                portrait = null;
            }
        } else if (-10 < orientation[1] && orientation[1] <= 10 && orientation[2] > 40) {
            if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && (portrait == null || !portrait)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                updateButtons(true);
            }
            if (portrait != null && !portrait) {
                portrait = null;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER: // 加速度传感器
                // A reading from either sensor triggers a full recompute using the latest value of
                // the other.
                gravity = event.values;
                updateOrientationFromMatrix();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD: // 磁场传感器
                geomagnetic = event.values;
                updateOrientationFromMatrix();
                break;
            default:
                break;
        }
    }
}
