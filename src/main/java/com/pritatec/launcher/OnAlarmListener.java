package com.pritatec.launcher;

/**
 * Hears an Alarm go off.
 */
public interface OnAlarmListener {
    void onAlarm(Alarm alarm);
}
