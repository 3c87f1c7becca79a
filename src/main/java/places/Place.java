/*
 * A serializable row filled through setters; the notification fields (id, name, description, date,
 * read flag) have getters and setters, while the place fields (geometry, types, icon, address,
 * photos, reference, vicinity) have setters only. Strings start empty, notification_check starts
 * at 0, and the object fields and the types list stay null until set.
 */
package places;

import java.io.Serializable;
import java.util.List;

import model.Geometry;
import model.PhotoBig;
import model.PhotoThumb;

/**
 * One entry of a "results" list: a notification row (id, name, description, date, read flag) or
 * a place with its location and photos. String fields start as "".
 */
public class Place implements Serializable {

    private String id = "";
    private String name = "";
    private String description = "";
    private String date_post = "";
    /**
     * Stored as an int, not a boolean; nothing in this class limits or interprets its value.
     */
    private int notification_check = 0;
    private Geometry geometry;
    /**
     * The list passed to setTypes is kept as given, so later changes to it show through this
     * object.
     */
    private List<String> types;
    private String icon_url = "";
    private String formatted_address = "";
    /**
     * The two photo fields stay null unless set, unlike the string fields, which never start null.
     */
    private PhotoThumb photo_thumb;
    private PhotoBig photo_big;
    private String reference = "";
    private String vicinity = "";

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDatePost() {
        return date_post;
    }
    public void setDatePost(String date_post) {
        this.date_post = date_post;
    }

    public int getNotificationCheck() {
        return notification_check;
    }
    public void setNotificationCheck(int notification_check) {
        this.notification_check = notification_check;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
    public void setTypes(List<String> types) {
        this.types = types;
    }
    public void setIconUrl(String icon_url) {
        this.icon_url = icon_url;
    }
    public void setFormattedAddress(String formatted_address) {
        this.formatted_address = formatted_address;
    }
    public void setPhotoThumb(PhotoThumb photo_thumb) {
        this.photo_thumb = photo_thumb;
    }
    public void setPhotoBig(PhotoBig photo_big) {
        this.photo_big = photo_big;
    }
    public void setReference(String reference) {
        this.reference = reference;
    }
    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }
}
