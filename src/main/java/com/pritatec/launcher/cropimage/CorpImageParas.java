/*
 * Holds the options of one crop: a fixed aspect ratio and output size, a save path, and four
 * flags. The flags keep the defaults set below, because no setter changes them.
 */
package com.pritatec.launcher.cropimage;

/**
 * The settings of one crop request, passed to {@link CropImageActivity} as extras: the aspect
 * ratio, the output size, scaling, and where the cropped picture is written.
 */
public class CorpImageParas {

    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;
    /**
     * The defaults are scaling on, no wallpaper, no face detection, and scaling up allowed.
     */
    private boolean scale = true;
    private boolean setWallpaper = false;
    private boolean noFaceDetection = true;
    private boolean scaleUpIfNeeded = true;
    /**
     * Null until setSavePath. CropImageActivity cancels when its savePath extra is missing.
     */
    private String savePath;

    public CorpImageParas(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean getScale() {
        return scale;
    }

    public boolean getSetWallpaper() {
        return setWallpaper;
    }

    public boolean getNoFaceDetection() {
        return noFaceDetection;
    }

    public boolean getScaleUpIfNeeded() {
        return scaleUpIfNeeded;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
