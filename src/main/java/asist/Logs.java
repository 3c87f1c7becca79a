/*
 * Sends log messages to Android's error log. The two-argument Show does the real work: it writes
 * only when the tag exactly matches one of a fixed set of names, and drops any other message with
 * no output. The exception variant logs through that filter and then prints the stack trace. The
 * three-argument variant skips the filter and always logs, under a tag built as "** realtag **:
 * tag".
 */
package asist;

import android.util.Log;

public class Logs
{

    //---------------------------------------------------------------------------
    public static void Show(final String tag, final Object message, final Exception ex)
    {
        // The message goes through the tag filter, but the stack trace below prints whatever the
        // tag is, so an unlisted tag still produces a trace.
        Show(tag, ""+message);
        ex.printStackTrace();
    }
    //---------------------------------------------------------------------------
    public static void Show(final String tag, final Object message)
    {
        // Every branch does the same thing. A tag is logged only on an exact, case-sensitive
        // match; for example, "Download" is listed but "ImageDownloader" is not. A null tag throws
        // NullPointerException here.
        if (tag.equals("GetTracksListFromUrl"))
        {
            Log.e(tag,""+message);
        }else if (tag.equals("BadgeUtils"))
        {
            Log.e(tag,""+message);
        }else if (tag.equals("FileUploadService"))
        {
            Log.e(tag,""+message);
        }else if (tag.equals("DocumentsActivity"))
        {
            Log.e(tag,""+message);
        }else if (tag.equals("SettingsTable"))
        {
            Log.e(tag,""+message);
        }else if (tag.equals("NotifyService"))
        {
            Log.e(tag,""+message);
        }else if (tag.equals("MyScheduleReceiver"))
        {
            Log.e(tag,""+message);
        }
        else if (tag.equals("MyAsyncTaskImg"))
        {
            Log.e(tag,""+message);
        }
        else if (tag.equals("BigImageActivity"))
        {
            Log.e(tag,""+message);
        } else if (tag.equals("Download"))
        {
            Log.e(tag,""+message);
        }

        else if (tag.equals("PlacesTaskParms"))
        {
            Log.e(tag,""+message);
        }

        else if (tag.equals("JsonParse"))
        {
            Log.e(tag,""+message);
        }

        else if (tag.equals("BackgroundUploader"))
        {
            Log.e(tag,""+message);
        }

        else if (tag.equals("MainActivity"))
        {
            Log.e(tag,""+message);
        }else if (tag.equals("NotificationsActivity"))
        {
            Log.e(tag,""+message);
        }else if (tag.equals("NotificationUtils"))
        {
            Log.e(tag,""+message);
        }
    }
    //---------------------------------------------------------------------------
    public static void Show(final String tag, final String message,final String realtag)
    {
        Log.e("** "+realtag+" **: " + tag, ""+message);

    }
    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------
}
