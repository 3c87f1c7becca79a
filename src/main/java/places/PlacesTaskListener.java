/*
 * Callback that receives parsed PlacesData together with two URL strings.
 */
package places;

public interface PlacesTaskListener {
    void onPlacesReceived(String url,PlacesData placesData,String callingurl);
}
