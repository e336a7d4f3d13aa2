package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.valdelix.baselibrary.widgets.RockerView;

/**
 * Drives a stick from the accelerometer while the screen is held in landscape: tilting right
 * raises X, tilting the top edge away lowers Y, as pushing the stick up does. Full deflection is
 * reached at half of gravity, about 30 degrees.
 */
public class GravityUtils implements SensorEventListener {

    private final SensorManager sensorManager;
    private RockerView rockerView;

    public GravityUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void startGravityControl(RockerView rockerView) {
        this.rockerView = rockerView;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Stops listening and puts the stick back at its centre.
     */
    public void closeGravityControl() {
        sensorManager.unregisterListener(this);
        if (rockerView != null) {
            rockerView.setValueX(rockerView.getValueMax() / 2);
            rockerView.setValueY(rockerView.getValueMax() / 2);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float half = rockerView.getValueMax() / 2f;
        float full = SensorManager.GRAVITY_EARTH / 2;
        rockerView.setValueX((int) (half + event.values[1] / full * half));
        rockerView.setValueY((int) (half + event.values[0] / full * half));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
