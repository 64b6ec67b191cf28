/*
 * Writes one error log entry on its own thread, made of the widget's view-tree dump and the
 * exception.
 */
package com.pritatec.launcher.widget.weather;

import android.util.Log;
import android.view.ViewGroup;

/**
 * Logs a widget failure together with a dump of the widget's view tree.
 */
class ErrorReportThread extends Thread {
    final WeatherOperator operator;
    final WeatherOperator.IOperator op;
    final Exception error;

    ErrorReportThread(WeatherOperator operator, String name, WeatherOperator.IOperator op, Exception error) {
        super(name);
        this.operator = operator;
        this.op = op;
        this.error = error;
    }

    @Override
    public void run() {
        StringBuilder sb = new StringBuilder();
        // Only an operator that is also a ViewGroup has a tree to dump; otherwise the message is
        // empty and the log holds just the exception.
        if (op instanceof ViewGroup) {
            operator.buildError(sb, (ViewGroup) op);
        }
        Log.e("WeatherOperator", sb.toString(), error);
    }
}
