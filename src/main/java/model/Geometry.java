/*
 * A serializable holder for a location and two viewport corners, each a Coordinates filled through
 * its own setter; any that is left unset stays null.
 */
package model;

import java.io.Serializable;

/**
 * A place's location with the optional viewport corners.
 */
public class Geometry implements Serializable {

    private Coordinates location;
    private Coordinates northeast;
    private Coordinates southwest;

    public void setLocation(Coordinates location) {
        this.location = location;
    }
    public void setNortheast(Coordinates northeast) {
        this.northeast = northeast;
    }
    public void setSouthwest(Coordinates southwest) {
        this.southwest = southwest;
    }
}
