/*
 * Holds one downloaded notification as plain strings: id, name, description and posting date. The
 * id is a string, so NotificationUtils converts it to an int before using it as the table key.
 */
package com.rendatro.models;

public class NotificationsListItem {

    public String id, name, description, date_post;
    public String _id;

    public NotificationsListItem(String id, String name, String description, String date_post) {
        this.id = id;
        this.name = name;
        this.description=description;
        this.date_post=date_post;
    }

    public String getId(){
        return id;
    }

    public String getName(){
        return name;
    }
    public String getDescription(){
        return description;
    }
    public String getDatePost(){
        return date_post;
    }
}
