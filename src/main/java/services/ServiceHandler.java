/*
 * Both public calls go through call: sendGET passes no form, performPostCall first builds a
 * URL-encoded form and passes it, and a non-null form is what turns the request into a POST. The
 * body is read whole into memory and decoded as UTF-8, and each call opens its own connection and
 * disconnects it.
 */
package services;

import com.rendatro.asist.Errors;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain HTTP calls that return the response body as text. Any failure, an HTTP error status
 * included, returns Errors.ServiceNotAvailable, which the callers compare the body with.
 */
public class ServiceHandler {

    public String sendGET(String url) {
        return call(url, null);
    }

    /**
     * POSTs the params form-encoded (UTF-8).
     */
    public String performPostCall(String url, HashMap<String, String> params) {
        StringBuilder form = new StringBuilder();
        try {
            // A null params map throws inside this try and so returns the error text; for q = "a
            // b" the form is q=a+b, with pairs joined by & in HashMap order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            return Errors.ServiceNotAvailable;
        }
        return call(url, form.toString());
    }

    private String call(String url, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 20 s for each read; a timeout throws and ends in the error
            // string.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Only 200 counts as success, so 201 or 204 also return the error string.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return Errors.ServiceNotAvailable;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
                body.write(buffer, 0, read);
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            return Errors.ServiceNotAvailable;
        } finally {
            // Runs on every path, the early returns included, so the connection is always
            // released.
            if (connection != null)
                connection.disconnect();
        }
    }
}
