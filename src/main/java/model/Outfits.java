/*
 * Serializable wrapper that carries one PlacesData instance.
 */
package model;

import java.io.Serializable;

import places.PlacesData;

public class Outfits implements Serializable {
    /**
     * This default object is always replaced by the constructor's argument.
     */
    private PlacesData placesData = new PlacesData();

    public Outfits(PlacesData placesData) {
        this.placesData = placesData;
    }

    public PlacesData getPlacesData() {
        return placesData;
    }
    public void setPlacesData(PlacesData placesData) {
        this.placesData = placesData;
    }
}
