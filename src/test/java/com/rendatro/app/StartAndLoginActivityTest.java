package com.rendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.rendatro.login.LoginDataBaseAdapter;
import com.rendatro.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.startAsProxy();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static LoginDataBaseAdapter login() {
        return new LoginDataBaseAdapter(RuntimeEnvironment.getApplication()).open();
    }

    static void storeLogin(String user, String password, String key) {
        LoginDataBaseAdapter adapter = login();
        adapter.InsertUpdate("associate", user, password, key, 1);
        adapter.close();
    }

    static String stored(String column) {
        LoginDataBaseAdapter adapter = login();
        String value = adapter.getSingleValue(column);
        adapter.close();
        return value;
    }

    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startWithoutStoredKeyOpensLogin() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startSendsTheStoredLoginAgain() throws Exception {
        storeLogin("1001", "alpha123", "old-key");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Host.waitFor(activity::isFinishing);

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("k1001a7f3", main.getStringExtra("EncryptedKey"));
        assertEquals("k1001a7f3", stored("ENCRYPTED_KEY"));
    }

    @Test
    public void startWithARefusedLoginDeletesItAndOpensLogin() throws Exception {
        storeLogin("1001", "changed-password", "old-key");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Host.waitFor(activity::isFinishing);

        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        assertEquals("", stored("USERNAME"));
    }

    private static void signIn(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.editTextUserNameToLogin)).setText(user);
        ((EditText) activity.findViewById(R.id.editTextPasswordToLogin)).setText(password);
        activity.findViewById(R.id.buttonSignIn).performClick();
    }

    @Test
    public void loginChecksEmptyFields() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(activity, "", "alpha123");
        assertEquals("Enter Username", ShadowToast.getTextOfLatestToast());
        signIn(activity, "1001", "");
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginStoresTheRowAndCloses() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.static_spinner)).setSelection(1);
        signIn(activity, "1002", "beta456");
        Host.waitFor(activity::isFinishing);
        assertEquals("1002", stored("USERNAME"));
        assertEquals("beta456", stored("PASSWORD"));
        assertEquals("k1002c9e1", stored("ENCRYPTED_KEY"));
        assertEquals("customer", stored("USERTYPE"));
    }

    @Test
    public void refusedLoginAsksForTheRightUserAndClearsTheStoredOne() throws Exception {
        storeLogin("1001", "changed-password", "k1001a7f3");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.waitFor(() -> "".equals(stored("USERNAME")));
        assertEquals("Enter correct username", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savedCredentialsSignInWhenTheScreenOpens() throws Exception {
        // The saved account is a customer, not the spinner's first entry.
        LoginDataBaseAdapter adapter = login();
        adapter.InsertUpdate("customer", "1002", "beta456", "k1002c9e1", 1);
        adapter.close();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("1002", ((EditText) activity.findViewById(R.id.editTextUserNameToLogin)).getText().toString());
        Host.waitFor(activity::isFinishing);
        assertEquals("customer", stored("USERTYPE"));
    }

    @Test
    public void backAlsoClosesTheDocumentsScreen() {
        Intent documents = new Intent(RuntimeEnvironment.getApplication(), DocumentsActivity.class).putExtra("loggedin", true);
        DocumentsActivity documentsActivity = Robolectric.buildActivity(DocumentsActivity.class, documents).setup().get();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(documentsActivity.isFinishing());
    }
}
