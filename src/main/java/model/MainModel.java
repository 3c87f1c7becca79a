/*
 * Mutable holder that bundles an activity, a context, a list view, its list of places, two
 * progress-bar ids and a counter, so they can be passed around as one object. The setters store
 * references exactly as given, with no checks. Because the fields are package-private, other
 * classes in this package can also change them directly without going through the setters.
 */
package model;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import java.util.List;

import places.Place;

public class MainModel {


    Activity activity;
    ListView listview;
    List<Place> places;
    Context mContext;
    /**
     * Stays 0 until set, so callers must set it before using it as a view id.
     */
    int progressBarFrameID;
    int progressBarTwoID;
    int count = 0;

    public Context getContext() {
        return mContext;
    }
    public void setContext(Context _mContext) {
        mContext = _mContext;
    }

    public Activity getActivity() {
        return activity;
    }
    public void setActivity(Activity _activity) {
        activity = _activity;
    }

    public List<Place> getListData(){
        return places;
    }
    public void setListData(List<Place> _places){
        places = _places;
    }

    public ListView getListview() {
        return listview;
    }
    public void setListview(ListView _listview) {
        listview = _listview;
    }

    public int getProgressBarFrameID(){
        return progressBarFrameID;
    }
    public void setProgressBarFrameID(int _progressbar_){
        progressBarFrameID = _progressbar_;
    }

    public int getProgressBarTwoID(){
        return progressBarTwoID;
    }
    public void setProgressBarTwoID(int _progressbar_){
        progressBarTwoID = _progressbar_;
    }

    public int getCount() {
        return count;
    }
    public void setCount(int _count) {
        count = _count;
    }

}
