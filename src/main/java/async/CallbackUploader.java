/*
 * Callback interface for upload results and progress; BackgroundUploader calls uploadResult from
 * onPostExecute.
 */
package async;

import places.PlacesData;

public interface CallbackUploader {
    void uploadResult(String result, PlacesData placesData);
    void uploadProgress(int percent,boolean isCancel,int pos,int total,int minProcess);
}
