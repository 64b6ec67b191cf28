/*
 * Passes the feedback state to the widget's operator and, if a widget is attached, redraws its
 * feedback box.
 */
package com.pritatec.launcher.widget.weather;

import com.kk.framework.message.MessageListener;

/**
 * Shows on the operator's widget whether new feedback messages wait.
 */
class WeatherListener implements MessageListener {
    final WeatherOperator operator;

    WeatherListener(WeatherOperator operator) {
        this.operator = operator;
    }

    @Override
    public void onMessageChanged(boolean hasNew) {
        // The flag is stored before the widget check, so it is kept even when no widget is
        // attached.
        operator.feedbackFlag = hasNew;
        WeatherOperator.IOperator op = operator.operatorRef.get();
        if (op != null) {
            op.updateFeedback(operator.hideBox, hasNew);
        }
    }
}
