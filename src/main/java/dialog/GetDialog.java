/*
 * Shows a two-button AlertDialog and reports the user's choice to the CallbackDialog given at
 * construction: true for "ok" and false for "cancel".
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import async.CallbackDialog;

public class GetDialog {

    private Activity activity;
    private CallbackDialog callbackDialog;

    public GetDialog(Activity activity, CallbackDialog callbackDialog) {
        this.activity = activity;
        this.callbackDialog = callbackDialog;
    }
    public void close() {

    }

    /**
     * imageID is used as the dialog's icon resource. Leaving the dialog with back or an outside
     * tap runs neither button listener, so the callback is not called at all.
     */
    public void open(String title, String msg, int imageID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setIcon(imageID);
        builder.setMessage(msg);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callbackDialog.action(true);
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callbackDialog.action(false);
            }
        });
        builder.create().show();
    }

}
