package com.pritatec.launcher.cropimage;

/**
 * What a crop request asks for: the aspect of the crop frame, the size of the output image and
 * the file it is saved to, plus the crop screen's fixed options (scaled output, no wallpaper, no
 * face detection).
 */
public class CorpImageParas {
    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;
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
        return true;
    }

    public boolean getSetWallpaper() {
        return false;
    }

    public boolean getNoFaceDetection() {
        return true;
    }

    public boolean getScaleUpIfNeeded() {
        return true;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
