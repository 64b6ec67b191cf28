/*
 * Builds and plays the splash animation: four pictures drop in with bounces, tilts and slides, a
 * fifth grows in, and a slogan fades in, plus an app name for Chinese. The constructor decodes the
 * bitmaps, places each element from the display size and builds every chain. draw then renders the
 * elements in a fixed order, and each element advances its own clock by 20 per call. When their
 * first run ends, the picture elements switch themselves to looping chains, and the last text
 * element to finish has the view show its open button.
 */
package com.pritatec.launcher.guide.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pritatec.launcher.R;
import com.pritatec.launcher.guide.SplashView;
import com.pritatec.launcher.guide.splash.AnimatedElement.Property;
import com.pritatec.launcher.util.AppUtils;

public class SplashScene implements Renderer {

    private Bitmap sloganBitmap;

    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    private Bitmap bitmap4;
    Bitmap bitmap5;
    BitmapElement elementOne;
    BitmapElement elementTwo;
    BitmapElement elementThree;

    BitmapElement elementFour;
    BitmapElement elementFive;

    final SplashView view;

    private BitmapElement sloganElement;

    private Bitmap appNameBitmap;

    /**
     * Null unless the language is Chinese; draw and recycle check for that.
     */
    private BitmapElement appNameElement;

    public SplashScene(SplashView splashView) {
        view = splashView;
        Context context = splashView.getContext();
        //load predefined splash image
        bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash_1);
        bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash_2);
        bitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash_3);
        bitmap4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash_4);
        bitmap5 = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash_5);

        elementOne = new BounceOne(this);
        elementTwo =new BounceTwo(this);
        elementThree = new BounceThree(this);
        elementFour = new BounceFour(this);

        elementFive = new PulseElement(this);

        elementOne.setBitmap(bitmap1);
        elementTwo.setBitmap(bitmap2);
        elementThree.setBitmap(bitmap3);
        elementFour.setBitmap(bitmap4);
        elementFive.setBitmap(bitmap5);
        //setup layout
        int width = AppUtils.getDisplayWidth(context);
        int height = AppUtils.getDisplayHeight(context);
        // Drop target at a quarter of the height; each drop chain overshoots to 1.2 times it and
        // bounces around it.
        float textTop =  height * 0.25f;
        float centerX = width * 0.35f;

        //1
        elementOne.setTranslateX(centerX);
        elementOne.setTranslateY(0);

        //2
        float twoX = centerX + bitmap1.getWidth() * 0.47f;
        // Offset right of elementOne by 0.47 of bitmap1's width, so the two overlap, and tilted 40
        // degrees about a point in its upper left.
        elementTwo.setTranslateX(twoX);
        elementTwo.setTranslateY(0);
        elementTwo.setRotatePivot(bitmap2.getWidth() * 0.27f, bitmap2.getHeight() * 0.14f);
        elementTwo.setRotation(40);

        //3
        float threeX = twoX + bitmap2.getWidth() * 0.43f;
        // Starts stacked on elementOne; threeX is only where its chain slides it to.
        elementThree.setTranslateX(centerX);
        elementThree.setTranslateY(0);
        elementThree.setRotatePivot(bitmap3.getWidth() * 0.27f, bitmap3.getHeight() * 0.87f);

        //4
        float fourX = threeX + bitmap1.getWidth()* 0.47f;
        // Starts where elementTwo does, tilted the same way, and later slides to fourX, which is
        // spaced with bitmap1's width.
        elementFour.setTranslateX(twoX);
        elementFour.setTranslateY(0);
        elementFour.setRotatePivot(bitmap4.getWidth() * 0.27f, bitmap4.getHeight() * 0.14f);
        elementFour.setRotation(40);

        //5
        float updateY = textTop + bitmap1.getHeight() * 1.1f;
        // Below the drop line by 1.1 bitmap1 heights, at scale 0.4 about its left middle, so
        // growing to 1.0 spreads rightward.
        elementFive.setTranslateX(centerX);
        elementFive.setTranslateY(updateY);
        elementFive.setScalePivot(0, bitmap5.getHeight() * 0.5f);
        elementFive.setUniformScale(0.4f);



        //animation setup
        //first drop down animation for element one and element two
        elementOne.addStep(AnimatedElement.Property.S_Y, 100, textTop * 1.2f)
                .thenAt(AnimatedElement.Property.S_Y, 300, textTop * 1.2f, textTop * 0.8f, textTop * 1.1f, textTop * 0.9f, textTop)
                .delay(940)
                .end();

        // Like elementOne's, each drop chain goes from y 0 to 1.2 times textTop in 100, then
        // bounces through five values at 75 each; this one then waits 160 and untilts from 40 to
        // 0. The chains below slide with then(), which tilts in parallel without adding time. Each
        // picture chain, counting end()'s 100 pause, totals 1440 (one: 100 + 300 + 940 + 100).
        elementTwo.addStep(AnimatedElement.Property.S_Y, 100, textTop * 1.2f)
                .thenAt(AnimatedElement.Property.S_Y, 300, textTop * 1.2f, textTop * 0.8f, textTop * 1.1f, textTop * 0.9f, textTop)
                .delay(160)
                .thenAt(AnimatedElement.Property.S_ROTATE, 160, 0)
                .delay(620)
                .end();

       //third drop down animation
        elementThree.addStep(AnimatedElement.Property.S_Y, 100, textTop * 1.2f)
                .thenAt(AnimatedElement.Property.S_Y, 300, textTop * 1.2f, textTop * 0.8f, textTop * 1.1f, textTop * 0.9f, textTop)
                .delay(160)
                .thenAt(AnimatedElement.Property.S_X, 160, threeX)
                .then(AnimatedElement.Property.S_ROTATE, -40)
                .thenAt(AnimatedElement.Property.S_ROTATE, 160, 0)
                .delay(460)
                .end();

        //fourth drop down animation
        elementFour.addStep(AnimatedElement.Property.S_Y, 100, textTop * 1.2f)
                .thenAt(AnimatedElement.Property.S_Y, 300, textTop * 1.2f, textTop * 0.8f, textTop * 1.1f, textTop * 0.9f, textTop)
                .delay(160)
                .thenAt(AnimatedElement.Property.S_ROTATE, 160, 0)
                .thenAt(AnimatedElement.Property.S_X, 160, fourX)
                .then(AnimatedElement.Property.S_ROTATE, 40)
                .thenAt(AnimatedElement.Property.S_ROTATE, 160, 40, - 10)
                .thenAt(AnimatedElement.Property.S_ROTATE, 200, - 10, 7, -4, 2, 0)
                .delay(100)
                .end();

        //fifth pulse animation
        elementFive.addStep(AnimatedElement.Property.P_HIDE, 400)
                .thenAt(AnimatedElement.Property.S_SCALE, 480, 1.0f)
                .delay(460)
                .end();

        // Chinese uses a plain slogan element plus an app name element that shows the open button
        // when done; other languages use a SloganElement that does this itself.
        boolean chinese = AppUtils.isChineseLanguage(context);
        if (chinese) {
            sloganBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash_slogan);
            sloganElement = new BitmapElement();

            appNameBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash_appname);
            appNameElement = new AppNameElement(this);

        } else {
            sloganBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash_slogan_en);
            sloganElement = new SloganElement(this);
        }

        sloganElement.setBitmap(sloganBitmap);
        // Half the width left beside the bitmap centers it.
        float sloganWidth = (float) width - sloganBitmap.getWidth();
        sloganElement.setTranslateX(sloganWidth * 0.5f);
        sloganElement.setTranslateY(height * 0.45f);
        // Hidden at first: a 1300 pause holds alpha 0, a 300 fade reaches 255, and end() makes the
        // run 1700.
        sloganElement.setAlpha(0);
        sloganElement.addStep(AnimatedElement.Property.P_NONE, 1300f)
                .thenAt(AnimatedElement.Property.S_ALPHA, 300f, 255)
                .end();

        if (appNameElement != null) {
            appNameElement.setBitmap(appNameBitmap);
            float w = (float) width - appNameBitmap.getWidth();
            appNameElement.setTranslateX(w * 0.5f);
            appNameElement.setTranslateY(height * 0.5f);
            appNameElement.setAlpha(0);
            // Starts 400 later than the slogan: a 1700 pause, a 300 fade and a 2100 run before
            // onFinish.
            appNameElement.addStep(Property.P_NONE, 1700).thenAt(Property.S_ALPHA, 300, 255).end();
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {

        // Later draws paint on top, so elementOne covers the other drop pictures and the text
        // comes last; each call moves every element one frame.
        elementFour.draw(canvas, paint);
        elementTwo.draw(canvas, paint);
        elementThree.draw(canvas, paint);
        elementOne.draw(canvas, paint);

        elementFive.draw(canvas, paint);
        sloganElement.draw(canvas, paint);
        if (appNameElement != null)
            appNameElement.draw(canvas, paint);
    }

    /**
     * The elements keep referencing these bitmaps, so draw must not run after this.
     */
    public void recycle() {
        sloganBitmap.recycle();

        bitmap1.recycle();
        bitmap2.recycle();
        bitmap3.recycle();
        bitmap4.recycle();
        bitmap5.recycle();
        if (appNameBitmap != null) {
            appNameBitmap.recycle();
        }
    }
}
