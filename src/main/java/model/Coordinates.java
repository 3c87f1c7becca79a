/*
 * A serializable latitude and longitude pair, set only through the constructor.
 */
package model;

import java.io.Serializable;

/**
 * A latitude and longitude pair.
 */
public class Coordinates implements Serializable {

    private double lat;
    private double lng;

    public Coordinates(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
