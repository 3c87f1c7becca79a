/*
 * A serializable reply holder filled by setters; status and message start empty.
 */
package places;

import java.io.Serializable;

/**
 * Reply of the Firebase registration call: status, message and the id the server keeps for this
 * device (0 when none was given).
 */
public class FirebaseData implements Serializable {

    private String status = "";
    private String status_message = "";
    /**
     * Keeps the default 0 until setFirebaseId, so a 0 sent by the server looks the same as one
     * that was never set.
     */
    private int firebase_id = 0;

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMessage(String status_message) {
        this.status_message = status_message;
    }

    public int getFirebaseId() {
        return firebase_id;
    }
    public void setFirebaseId(int firebase_id) {
        this.firebase_id = firebase_id;
    }
}
