/*
 * Shows a three-day weather forecast as a dialog-style screen and closes it on any touch or on the
 * back key. onCreate inflates the layout and binds the views through setupSystemUi. It then builds
 * three WeatherEntity objects from the stored weather values, hands them to showWeather, and plays
 * a fade-in and pop-in. Touches and the back key both go to animateOut, which raises the shared
 * dismissed flag so the exit animations start only once. Whatever follows the pop-out is left to
 * the listener attached to popOutAnim.
 */
package com.pritatec.launcher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.prefs.MessagePreferences;
import com.pritatec.launcher.widget.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

public class FocastWeatherActivity extends BaseActivity implements View.OnTouchListener {

    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private Animation popOutAnim;
    /**
     * Set by animateOut and checked by onTouch and onKeyDown, so repeated taps or back presses
     * during the exit do not restart the animations.
     */
    private boolean dismissed = false;

    View rootView;
    View contentLayout;

    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;
    private TextView firstWeekday;
    private TextView firstTemp;
    private TextView secondWeekday;
    private TextView secondTemp;
    private TextView thirdWeekday;
    private TextView thirdTemp;
    private TextView firstIntro;
    private TextView secondIntro;
    private TextView thirdIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // inflating and setting the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.widget_weather_forecast, null);
        setContentView(rootView);
        contentLayout =  rootView.findViewById(R.id.content_layout);

        // The view fields stay null until this runs, so it has to come before showWeather, which
        // writes into them.
        setupSystemUi();
            // Index 0 holds the stored current weather and 1 and 2 the following entries;
            // showWeather reads exactly these three positions, so the list must keep this order
            // and size.
            List<WeatherEntity> list = new ArrayList<WeatherEntity>();
            list.add(new WeatherEntity(getApplicationContext(), MessagePreferences.getPreferences().getWeather(),null));
            list.add(new WeatherEntity(getApplicationContext(), MessagePreferences.getPreferences().getWeatherOne(),null));
            list.add(new WeatherEntity(getApplicationContext(), MessagePreferences.getPreferences().getWeatherTwo(),null));
            showWeather(list);
        rootView.setOnTouchListener(this);

        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_fast);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_fast);
        // Both fade durations are forced to 250 ms here, overriding whatever the animation
        // resources declare.
        fadeInAnim.setDuration(250);
        fadeOutAnim.setDuration(250);
        rootView.startAnimation(fadeInAnim);
        contentLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_in));
        popOutAnim = AnimationUtils.loadAnimation(this, R.anim.pop_out);
        popOutAnim.setAnimationListener(new WeatherAnimationEndListener(this));
    }


    /**
     * Fills the three forecast columns from list positions 0, 1 and 2. Icon and temperature are
     * written only when their strings are non-empty, so the layout's defaults remain otherwise,
     * while date and description are always set.
     */
    private void showWeather(List<WeatherEntity> weatherEntityList) {
        WeatherEntity firstWeather = weatherEntityList.get(0);
        WeatherEntity secondWeather = weatherEntityList.get(1);
        WeatherEntity thirdWeather = weatherEntityList.get(2);
        if(null != firstWeather){
            if(!TextUtils.isEmpty(firstWeather.getIconId())) {
                // getIdentifier turns the icon name into a drawable id at run time and returns 0
                // when no drawable has that name.
                firstIcon.setImageResource(getResources().getIdentifier(firstWeather.getIconId(), "drawable",  getPackageName()));
            }
            firstWeekday.setText(firstWeather.getDate());
            if(!TextUtils.isEmpty(firstWeather.getTemperature())) {
                firstTemp.setText(firstWeather.getTemperature());
            }
            firstIntro.setText(firstWeather.getWeather());
        }
        if(null != secondWeather){
            if(!TextUtils.isEmpty(secondWeather.getIconId())) {
                secondIcon.setImageResource(getResources().getIdentifier(secondWeather.getIconId(), "drawable",  getPackageName()));
            }
            secondWeekday.setText(secondWeather.getDate());
            if(!TextUtils.isEmpty(secondWeather.getTemperature())) {
                secondTemp.setText(secondWeather.getTemperature());
            }
            secondIntro.setText(secondWeather.getWeather());
        }
        if(null != thirdWeather){
            if(!TextUtils.isEmpty(thirdWeather.getIconId())) {
                thirdIcon.setImageResource(getResources().getIdentifier(thirdWeather.getIconId(), "drawable",  getPackageName()));
            }
            thirdWeekday.setText(thirdWeather.getDate());
            if(!TextUtils.isEmpty(thirdWeather.getTemperature())) {
                thirdTemp.setText(thirdWeather.getTemperature());
            }
            thirdIntro.setText(thirdWeather.getWeather());
        }
    }

    /**
     * Only runs findViewById for the forecast views, so it must be called after setContentView.
     */
    private void setupSystemUi() {
        firstIcon = (ImageView) findViewById(R.id.first_weather_icon);
        secondIcon = (ImageView) findViewById(R.id.second_weather_icon);
        thirdIcon = (ImageView) findViewById(R.id.third_weather_icon);
        firstWeekday = (TextView) findViewById(R.id.first_weekday);
        firstTemp = (TextView) findViewById(R.id.first_temp);
        firstIntro = (TextView) findViewById(R.id.first_intro);
        secondWeekday = (TextView) findViewById(R.id.second_weekday);
        secondTemp = (TextView) findViewById(R.id.second_temp);
        secondIntro = (TextView) findViewById(R.id.second_intro);
        thirdWeekday = (TextView) findViewById(R.id.third_weekday);
        thirdTemp = (TextView) findViewById(R.id.third_temp);
        thirdIntro = (TextView) findViewById(R.id.third_intro);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the root is consumed by returning true, whether or not it starts the
        // exit.
        if (!dismissed) {
            animateOut();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; its case falls into default and breaks, and every other
        // key goes to the superclass.
        boolean eat = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!dismissed) {
                    animateOut();
                }
                eat = true;
            default:
                break;
        }

        return eat ? true : super.onKeyDown(keyCode, event);
    }

    private void animateOut() {
        // The flag is raised before the animations start, so an event arriving mid-animation is
        // ignored.
        dismissed = true;
        contentLayout.startAnimation(popOutAnim);
        rootView.startAnimation(fadeOutAnim);
    }
}
