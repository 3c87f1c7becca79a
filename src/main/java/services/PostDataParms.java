/*
 * Turns a map of fields into multipart parts held in one string.
 */
package services;

import java.util.HashMap;
import java.util.Map;

/**
 * Form fields as multipart/form-data parts, framed with the boundary BackgroundUploader writes.
 */
public class PostDataParms {

    public static final String BOUNDARY = "---------------------------boundary";

    public static String multiPart(HashMap<String, String> params) {
        StringBuilder parts = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // For key id and value 5 a part reads --BOUNDARY, CRLF, the Content-Disposition line,
            // a blank line, 5, CRLF; parts follow HashMap order, and no closing --BOUNDARY-- is
            // added here.
            parts.append("--").append(BOUNDARY).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n")
                    .append(entry.getValue() == null ? "" : entry.getValue()).append("\r\n");
        }
        return parts.toString();
    }
}
