/*
 * Serializable value object for one user document entry, holding its titles, image details, width
 * and the delete and view flags, all as strings.
 */
package places;

import java.io.Serializable;

public class UserDocuments implements Serializable {
    private String image_type, image_status, image_message, image_path, width, title_1, title_2, deleteflag, viewflag;

    /**
     * Sets every field to an empty string, so getters on a default instance return "" rather than
     * null.
     */
    public UserDocuments() {
        super();
        title_1 = "";
        title_2 = "";
        image_status = "";
        image_message = "";
        image_path = "";
        width = "";
        image_type = "";
        deleteflag = "";
        viewflag = "";
    }

    /**
     * Arguments follow the order title_1, title_2, image_status, image_message, image_type,
     * image_path, width, deleteflag, viewflag, which differs from the field declaration order;
     * values are stored as given, null included.
     */
    public UserDocuments(
            String title_1, String title_2, String image_status, String image_message, String image_type, String image_path, String width, String deleteflag, String viewflag
    ) {
        this.title_1 = title_1;
        this.title_2 = title_2;
        this.image_status = image_status;
        this.image_message = image_message;
        this.image_type = image_type;
        this.image_path = image_path;
        this.width = width;
        this.deleteflag = deleteflag;
        this.viewflag = viewflag;
    }

    /**
     * Returns only title_1, so any code that shows the object through toString displays its first
     * title.
     */
    public String toString() {
        return title_1;
    }

    public String getTitle1() {
        return title_1;
    }

    public void setTitle1(String title_1) {
        this.title_1 = title_1;
    }

    public String getTitle2() {
        return title_2;
    }

    public void setTitle2(String title_2) {
        this.title_2 = title_2;
    }

    public String getImageStatus() {
        return image_status;
    }

    public void setImageStatus(String image_status) {
        this.image_status = image_status;
    }

    public String getImageMessage() {
        return image_message;
    }

    public void setImageMessage(String image_message) {
        this.image_message = image_message;
    }

    public String getImageType() {
        return image_type;
    }

    public void setImageType(String image_type) {
        this.image_type = image_type;
    }

    public String getImagePath() {
        return image_path;
    }

    public void setImagePath(String image_path) {
        this.image_path = image_path;
    }

    public String getWidth() {
        return width;
    }

    /**
     * width is kept as text; no numeric check is made here.
     */
    public void setWidth(String width) {
        this.width = width;
    }

    public String getDeleteFlag() {
        return deleteflag;
    }

    public void setDeleteFlag(String deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getViewFlag() {
        return viewflag;
    }

    public void setViewFlag(String viewflag) {
        this.viewflag = viewflag;
    }
}
