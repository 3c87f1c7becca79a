/*
 * Starts a background thread that stores a result string and posts a runnable to mHandler, which
 * logs that string on the thread that created this object.
 */
package threads;

import android.os.Handler;

import asist.Logs;

public class AsyncImageLoad {

	final Handler mHandler = new Handler();

	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
	    public void run() {
    	    Logs.Show("Inchoo tutorial", mResult);
	    }
	};
	
	protected void startTestThread() {
	    Thread t = new Thread() {
	        public void run() {
    	        Logs.Show("Inchoo tutorial", "My thread is running");

	            mResult = "This is my new result";
	            mHandler.post(mUpdateResults);
	        }
	    };
	    t.start();
	}
	
	private String mResult;

}
