/*
 * Carries the inputs for one upload as mutable properties: a request URL, two identifier strings,
 * a map of post parameters and the file to send. The three strings start as empty text. The map
 * and the file stay null until they are set.
 */
package places;

import java.io.File;
import java.util.HashMap;

public class ImageUpload {
    private String requesturl = "";
    public String getRequestUrl() {
        return requesturl;
    }
    public void setRequestUrl(String requesturl) {
        this.requesturl = requesturl;
    }

    private String userid = "";
    public String getUserId() {
        return userid;
    }
    public void setUserId(String userid) {
        this.userid = userid;
    }

    private String downlineid = "";
    public String getDownlineId() {
        return downlineid;
    }
    public void setDownlineId(String downlineid) {
        this.downlineid = downlineid;
    }

    /**
     * The map is stored and returned as the same reference, so changes a caller makes after
     * setting it show through the getter.
     */
    private HashMap<String,String> postDataParms;
    public HashMap<String,String> getPostDataParms() {
        return postDataParms;
    }
    public void setPostDataParms(HashMap<String,String> postDataParms) {
        this.postDataParms = postDataParms;
    }

    private File sourcefile;
    public File getSourceFile() {
        return sourcefile;
    }
    public void setSourceFile(File sourcefile) {
        this.sourcefile = sourcefile;
    }

}
