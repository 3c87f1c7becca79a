/*
 * Lets a logged-in user enter another user's ID, check it against the server and see that user's
 * documents, then pick a document type and upload an image for it through the inherited upload
 * machinery. Verify calls Authentication, which reads the logged username from the login database
 * and runs a request whose callback hands the result to LoadView. LoadView fills the list, the
 * type spinner and the upload parameter map, and unlocks image selection. After a successful
 * upload, or on resume when a reload is flagged, ReloadData runs Authentication again. The
 * instance fields hold the screen state, and every event handler here reads or changes it.
 */
package com.rendatro.app;

import adapter.DocumentsListAdapter;
import adapter.SpinnerAdapterModel;
import adapter.ViewHolder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import asist.Logs;
import asist.StatusMessage;

import async.CallbackAny;

import com.rendatro.asist.AppSetting;
import com.rendatro.asist.Column;
import com.rendatro.asist.IntentKeys;
import com.rendatro.asist.Is;
import com.rendatro.asist.Parms;
import com.rendatro.asist.RSSPaths;
import com.rendatro.asist.StartIntent;
import com.rendatro.asist.Static;
import com.rendatro.login.LoginDataBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.GlobalClass;
import model.MyTaskParams;
import model.UserDocumentsSpinner;

import places.PlacesData;
import places.PlacesExtra;
import places.PlacesTaskListener;
import places.PlacesTaskParms;
import places.UserDocuments;

import sqllite.SettingsTable;

import upload.FileUploadService;

/**
 * Extends FileUploadService, which calls back into afterSelectImage and afterCompleteUpload. It
 * also supplies handleSendImage, clickUploadButton, Init and the select_Valid,
 * userDocumentsSpinner and passDataParms fields that this class sets.
 */
public class DocumentsActivity extends FileUploadService {

    private String TAG = "DocumentsActivity";
    /**
     * Static handle to the live screen, set in onCreate and cleared to null in both finish and
     * onDestroy.
     */
    public static DocumentsActivity instance;
    private GlobalClass globalVariable;
    private CallbackAny callbackAny;
    private SettingsTable settingsTable;
    /**
     * Becomes true only when LoadView gets an OK status, and goes back to false on Edit or a
     * failed check; the select button's listener reads it to block selection.
     */
    private boolean isValidUserId = false;
    private Context mContext;
    private LoginDataBaseAdapter loginDataBaseAdapter;
    private ProgressDialog progressDialog;
    private Button btnSelectImage, btnUploadImage, btnVerify;
    private Spinner docTypes;
    private ListView listview;
    private EditText editTextUserId, userFullName;
    private LinearLayout listMasterLayout;
    private TextView listHeading, selectedImageName;
    private Activity activity;
    private Button imgButtonEdit;
    private ImageView imgButtonRemoveSelected, back_link;
    private ProgressBar pregressVerifying;
    private List<UserDocuments> userDocumentsList;
    /**
     * Defaults to true and is written to the saved state, so a recreated screen whose restored
     * bundle carries this key does not go to login again.
     */
    private boolean loggedin = true;
    private FrameLayout cancelSelectedImageMaster;
    /**
     * Set when the screen was opened with a shared image; LoadView then shows the upload button
     * instead of the select button, and a successful upload clears it.
     */
    private boolean sharedImage = false;
    /**
     * An empty selectedType with code "0" means no document type is chosen, which is also what the
     * spinner's placeholder row maps to.
     */
    private String selectedType = "";
    private String selectedTypeCode = "0";
    private String notificationData = "";
    private String loggedUser = "";
    /**
     * Built in SetBroadcastReceiver during onCreate, registered in onResume and unregistered in
     * onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;


    @Override
    public void afterCompleteUpload(String responseDetails, PlacesData placesData) {
        // The upload result's status decides whether the chosen image is cleared; any other status
        // leaves the selection on screen so the same image can be sent again.
        String status = placesData.getPlacesExtra().getStatus();

        if (status.equals(StatusMessage.OK)) {
            cancelSelectedImageMaster.setVisibility(View.GONE);
            selectedImageName.setText("");
            sharedImage = false;
            // Reloads with setSpinner false, which also clears the global reload flag inside
            // ReloadData.
            ReloadData(true, false);
        }

        Logs.Show(TAG, "afterCompleteUpload => " + status);
    }


    @Override
    public void afterSelectImage(Uri uri) {
        // A picked image swaps the select button for the upload button and shows the cancel strip
        // with a fixed one-image label.
        btnSelectImage.setVisibility(View.GONE);
        btnUploadImage.setVisibility(View.VISIBLE);
        cancelSelectedImageMaster.setVisibility(View.VISIBLE);
        selectedImageName.setText("1 Image");
        Logs.Show(TAG, "afterSelectImage => " + uri.getPath());

    }


    public HashMap<String, String> dataParms() {
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("userid", "100002");
        parms.put("type", "lisence");
        return parms;
    }


    /**
     * Switches an EditText between editable and read-only. editYes restores a key listener and
     * focus; keyBoard then sets phone input and asks for the soft keyboard. Any exception is
     * logged and swallowed, so a failure leaves the box in whatever state it reached.
     */
    private void editBoxSet(EditText editText, boolean editYes, boolean keyBoard) {

        try {
            if (editYes) {
                // make it as a EditText
                EditText editTextnew = new EditText(getApplicationContext());
                // A key listener taken from a throwaway EditText gives back typing ability that
                // the read-only branch removed by setting the listener to null.
                editText.setKeyListener(editTextnew.getKeyListener());
                editText.setCursorVisible(true);
                editText.setPressed(true);
                editText.setFocusable(true);
                editText.setEnabled(true);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);


                if (keyBoard) {
                    editText.requestFocus();
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);

                    InputMethodManager imgr = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }

                // This moves the cursor of editTextUserId to the end of its text, whichever box
                // was passed in.
                if (editTextUserId.getText().length() > 0)
                    editTextUserId.setSelection(editTextUserId.getText().length());

            } else {
                // make it as a TextView
                editText.setKeyListener(null);
                editText.setCursorVisible(false);
                editText.setPressed(false);
                editText.setFocusable(false);
                InputMethodManager imgr = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the box's window token; without focus or a key
                // listener the box then acts as plain text.
                imgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

        } catch (Exception e) {
            Logs.Show(TAG, "editBoxSet => Exception : " + e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_documents);

        // Installs a VM policy from a builder with no detections set, replacing any VM policy set
        // before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        mContext = getApplicationContext();
        activity = this;

        // The fields below are set before any listener is attached, so every handler can use them.
        instance = this;
        globalVariable = (GlobalClass) getApplicationContext();
        loginDataBaseAdapter = new LoginDataBaseAdapter(mContext);
        settingsTable = new SettingsTable(mContext);
        // The receiver has to exist before onResume registers it.
        SetBroadcastReceiver();

        selectedType = "";
        selectedTypeCode = "0";

        btnVerify = findViewById(R.id.buttonVerify);
        editTextUserId = findViewById(R.id.editTextUserId);

        userFullName = findViewById(R.id.userFullName);
        editBoxSet(userFullName, false, false);

        docTypes = findViewById(R.id.docTypes);

        imgButtonEdit = findViewById(R.id.imgButtonEdit);

        pregressVerifying = findViewById(R.id.pregressVerifying);

        listMasterLayout = findViewById(R.id.listMasterLayout);
        listview = findViewById(R.id.listview);

        listHeading = findViewById(R.id.listHeading);

        btnSelectImage = findViewById(R.id.btnSelectImage);
        btnUploadImage = findViewById(R.id.btnUploadImage);

        cancelSelectedImageMaster = findViewById(R.id.cancelSelectedImageMaster);
        selectedImageName = findViewById(R.id.selectedImageName);
        imgButtonRemoveSelected = findViewById(R.id.imgButtonRemoveSelected);

        back_link = findViewById(R.id.back_link);
        back_link.setVisibility(View.VISIBLE);

        Bundle extras = this.getIntent().getExtras();
        // Launch cases: extras with "loggedin" go to login only when it is false; extras without
        // that key are treated as a share intent; no extras but a restored bundle go to login only
        // when the key is missing; no extras and no bundle always go to login.
        if (extras != null) {
            if (extras.containsKey("loggedin")) {
                loggedin = extras.getBoolean("loggedin");
                if (!loggedin) {
                    StartIntent.Login(activity);
                    Logs.Show(TAG, "onCreate 2");
                }
                Logs.Show(TAG, "onCreate 3");
            } else {
                Intent shareIntent = getIntent();
                // A non-null Uri means an image came in by share. The UI is set as if an image
                // were selected, login is started, and the upload is started at once with the
                // Uri's path.
                Uri shareUri = handleSendImage(shareIntent);
                if (shareUri != null) {
                    sharedImage = true;
                    btnUploadImage.setVisibility(View.VISIBLE);
                    cancelSelectedImageMaster.setVisibility(View.VISIBLE);
                    selectedImageName.setText("1 Image");
                    Logs.Show(TAG, "shareUri => " + shareUri);
                    StartIntent.Login(activity);
                    Logs.Show(TAG, "onCreate 9");
                    clickUploadButton(shareUri.getPath(), btnUploadImage);
                }

                Logs.Show(TAG, "onCreate 4");
            }

            Logs.Show(TAG, "onCreate 8");
        } else if (savedInstanceState != null) {
            if (!savedInstanceState.containsKey("loggedin")) {
                StartIntent.Login(activity);
                Logs.Show(TAG, "onCreate 5");
            }
            Logs.Show(TAG, "onCreate 6");
        } else {
            StartIntent.Login(activity);
            Logs.Show(TAG, "onCreate 7");
        }

        // Edit puts the screen back to the state before verification: the ID box is editable, the
        // spinner adapter and list are cleared, and the image controls are hidden.
        imgButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerify.setVisibility(View.VISIBLE);
                imgButtonEdit.setVisibility(View.GONE);
                pregressVerifying.setVisibility(View.GONE);
                editBoxSet(editTextUserId, true, true);
                userFullName.setText("");
                userFullName.setVisibility(View.GONE);

                docTypes.setAdapter(null);
                docTypes.setVisibility(View.GONE);

                listMasterLayout.setVisibility(View.GONE);
                listHeading.setText("");
                listview.setAdapter(null);

                btnSelectImage.setVisibility(View.GONE);
                btnUploadImage.setVisibility(View.GONE);
                cancelSelectedImageMaster.setVisibility(View.GONE);
                selectedImageName.setText("");

                // With this false, the select button only shows a toast until the next successful
                // verify.
                isValidUserId = false;
            }
        });


        docTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The spinner holds UserDocumentsSpinner models from spinnerArrayModel, so the
                // item can be cast and its image type code read directly.
                UserDocumentsSpinner data = (UserDocumentsSpinner) parentView.getItemAtPosition(position);
                userDocumentsSpinner = data;

                // The placeholder row (title DocumentSpinnerEmpty) marks nothing chosen, which
                // resets the type to "" and code "0" and clears select_Valid.
                if(data.getTitle1().equals(StatusMessage.DocumentSpinnerEmpty)){
                    select_Valid = false;
                    selectedType = "";
                    selectedTypeCode = "0";
                }else{
                    select_Valid = true;
                    selectedType = docTypes.getSelectedItem().toString();
                    selectedTypeCode = data.getImageType();
                }

                // Only a map that LoadView has already filled is updated. The code is looked up
                // again by title through getImageType, so selectedTypeCode and the map's ImageType
                // both come from the same document list.
                if (passDataParms.containsKey(Parms.ImageType)) {
                    passDataParms.remove(Parms.ImageType);
                    passDataParms.put(Parms.ImageType, getImageType(selectedType));
                    passDataParms.put(Parms.Title1, selectedType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // With nothing selected, as after Edit clears the adapter, there is no item to read.
                if(docTypes.getSelectedItem() == null || docTypes.getSelectedItem().toString().equals(StatusMessage.DocumentSpinnerEmpty)){
                    select_Valid = false;
                    selectedType = "";
                    selectedTypeCode = "0";
                }else{
                    select_Valid = true;
                    selectedType = docTypes.getSelectedItem().toString();
                }


                if (passDataParms.containsKey(Parms.ImageType)) {
                    passDataParms.remove(Parms.ImageType);
                    passDataParms.put(Parms.ImageType, getImageType(selectedType));
                    passDataParms.put(Parms.Title1, selectedType);
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                // The row's ViewHolder title is matched against the spinner entries, so tapping a
                // document selects the same type there; rows whose type is not offered leave the
                // spinner as it is.
                ViewHolder holder = (ViewHolder) v.getTag();
                Logs.Show(TAG, "listview.setOnItemSelectedListener => " + i + " : " + holder.title.getText() + " : " + docTypes.getCount() + " : " + docTypes.getChildCount());
                setDocTypesSelected(holder.title.getText().toString());
            }
        });


        btnSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports why selection is not allowed: an unverified ID or the placeholder
                // type.
                if (!isValidUserId) {
                    Toast.makeText(activity, "User ID is not Valid", Toast.LENGTH_SHORT).show();
                } else if(docTypes.getSelectedItem().toString().equals(StatusMessage.DocumentSpinnerEmpty)){
                    Toast.makeText(activity, "Select document type", Toast.LENGTH_SHORT).show();
                }
            }
        });


        imgButtonRemoveSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the chosen image brings back the select button and hides the upload
                // controls and the name label.
                btnSelectImage.setVisibility(View.VISIBLE);
                btnUploadImage.setVisibility(View.GONE);
                cancelSelectedImageMaster.setVisibility(View.GONE);
                selectedImageName.setText("");
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is trimmed, so an ID of only spaces counts as empty and no request is
                // made.
                String editTextUserIdValue = editTextUserId.getText().toString().trim();
                if (editTextUserIdValue.equals("")) {
                    Toast.makeText(activity, "Enter ID No.", Toast.LENGTH_SHORT).show();
                } else {
                    btnVerify.setVisibility(View.GONE);
                    imgButtonEdit.setVisibility(View.GONE);
                    pregressVerifying.setVisibility(View.VISIBLE);
                    // The box is locked while the request runs; DismissDialog and LoadView restore
                    // the buttons when it ends.
                    editBoxSet(editTextUserId, false, true);

                    Authentication(editTextUserIdValue, false);
                }
            }
        });

        back_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Runs after all listeners above are attached, handing both image buttons to the upload
        // base class.
        Init(btnSelectImage, btnUploadImage);
    }


    /**
     * Linear scan for the first spinner entry whose trimmed text equals the trimmed title,
     * ignoring case. With no match the selection stays unchanged, and exceptions are logged and
     * ignored.
     */
    private void setDocTypesSelected(String title) {
        try {
            for (int i = 0; i < docTypes.getCount(); i++) {
                if (docTypes.getItemAtPosition(i).toString().trim().equalsIgnoreCase(title.trim())) {
                    docTypes.setSelection(i);
                    Logs.Show(TAG, "docTypes.getItemAtPosition(i) => " + docTypes.getItemAtPosition(i));
                    break;
                }
            }
        } catch (Exception e) {
            Logs.Show(TAG, "setDocTypesSelected => " + e);
        }

    }

    /**
     * setSpinner is passed through the task into LoadView, where true means selectedType is
     * reselected in the rebuilt spinner.
     */
    private void Authentication(String username, final boolean setSpinner) {
        // Opens the login database around a single read; an empty username means no one is logged
        // in.
        loginDataBaseAdapter.open();
        loggedUser = loginDataBaseAdapter.getSingleValue(Column.USERNAME);
        loginDataBaseAdapter.close();

        if (loggedUser.equals("")) {
            // The screen is left ready to verify again after the login.
            btnVerify.setVisibility(View.VISIBLE);
            pregressVerifying.setVisibility(View.GONE);
            editBoxSet(editTextUserId, true, true);
            StartIntent.Login(activity);
        } else {
            MyTaskParams myTaskParams = new MyTaskParams();
            // The request URL carries the logged user, the ID being checked and the app version;
            // the ID is also sent as the Username parameter.
            myTaskParams.setUrl(RSSPaths.getVerifyUserUrl(loggedUser, username, AppSetting.AppVersion(mContext)));
            myTaskParams.setApi(Static.ApiDocuments);

            HashMap<String, String> parms = new HashMap<String, String>();
            parms.put(Parms.Username, username);
            myTaskParams.setParams(parms);

            PlacesTaskParms placesTaskParms = new PlacesTaskParms(activity, setSpinner, new PlacesTaskListener() {
                @Override
                public void onPlacesReceived(String success, PlacesData places_data, String request) {

                    Logs.Show(TAG, "Authentication => " + success);

                    // Network failures show the status text and end the wait, and the screen state
                    // is left as it was.
                    if (success.equals(StatusMessage.ServiceNotAvailable) || success.equals(StatusMessage.InternetNotAvailable)) {
                        Toast.makeText(activity, success, Toast.LENGTH_LONG).show();
                        DismissDialog();
                    } else {
                        if (places_data == null) {
                            Logs.Show(TAG, "Authentication => places_data=null => " + success);
                            Toast.makeText(activity, success, Toast.LENGTH_LONG).show();
                            DismissDialog();
                            return;
                        }
                        try {
                            // The result is tagged with the logged user before it is stored
                            // globally; LoadView later reads that user ID back as CCode1.
                            places_data.getPlacesExtra().setUserId(loggedUser);
                            globalVariable.setPlacesData(places_data);
                            LoadView(success, places_data, setSpinner);
                        } catch (Exception e) {
                            Logs.Show(TAG, "Authentication => Exception => " + e.toString() + "");
                        }
                        // Runs after LoadView whether or not it threw, so the progress dialog
                        // never stays open after a reply with data.
                        DismissDialog();
                    }
                }
            });
            placesTaskParms.execute(myTaskParams);
        }
    }


    private void LoadView(String success, PlacesData places_data, boolean setSpinner) {

        PlacesExtra placesExtra = places_data.getPlacesExtra();

        if (placesExtra == null) {
            Toast.makeText(activity, success, Toast.LENGTH_LONG).show();
        } else {
            // Compared with com.rendatro.asist.StatusMessage.OK, a different class from the
            // imported asist.StatusMessage used elsewhere in this file.
            if (placesExtra.getStatus().equals(com.rendatro.asist.StatusMessage.OK)) {
                userDocumentsList = places_data.getUserDocuments();
                int all = userDocumentsList.size();
                int approved = 0, pending = 0;
                // Status "1" counts as approved and "2" as pending; any other value counts toward
                // neither and leaves a type open for upload.
                for (UserDocuments m : userDocumentsList) {
                    if (m.getImageStatus().equals("1")) {
                        approved++;
                    }
                    if (m.getImageStatus().equals("2")) {
                        pending++;
                    }
                }

                // The status message carries the checked user's name, which fills both the name
                // box and the list heading.
                userFullName.setText(placesExtra.getStatusMessage());
                userFullName.setVisibility(View.VISIBLE);
                listHeading.setText(placesExtra.getStatusMessage() + "'s documents");

                // Worked example: 3 documents, 1 approved ("1"), 1 pending ("2"), 1 at "0", so the
                // spinner is offered with the placeholder plus 1 title. With an empty list, or with
                // every document approved or pending, all == approved + pending, so this branch is
                // taken and the spinner and select button are not touched.
                if (all == approved + pending) {

                } else {
                    // Not every document is approved or pending, so offer the document type spinner

                    docTypes.setVisibility(View.VISIBLE);

                    // The spinner lists only status "0" documents, after the placeholder row at
                    // index 0.
                    SpinnerAdapterModel spinnerModel = new SpinnerAdapterModel(activity, mContext, android.R.layout.simple_list_item_1, spinnerArrayModel(userDocumentsList));
                    spinnerModel.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    docTypes.setAdapter(spinnerModel);

                    if (sharedImage) {
                        btnSelectImage.setVisibility(View.GONE);
                        btnUploadImage.setVisibility(View.VISIBLE);
                    } else {
                        btnSelectImage.setVisibility(View.VISIBLE);
                        btnUploadImage.setVisibility(View.GONE);
                    }

                    // On a camera-reset reload the earlier type is selected again, and the buttons
                    // follow whether an image name is still shown rather than sharedImage.
                    if (setSpinner) {
                        setDocTypesSelected(selectedType);
                        if (selectedImageName.getText().toString().equals("")) {
                            btnSelectImage.setVisibility(View.VISIBLE);
                            btnUploadImage.setVisibility(View.GONE);
                        } else {
                            btnSelectImage.setVisibility(View.GONE);
                            btnUploadImage.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The list adapter gets the checked user's ID as the downline ID, with the
                // PlacesExtra.
                placesExtra.setDownlineId(editTextUserId.getText().toString().trim());
                DocumentsListAdapter documentsListAdapter = new DocumentsListAdapter(activity, mContext, placesExtra, userDocumentsList);
                listview.setAdapter(documentsListAdapter);
                listMasterLayout.setVisibility(View.VISIBLE);

                Logs.Show(TAG, "" + userDocumentsList.size() + " : " + placesExtra.getStatus() + " : " + placesExtra.getStatusMessage() + " : " + placesExtra.getUserId());

                // Upload parameters: logged user, downline user, document type code and title
                passDataParms = new HashMap<String, String>();
                passDataParms.put(Parms.CCode1, placesExtra.getUserId());
                passDataParms.put(Parms.CCode2, editTextUserId.getText().toString().trim());
                passDataParms.put(Parms.ImageType, getImageType(selectedType));
                passDataParms.put(Parms.Title1, selectedType);


                btnVerify.setVisibility(View.GONE);
                imgButtonEdit.setVisibility(View.VISIBLE);
                pregressVerifying.setVisibility(View.GONE);
                isValidUserId = true;

                // select_Valid is false only when the selected item's text is empty.
                if(docTypes.getSelectedItem().toString().equals("")){
                    select_Valid = false;
                }else{
                    select_Valid = true;
                }
            } else {
                // A non-OK status puts the screen back to entry mode and shows the server message,
                // leaving any earlier list on screen.
                btnVerify.setVisibility(View.VISIBLE);
                imgButtonEdit.setVisibility(View.GONE);
                editBoxSet(editTextUserId, true, true);
                btnUploadImage.setVisibility(View.GONE);
                isValidUserId = false;

                Toast.makeText(activity, placesExtra.getStatusMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps a type title back to its code by finding the first document whose trimmed title equals
     * it, ignoring case. With no match, as for the empty title, it returns "0".
     */
    private String getImageType(String type) {
        for (int i = 0; i != userDocumentsList.size(); i++) {
            UserDocuments m = userDocumentsList.get(i);
            if (m.getTitle1().trim().equalsIgnoreCase(type)) {
                String image_type_code = m.getImageType();
                Logs.Show(TAG, "getImageType => image_type_code : " + image_type_code);
                return image_type_code;
            }
        }

        return "0";
    }

    /**
     * Plain-string form of the spinner contents: the placeholder, then titles of status "0"
     * documents in list order.
     */
    public ArrayList<String> spinnerArray(List<UserDocuments> userDocumentsList) {
        ArrayList<String> vals = new ArrayList<String>();

        vals.add(StatusMessage.DocumentSpinnerEmpty);

        for (UserDocuments m : userDocumentsList) {
            if (m.getImageStatus().equals("0")) {
                vals.add(m.getTitle1());
            }
        }
        return vals;
    }

    /**
     * Example: statuses "1", "0", "2", "0" give three rows, the placeholder and the two "0"
     * documents, each keeping its image type, path and width.
     */
    public ArrayList<UserDocumentsSpinner> spinnerArrayModel(List<UserDocuments> userDocumentsList) {
        ArrayList<UserDocumentsSpinner> vals = new ArrayList<UserDocumentsSpinner>();

        vals.add(new UserDocumentsSpinner(StatusMessage.DocumentSpinnerEmpty, "", "", "", "", "", "", "", ""));

        for (UserDocuments m : userDocumentsList) {
            if (m.getImageStatus().equals("0")) {
                vals.add(new UserDocumentsSpinner(m.getTitle1(), "", m.getImageStatus(), "", m.getImageType(), m.getImagePath(), m.getWidth(), "", ""));
            }
        }
        return vals;
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves loggedin so a restored bundle has the key and onCreate skips the login redirect.
        savedInstanceState.putBoolean("loggedin", loggedin);
        Logs.Show(TAG, "onSaveInstanceState");
    }


    /**
     * Only the two mixed flag pairs act: (true, false) clears the global flag and reloads with
     * setSpinner false, while (false, true) reloads with setSpinner true. (false, false) and
     * (true, true) do nothing.
     */
    private void ReloadData(boolean reload, boolean reset_camera) {
        if (reload && !reset_camera) {
            createCancelProgressDialog(activity, "Please wait", "Reload data", "");
            globalVariable.setIsDocuListReload(false);
            Authentication(editTextUserId.getText().toString().trim(), false);
        }

        if (!reload && reset_camera) {
            createCancelProgressDialog(activity, "Please wait", "Reload data", "");
            Authentication(editTextUserId.getText().toString().trim(), true);
        }
    }


    /**
     * Stores the dialog in the shared field so DismissDialog can close it. The noButton argument
     * is not read, and any exception while showing the dialog is swallowed.
     */
    private void createCancelProgressDialog(Activity activity, String header, String message, String noButton) {
        try {
            progressDialog = new ProgressDialog(activity);

            progressDialog.setTitle(header);
            progressDialog.setMessage(message);

            progressDialog.show();
        } catch (Exception e) {
        }
    }


    private void DismissDialog() {
        try {
            // Before any reload the field is null; the resulting exception is caught and ignored.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
        }

        try {
            // Brings back the verify button only when the inline spinner is still showing.
            if (pregressVerifying.getVisibility() == View.VISIBLE) {
                btnVerify.setVisibility(View.VISIBLE);
                pregressVerifying.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back handling.
        activity.finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        Logs.Show(TAG, "onPause");

        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }


    /**
     * A non-empty SETTING_KEY_SELECTED_DOC takes priority over the global reload flag. Its title
     * becomes selectedType, and the row is deleted so it is used only once. Then ReloadData
     * reloads with setSpinner true so that type is selected again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The global reload flag is read first; a pending selected-document setting then overrides
        // it.
        boolean reload = globalVariable.getIsDocuListReload();
        boolean reset_camera = false;

        settingsTable.open();
        String msg = settingsTable.selectValue(SettingsTable.SETTING_KEY_SELECTED_DOC);

        if (!msg.equals("")) {
            reload = false;
            selectedType = msg;
            reset_camera = true;
            settingsTable.deleteRow(SettingsTable.SETTING_KEY_SELECTED_DOC);
            Logs.Show(TAG, "onResume : reset_camera => " + msg);
        }
        settingsTable.close();


        // With no flag and no saved type this does nothing, so a plain resume keeps the current
        // screen.
        ReloadData(reload, reset_camera);
        Logs.Show(TAG, "onResume");

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("top_bar_notification_click"));
    }


    @Override
    protected void onStop() {
        super.onStop();
        Logs.Show(TAG, "onStop");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handle is cleared here as well as in finish, so it does not point at a
        // destroyed screen.
        instance = null;
        activity.finish();
    }

    private void SetBroadcastReceiver() {
        // A notification click closes this screen, clears shown notifications and opens the
        // notifications screen with the broadcast's data extra.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("top_bar_notification_click")) {
                    // The payload comes from the extra named by IntentKeys.getDataKey() and is
                    // passed on unchanged to the notifications screen.
                    notificationData = intent.getStringExtra(IntentKeys.getDataKey());
                    Log.e(TAG, "*************** onCreate => B => bundle => data : " + notificationData);


                    activity.finish();
                    Is.ClearNotifications(mContext);
                    StartIntent.NotificationsActivityIntent(activity, notificationData);
                }
            }
        };
    }



    @Override
    public void finish() {
        super.finish();
        // Clearing the handle on finish stops other code from reaching a closing screen through
        // instance.
        instance = null;
    }
}
