package com.rendatro.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import model.GlobalClass;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
}
