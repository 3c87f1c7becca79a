/*
 * Holds the width, height and URL read when one image is loaded; the fields expose getters only.
 */
package asist;

/**
 * Size and URL for an image load. A width and height of 0 keep the downloaded size.
 */
public class ImageSetting {

    private int width = 0;
    private int height = 0;
    private String url = "";

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }
}
