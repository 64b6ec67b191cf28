package com.pritatec.launcher.widget.weather;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.umeng.fb.FeedbackAgent;

import java.util.List;

/**
 * The weather and clock widget of the home screen (type 5): time, date, week and lunar day, city and
 * current weather. A first tap plays the click animation; a second one opens the alarm clock, the
 * calendar, the city search, the forecast or the feedback screen through its WeatherOperator,
 * whose receiver feeds the widget the weather that WeatherService fetches.
 */
public class WeatherWidget extends FrameLayout implements WeatherOperator.MOperator, View.OnClickListener {

    /** Broadcast with the text colour (extra "WeatherTextColor") that suits the wallpaper. */
    public static final String ACTION_TEXT_COLOR = WeatherOperator.setColorAction;

    ContextWrapper hostContext;
    ImageView feedbackIcon;
    boolean hasNewFeedback;

    private final WeatherOperator operator;
    private final TextView hourView;
    private final TextView minuteView;
    private final TextView dateView;
    private final TextView weekView;
    private final TextView cityView;
    private final TextView temperatureView;
    private final TextView descriptionView;
    private final ImageView weatherIcon;
    private final View nullTip;
    private final View refreshButton;
    private final View weatherLayout;
    private String week = "";

    public WeatherWidget(Context context) {
        this(context, null);
    }

    public WeatherWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context instanceof ContextWrapper ? (ContextWrapper) context : new ContextWrapper(context);
        LayoutInflater.from(context).inflate(R.layout.widget_weather_time_layout, this);
        hourView = (TextView) findViewById(R.id.time_hour);
        minuteView = (TextView) findViewById(R.id.time_minute);
        dateView = (TextView) findViewById(R.id.date);
        weekView = (TextView) findViewById(R.id.week);
        cityView = (TextView) findViewById(R.id.city);
        temperatureView = (TextView) findViewById(R.id.weather_temperature);
        descriptionView = (TextView) findViewById(R.id.weather_description);
        weatherIcon = (ImageView) findViewById(R.id.weather_icon);
        feedbackIcon = (ImageView) findViewById(R.id.feedback_icon);
        nullTip = findViewById(R.id.weather_null_tip);
        refreshButton = findViewById(R.id.refresh_weather_button);
        weatherLayout = findViewById(R.id.weather_layout);
        findViewById(R.id.time_layout).setOnClickListener(this);
        findViewById(R.id.dateweekLayout).setOnClickListener(this);
        findViewById(R.id.locationLayout).setOnClickListener(this);
        findViewById(R.id.user_feekback).setOnClickListener(this);
        weatherLayout.setOnClickListener(this);
        nullTip.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        operator = new WeatherOperator(this);
        operator.init();
        updateTime();
        new FeedbackAgent(context).getDefaultConversation().sync(new FeedbackListener(this));
    }

    @Override
    public void onClick(View v) {
        // the first tap only animates (or closes an open launcher popup); the next one acts
        if (operator.checkClick(v)) {
            return;
        }
        switch (v.getId()) {
        case R.id.time_layout:
            operator.openTime();
            break;
        case R.id.dateweekLayout:
            operator.openDateWeek();
            break;
        case R.id.locationLayout:
            operator.openSearchCity();
            break;
        case R.id.weather_layout:
            operator.openFastWeather(v);
            break;
        case R.id.user_feekback:
            operator.openFeedback();
            break;
        case R.id.weather_null_tip:
        case R.id.refresh_weather_button:
            operator.showNullTips(refreshButton);
            break;
        }
    }

    /** Shows the current time, and the date once a day. */
    void updateTime() {
        operator.refreshTime();
        operator.refrsehLunar();
    }

    void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /** Shows today's entry of the fetched weather (today, second day, third day). */
    void showWeather(List<IWeatherEntity> weathers) {
        operator.applyWeather(weathers.get(0));
    }

    void finishRefresh() {
        operator.stopRefreshAnimation();
    }

    void applyTextColor(int color) {
        setTextColor(color);
    }

    /** Removes the operator's receivers and alarm. */
    public void destory() {
        operator.destory();
    }

    @Override
    public void setTextColor(int color) {
        hourView.setTextColor(color);
        minuteView.setTextColor(color);
        ((TextView) findViewById(R.id.time_Separate)).setTextColor(color);
        dateView.setTextColor(color);
        weekView.setTextColor(color);
        cityView.setTextColor(color);
        temperatureView.setTextColor(color);
        ((TextView) findViewById(R.id.weather_temperature_unit)).setTextColor(color);
        descriptionView.setTextColor(color);
    }

    @Override
    public void updateCity(String city) {
        cityView.setText(city);
    }

    /** An empty temperature means no weather yet: the locate tip shows instead. */
    @Override
    public void updateTemperature(String temperature, String description, String img) {
        boolean empty = TextUtils.isEmpty(temperature);
        nullTip.setVisibility(empty ? View.VISIBLE : View.GONE);
        weatherLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        temperatureView.setText(temperature);
        descriptionView.setText(description);
        if (!TextUtils.isEmpty(img)) {
            weatherIcon.setImageResource(getResources().getIdentifier(img, "drawable", getContext().getPackageName()));
        }
    }

    /** A month of -1 keeps the date shown; only the hour and minute change. */
    @Override
    public void updateTime(int month, int day, String week, String hour, String minute) {
        hourView.setText(hour);
        minuteView.setText(minute);
        if (month != -1) {
            dateView.setText(month + "/" + day);
            this.week = week;
            weekView.setText(week);
        }
    }

    @Override
    public void updateLunar(String cMonth) {
        if (!TextUtils.isEmpty(cMonth)) {
            weekView.setText(week + " " + cMonth);
        }
    }

    @Override
    public void updateFeedback(boolean hideBox, boolean feedbackFlag) {
        findViewById(R.id.user_feekback).setVisibility(hideBox ? View.GONE : View.VISIBLE);
        feedbackIcon.setImageResource(feedbackFlag || hasNewFeedback ? R.drawable.feedback_icon_on : R.drawable.feedback_icon_off);
    }
}
