/*
 * Serializable container for one parsed response. It holds a place list, the extra status and
 * paging fields, an encrypted key, Firebase data, generic list rows and user documents. Every
 * field starts null, and JsonParse fills only the parts a given response carries, so callers must
 * check for null before reading.
 */
package places;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PlacesData implements Serializable {

    private List<Place> places;
    public List<Place> getPlace() {
        return places;
    }
    public void setPlace(List<Place> places) {
        this.places = places;
    }

    private PlacesExtra placesextra;
    public PlacesExtra getPlacesExtra() {
        return placesextra;
    }
    public void setPlacesExtra(PlacesExtra placesExtra1) {
        this.placesextra=placesExtra1;
    }

    private String encrypted_key;
    public String getEncryptedKey(){
        return encrypted_key;
    }
    public void setEncryptedKey(String encrypted_key){
        this.encrypted_key=encrypted_key;
    }

    private FirebaseData firebase_data;
    public FirebaseData getFirebaseData() {
        return firebase_data;
    }
    public void setFirebaseData(FirebaseData firebase_data) {
        this.firebase_data=firebase_data;
    }

    /**
     * Keys and values are typed Object, so serializing a PlacesData fails if any entry is not
     * Serializable.
     */
    private List<HashMap<Object, Object>> listData;
    public List<HashMap<Object, Object>> getListData(){
        return listData;
    }
    public void setListData(List<HashMap<Object, Object>> listData){
        this.listData=listData;
    }

    private List<UserDocuments> userDocumentsList;
    public List<UserDocuments> getUserDocuments(){
        return userDocumentsList;
    }
    public void setUserDocuments(List<UserDocuments> userDocumentsList){
        this.userDocumentsList=userDocumentsList;
    }

    @Override
    public String toString() {
        // Prints only the extra and the document list; places, the key, the Firebase data and the
        // list rows are left out.
        return "[PlacesData: placesextra=" + placesextra + " userDocumentsList=" + userDocumentsList+ "]";
    }
}
