/*
 * Robolectric tests that drive DocumentsActivity and BigImageActivity against a local
 * BackendServer, started before each test and stopped after it, with a stored login in place. The
 * helpers read the screen back: verify types a member id and waits for its request, rows lays the
 * list out so its rows exist, status, types and text read what is shown, and pick and picked go
 * through choosing a type and returning an image from a gallery chooser. The tests cover opening
 * with and without a login, member lookup, picking, uploading, cancelling, failing, sharing an
 * image in, and viewing and deleting an uploaded document.
 */
package com.rendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rendatro.stub.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics mode gives real Bitmap encoding and decoding, which image() and the
 * undecodable-file test rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentsTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.startAsProxy();
        app = RuntimeEnvironment.getApplication();
        // Stored before every test so that an activity opened with loggedin true can call the
        // server; one test clears it again.
        StartAndLoginActivityTest.storeLogin("1001", "alpha123", "k1001a7f3");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private ActivityController<DocumentsActivity> open() {
        // setup runs create, start and resume, so the returned controller holds a resumed
        // activity.
        Intent intent = new Intent(app, DocumentsActivity.class).putExtra("loggedin", true);
        return Robolectric.buildActivity(DocumentsActivity.class, intent).setup();
    }

    private static void verify(DocumentsActivity activity, String id) throws Exception {
        ((EditText) activity.findViewById(R.id.editTextUserId)).setText(id);
        activity.findViewById(R.id.buttonVerify).performClick();
        // The progress view going back to GONE marks the end of the verify request, however it
        // ended.
        Host.waitFor(() -> activity.findViewById(R.id.pregressVerifying).getVisibility() == View.GONE);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView rows(DocumentsActivity activity) {
        ListView list = activity.findViewById(R.id.listview);
        // A ListView creates child rows only once it is laid out, so it gets 480 × 2000 px before
        // getChildAt is used.
        Host.layout(list, 480, 2000);
        return list;
    }

    private static String status(DocumentsActivity activity, int row) {
        // row indexes the visible children, which match list positions only while every row fits
        // in the 2000 px layout.
        return ((TextView) rows(activity).getChildAt(row).findViewById(R.id.image_status)).getText().toString();
    }

    private static String types(DocumentsActivity activity) {
        Spinner spinner = activity.findViewById(R.id.docTypes);
        StringBuilder all = new StringBuilder();
        // Items are joined with ", " and a spinner without an adapter gives an empty string; for
        // example "Choose Document Type, PAN Card".
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getCount(); i++)
            all.append(i == 0 ? "" : ", ").append(spinner.getItemAtPosition(i));
        return all.toString();
    }

    /** The user picks a type; the spinner reports the selection on its next layout. */
    private static void choose(DocumentsActivity activity, String title) {
        Spinner spinner = activity.findViewById(R.id.docTypes);
        // Every matching item is selected in turn, so with duplicate titles the last one wins, and
        // no match leaves the selection as it was.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(title))
                spinner.setSelection(i);
        Host.idle();
    }

    private File image(String name) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        // A 60 × 80 solid blue PNG written under the external files folder; PNG is lossless, so
        // the quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void openingDecidesBetweenTheIdFieldAndLogin() throws Exception {
        DocumentsActivity waiting = open().get();
        // With loggedin true no activity is started, and the id entry shows while the document
        // list stays hidden.
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertEquals(View.VISIBLE, visibility(waiting, R.id.buttonVerify));
        assertEquals(View.GONE, visibility(waiting, R.id.listMasterLayout));

        Intent notLoggedIn = new Intent(app, DocumentsActivity.class).putExtra("loggedin", false);
        DocumentsActivity login = Robolectric.buildActivity(DocumentsActivity.class, notLoggedIn).setup().get();
        // A false flag, or no extras at all, sends the user to LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        DocumentsActivity bare = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(bare).getNextStartedActivity().getComponent().getClassName());

        // Verify without a stored login asks for one instead of the server.
        StartAndLoginActivityTest.storeLogin("", "", "");
        ((EditText) waiting.findViewById(R.id.editTextUserId)).setText("5001");
        waiting.findViewById(R.id.buttonVerify).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifyShowsTheMemberAndTheDocumentsLeftToUpload() throws Exception {
        DocumentsActivity activity = open().get();

        activity.findViewById(R.id.buttonVerify).performClick();
        // An empty id is caught at once with a toast, without waiting on any request.
        assertEquals("Enter ID No.", ShadowToast.getTextOfLatestToast());

        verify(activity, "9999");
        // An unknown id leaves the field editable and the verify button showing, so another id can
        // be tried.
        assertEquals("No member found with ID 9999", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.editTextUserId).isFocusable());
        assertEquals(View.VISIBLE, visibility(activity, R.id.buttonVerify));

        verify(activity, "5001");
        assertEquals("Meera Nair", text(activity, R.id.userFullName));
        assertEquals("Meera Nair's documents", text(activity, R.id.listHeading));
        // Four documents with the four statuses in list order; the rejected row is drawn red and
        // the uploaded one blue.
        assertEquals("Pending", status(activity, 0));
        assertEquals("Uploaded", status(activity, 1));
        assertEquals("Verified", status(activity, 2));
        assertEquals("Rejected", status(activity, 3));
        TextView rejected = rows(activity).getChildAt(3).findViewById(R.id.image_status);
        assertEquals(activity.getColor(R.color.red), rejected.getCurrentTextColor());
        TextView uploaded = rows(activity).getChildAt(1).findViewById(R.id.image_status);
        assertEquals(activity.getColor(R.color.blue), uploaded.getCurrentTextColor());
        // Only the types still to upload are offered after the hint item, and the id field stays
        // locked until edit is pressed.
        assertEquals("Choose Document Type, PAN Card", types(activity));
        assertFalse(activity.findViewById(R.id.editTextUserId).isFocusable());

        // Tapping a listed document selects its type when it is offered.
        ListView list = rows(activity);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("PAN Card", ((Spinner) activity.findViewById(R.id.docTypes)).getSelectedItem().toString());

        // Edit plus an empty spinner selection together return the screen to id entry, with the
        // list and the spinner hidden.
        activity.findViewById(R.id.imgButtonEdit).performClick();
        Spinner cleared = activity.findViewById(R.id.docTypes);
        cleared.getOnItemSelectedListener().onNothingSelected(cleared);
        assertEquals(View.VISIBLE, visibility(activity, R.id.buttonVerify));
        assertEquals(View.GONE, visibility(activity, R.id.listMasterLayout));
        assertEquals(View.GONE, visibility(activity, R.id.docTypes));
        assertTrue(activity.findViewById(R.id.editTextUserId).isFocusable());

        // Every document verified: nothing to choose.
        verify(activity, "5003");
        // The heading changes with the member, which shows that the second verify replaced the
        // first member's list.
        assertEquals("Kavya Iyer's documents", text(activity, R.id.listHeading));
        assertEquals(View.GONE, visibility(activity, R.id.docTypes));
        assertEquals(View.GONE, visibility(activity, R.id.btnSelectImage));
    }

    private static void registerGallery() {
        // Robolectric resolves no activities by default, so a gallery is registered for an image
        // ACTION_PICK intent.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
    }

    /** Verifies 5002 (typed with a trailing space), chooses PAN Card and picks the image in the gallery. */
    private DocumentsActivity pick(ActivityController<DocumentsActivity> controller, Uri image) throws Exception {
        registerGallery();
        DocumentsActivity activity = controller.get();
        verify(activity, "5002 ");
        activity.findViewById(R.id.btnSelectImage).performClick();
        // Asking for an image before choosing a type is refused with a toast.
        assertEquals("Select Document Type.", ShadowToast.getTextOfLatestToast());

        choose(activity, "PAN Card");
        activity.findViewById(R.id.btnSelectImage).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        // The activity is paused and stopped before the result arrives and resumed afterwards, as
        // happens when the gallery covers it.
        controller.pause().stop();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        controller.start().resume();
        // The wait ends once the progress view is hidden and PAN Card is still selected, so the
        // selection survived the return.
        Host.waitFor(() -> activity.findViewById(R.id.pregressVerifying).getVisibility() == View.GONE
                && "PAN Card".equals(String.valueOf(((Spinner) activity.findViewById(R.id.docTypes)).getSelectedItem())));
        Host.idle();
        return activity;
    }

    private DocumentsActivity picked(ActivityController<DocumentsActivity> controller, File file) throws Exception {
        DocumentsActivity activity = pick(controller, Uri.fromFile(file));
        // One accepted image shows as "1 Image" and swaps the select button for the upload button.
        assertEquals("1 Image", text(activity, R.id.selectedImageName));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btnUploadImage));
        assertEquals(View.GONE, visibility(activity, R.id.btnSelectImage));
        return activity;
    }

    @Test
    public void pickedImageUploadsAndTheListReloads() throws Exception {
        DocumentsActivity activity = picked(open(), image("pan.png"));

        activity.findViewById(R.id.btnUploadImage).performClick();
        // After the upload the list reloads and the PAN Card row turns Uploaded; the selection
        // clears and the offered types change to the remaining ones.
        Host.waitFor(() -> "Uploaded".equals(status(activity, 0)));
        assertEquals("", text(activity, R.id.selectedImageName));
        assertEquals(View.GONE, visibility(activity, R.id.cancelSelectedImageMaster));
        assertEquals("Choose Document Type, Address Proof, Photo", types(activity));
    }

    /** A content URI whose provider has a row but no file path column. */
    private static Uri withoutAFile() {
        Uri uri = Uri.parse("content://com.example.gallery/images/1");
        RoboCursor cursor = new RoboCursor();
        // Only a display-name column is given, with one row holding a.png, so no file path can be
        // read from it.
        cursor.setColumnNames(Arrays.asList("_display_name"));
        cursor.setResults(new Object[][] {{"a.png"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, cursor);
        return uri;
    }

    /** An image file in the app's own data folder. */
    private File insideTheApp() throws Exception {
        File own = new File(app.getApplicationInfo().dataDir, "own.png");
        // mkdirs makes sure the data folder exists before the rename, and the rename must succeed
        // or the test would prove nothing.
        own.getParentFile().mkdirs();
        assertTrue(image("copy.png").renameTo(own));
        return own;
    }

    @Test
    public void pickedImageWithoutAUsableFileIsRefused() throws Exception {
        // A file in the app's own data folder and a URI that names no file are both refused in the
        // same way.
        for (Uri uri : new Uri[] {Uri.fromFile(insideTheApp()), withoutAFile()}) {
            DocumentsActivity activity = pick(open(), uri);
            assertEquals("Select Valid Image.", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(activity, R.id.selectedImageName));
            assertEquals(View.GONE, visibility(activity, R.id.btnUploadImage));
        }
    }

    @Test
    public void cancellingTheUploadDialogStopsTheUpload() throws Exception {
        DocumentsActivity activity = picked(open(), image("pan.png"));
        List<Runnable> queued = new ArrayList<>();
        // AsyncTasks are queued instead of run, so the upload is still waiting when its dialog is
        // cancelled.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        activity.findViewById(R.id.btnUploadImage).performClick();
        ShadowDialog.getLatestDialog().cancel();
        Host.idle();
        // The default executor is restored before the queued tasks run, so any work they start
        // runs normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        queued.forEach(Runnable::run);
        Host.idle();
        // The selection stays and the row stays Pending, which shows that the cancelled upload
        // changed nothing.
        assertEquals("1 Image", text(activity, R.id.selectedImageName));
        assertEquals("Pending", status(activity, 0));
    }

    @Test
    public void imageThatDoesNotDecodeIsUploadedAsItIs() throws Exception {
        File broken = new File(app.getExternalFilesDir(null), "broken.png");
        // Plain text saved as .png cannot be decoded as an image, yet it is still accepted and
        // uploaded.
        Files.write(broken.toPath(), "not an image".getBytes("UTF-8"));
        DocumentsActivity activity = picked(open(), broken);

        activity.findViewById(R.id.btnUploadImage).performClick();
        Host.waitFor(() -> "Uploaded".equals(status(activity, 0)));
    }

    @Test
    public void failedUploadShowsWhyAndKeepsTheSelection() throws Exception {
        DocumentsActivity activity = picked(open(), image("pan.png"));

        // The server goes away: the proxy setting now leads to a closed port.
        String port = System.getProperty("http.proxyPort");
        // The port is read before stop and set again after it, so requests still aim at that port
        // while nothing listens there.
        backend.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        activity.findViewById(R.id.btnUploadImage).performClick();
        // The error toast carries the exception text, so a refused connection shows as
        // java.net.ConnectException.
        Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
        assertEquals("1 Image", text(activity, R.id.selectedImageName));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btnUploadImage));
        // A new server is started so the @After stop has one to stop.
        backend = BackendServer.startAsProxy();
    }

    @Test
    public void sharedImageWaitsForAnIdAndATypeThenUploads() throws Exception {
        File file = image("shared.png");
        // A shared image arrives as ACTION_SEND with the file in EXTRA_STREAM and no loggedin
        // flag.
        Intent share = new Intent(Intent.ACTION_SEND).setClass(app, DocumentsActivity.class).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        DocumentsActivity activity = Robolectric.buildActivity(DocumentsActivity.class, share).setup().get();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The LoginActivity is built from the captured intent and finishes by itself, because a
        // login is already stored; the shared image then shows as selected.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Host.waitFor(loginActivity::isFinishing);
        assertEquals("1 Image", text(activity, R.id.selectedImageName));

        verify(activity, "5002");
        assertEquals(View.VISIBLE, visibility(activity, R.id.btnUploadImage));
        choose(activity, "Photo");
        activity.findViewById(R.id.btnUploadImage).performClick();
        // Row 2 turning Uploaded shows that the image went up under the chosen Photo type.
        Host.waitFor(() -> "Uploaded".equals(status(activity, 2)));

        // A file from the app's own data folder is not taken.
        Intent inside = new Intent(share).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(insideTheApp()));
        // A refused share leaves no image selected and keeps the upload button hidden.
        DocumentsActivity refused = Robolectric.buildActivity(DocumentsActivity.class, inside).setup().get();
        assertEquals("", text(refused, R.id.selectedImageName));
        assertEquals(View.GONE, visibility(refused, R.id.btnUploadImage));
        // Nor is one whose provider names no file.
        Intent noFile = new Intent(share).putExtra(Intent.EXTRA_STREAM, withoutAFile());
        refused = Robolectric.buildActivity(DocumentsActivity.class, noFile).setup().get();
        assertEquals("", text(refused, R.id.selectedImageName));
    }

    private BigImageActivity viewRow(DocumentsActivity activity, int row) throws Exception {
        ListView list = rows(activity);
        // Clicking widget44 in the row must start BigImageActivity; it is built from the captured
        // intent, and the wait lasts until its image view shows.
        list.getChildAt(row).findViewById(R.id.widget44).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), intent.getComponent().getClassName());
        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class, intent).setup().get();
        Host.waitFor(() -> big.findViewById(R.id.imageView).getVisibility() == View.VISIBLE);
        return big;
    }

    @Test
    public void viewerShowsTheImageAndDeletesIt() throws Exception {
        ActivityController<DocumentsActivity> controller = open();
        DocumentsActivity activity = controller.get();
        verify(activity, "5001");

        BigImageActivity big = viewRow(activity, 1);
        // Once loaded, the progress frame hides and the bottom bar shows; each tap on the image
        // toggles both bars.
        assertEquals(View.GONE, visibility(big, R.id.progressBarFrameInfo));
        assertEquals(View.VISIBLE, visibility(big, R.id.bottomRelativeLayout));
        big.findViewById(R.id.imageView).performClick();
        assertEquals(View.GONE, visibility(big, R.id.topBarFrame));
        assertEquals(View.GONE, visibility(big, R.id.bottomRelativeLayout));
        big.findViewById(R.id.imageView).performClick();
        assertEquals(View.VISIBLE, visibility(big, R.id.topBarFrame));

        // The same document opened twice: the second delete finds nothing left.
        BigImageActivity second = viewRow(activity, 1);
        // The first viewer deletes, and finishes after the dialog's positive button is pressed.
        big.findViewById(R.id.bottomRelativeLayout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(big::isFinishing);

        second.findViewById(R.id.bottomRelativeLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure leaves this viewer open with a toast instead of finishing it.
        Host.waitFor(() -> "No file to delete".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());

        // Pausing and resuming reloads the list: row 1 is back to Pending and Address Proof is
        // offered again.
        controller.pause().resume();
        Host.waitFor(() -> "Pending".equals(status(activity, 1)));
        assertEquals("Choose Document Type, PAN Card, Address Proof", types(activity));
    }

    @Test
    public void viewerTakesAnImageSentWithoutALengthAndKeepsItWhenTurned() throws Exception {
        // The sample PNG is read from a path relative to the working directory.
        byte[] png = Files.readAllBytes(new File("stubs/backend/sample.png").toPath());
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // A length of 0 makes the JDK server send the body chunked, with no Content-Length
            // header.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        chunked.start();
        try {
            Intent intent = new Intent(app, BigImageActivity.class).putExtra("deleteflag", true)
                    .putExtra("image_path", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/a.png");
            ActivityController<BigImageActivity> controller = Robolectric.buildActivity(BigImageActivity.class, intent).setup();
            BigImageActivity big = controller.get();
            Host.waitFor(() -> big.findViewById(R.id.imageView).getVisibility() == View.VISIBLE);

            // A landscape configuration with width and height swapped; controller.get() is called
            // again because the change may recreate the activity.
            Configuration turned = new Configuration(app.getResources().getConfiguration());
            turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
            turned.screenWidthDp = app.getResources().getConfiguration().screenHeightDp;
            turned.screenHeightDp = app.getResources().getConfiguration().screenWidthDp;
            controller.configurationChange(turned);
            assertEquals(View.VISIBLE, visibility(controller.get(), R.id.imageView));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server bound.
            chunked.stop(0);
        }
    }

    @Test
    public void deleteWithoutMemberOrTypeSendsNothing() {
        // Empty ccode2 and image_path with image_type 2 leave the delete with no member to name.
        Intent intent = new Intent(app, BigImageActivity.class).putExtra("image_path", "")
                .putExtra("deleteflag", true).putExtra("ccode2", "").putExtra("image_type", "2");
        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class, intent).setup().get();
        big.findViewById(R.id.bottomRelativeLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // The failure toast shows and the viewer stays open, without the test needing any server
        // reply.
        assertEquals("Problem in deleting file. Contact to Acme Customer Care", ShadowToast.getTextOfLatestToast());
        assertFalse(big.isFinishing());
    }
}
