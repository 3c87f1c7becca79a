/*
 * A plain mutable holder with a getter and a setter per field; progress starts at 0, the bitmap
 * stays null until set, and status starts as an empty string, so it is never null until a caller
 * sets null.
 */
package model;

import android.graphics.Bitmap;

/**
 * One progress report of an image download: percent done, the bitmap once loaded, and a status
 * from asist.StatusMessage.
 */
public class ImageProgressModel {

    private int progress;
    private Bitmap bitmap;
    private String status = "";

    public int getProgress() {
        return progress;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
}
