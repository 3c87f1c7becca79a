/*
 * Callback interface that supplies a map of string parameters when asked.
 */
package async;

import java.util.HashMap;

public interface CallbackFileUploadService {
	HashMap<String, String> dataParms();
}
