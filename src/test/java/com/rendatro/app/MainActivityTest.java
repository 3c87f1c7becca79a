package com.rendatro.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rendatro.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import model.GlobalClass;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.startAsProxy();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static void signIn(MainActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.editTextUserNameToLogin)).setText(user);
        ((EditText) activity.findViewById(R.id.editTextPasswordToLogin)).setText(password);
        activity.findViewById(R.id.buttonSignIn).performClick();
    }

    @Test
    public void startsOnTheLoginForm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(GlobalClass.class, activity.getApplication().getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webviewLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editTextUserNameToLogin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editTextPasswordToLogin).getVisibility());

        Spinner types = activity.findViewById(R.id.static_spinner);
        String[] expected = activity.getResources().getStringArray(R.array.type_array);
        assertEquals(expected.length, types.getCount());
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], types.getItemAtPosition(i).toString());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("© " + year + " Example Company", ((TextView) activity.findViewById(R.id.copyright)).getText().toString());
        assertEquals("Version 3.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
    }

    @Test
    public void signsInAgainstTheBackend() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View loginLayout = activity.findViewById(R.id.loginLayout);
        View webviewLayout = activity.findViewById(R.id.webviewLayout);

        signIn(activity, "1001", "wrong-password");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, loginLayout.getVisibility());
        assertEquals(View.GONE, webviewLayout.getVisibility());

        signIn(activity, "1001", "alpha123");
        Host.waitFor(() -> webviewLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loginLayout.getVisibility());
    }
}
