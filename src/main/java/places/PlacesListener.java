/*
 * Callback for receiving a parsed place list or an error signal.
 */
package places;

import java.util.List;

public interface PlacesListener {
    void onPlacesReceived(List<Place> places);
    void onPlacesError();
}
