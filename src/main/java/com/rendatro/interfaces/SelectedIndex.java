/*
 * Receives a chosen index and a replacement list of Place objects.
 */
package com.rendatro.interfaces;

import java.util.List;

import places.Place;

public interface SelectedIndex {

    void setSelectedIndex(int selectedIndex);

    void updateData(List<Place> placesList);
}
