/*
 * Carries what a places task sends to its listener: an Errors response code, the parsed
 * PlacesData, and a url that on failure holds exception text.
 */
package places;

public class PlacesTaskResult {

    private String url;
    private String response;
    /**
     * Starts as an empty PlacesData, so the getter returns non-null until a setter passes null.
     */
    private PlacesData places_data = new PlacesData();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PlacesData getPlacesData() {
        return places_data;
    }

    public void setPlacesData(PlacesData places_data) {
        this.places_data = places_data;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
