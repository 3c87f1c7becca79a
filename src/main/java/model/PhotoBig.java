/*
 * A serializable path and pixel size, written through setters only; the path starts empty and both
 * sizes start at 0.
 */
package model;

import java.io.Serializable;

/**
 * An image path with its size in pixels.
 */
public class PhotoBig implements Serializable {

    private String path = "";
    private int width;
    private int height;

    public void setPath(String path) {
        this.path = path;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public void setHeight(int height) {
        this.height = height;
    }
}
