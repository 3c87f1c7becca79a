package com.rendatro.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rendatro.asist.DateChange;
import com.rendatro.asist.RSSPaths;
import com.rendatro.helpers.GetJsonObjectValue;
import com.rendatro.notifications.NotificationService;
import com.rendatro.paging.HorizontalPager;
import com.rendatro.paging.PagerControl;
import com.rendatro.paging.TestActivity;
import com.rendatro.stub.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import asist.ImageSetting;
import asist.StatusMessage;
import async.Download;
import cache.Cache;
import cache.Encode;
import cache.SerializableManager;
import cache.SerializableManagerA;
import custom.BorderFrameLayout;
import image.Decode;
import norvodex.Utils;
import threads.AsyncTaskImage;
import places.JsonParse;
import places.Place;
import places.PlacesData;
import places.PlacesExtra;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensAndHelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The frames the host draws while the pager's scroll runs. */
    private static void settle(HorizontalPager pager) {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
    }

    @Test
    public void pagerButtonsMoveOnePageAndTheIndicatorFollows() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        HorizontalPager pager = activity.findViewById(R.id.pager);
        PagerControl control = activity.findViewById(R.id.control);
        int width = pager.getPageWidth();
        assertTrue(width > 0);

        activity.findViewById(R.id.left).performClick();
        settle(pager);
        assertEquals(0, pager.getScrollX());

        for (int page = 1; page <= 3; page++) {
            activity.findViewById(R.id.right).performClick();
            settle(pager);
            assertEquals(Math.min(page, 2) * width, pager.getScrollX());
        }
        Bitmap indicator = draw(control);
        int third = control.getWidth() / 3;
        assertEquals(Color.DKGRAY, indicator.getPixel(2 * third + 2, 2));
        assertEquals(0, indicator.getPixel(third - 2, 2));

        activity.findViewById(R.id.left).performClick();
        settle(pager);
        assertEquals(width, pager.getScrollX());
        indicator = draw(control);
        assertEquals(Color.DKGRAY, indicator.getPixel(third + 2, 2));
        assertEquals(0, indicator.getPixel(2 * third + 2, 2));
    }

    @Test
    public void borderedFrameDrawsItsBordersAroundAnyBackground() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "#0000ff")
                .addAttribute(R.attr.borderLeftWidth, "3px").addAttribute(R.attr.borderLeftColor, "#ff0000")
                .addAttribute(R.attr.borderTopWidth, "2px").addAttribute(R.attr.borderTopColor, "#00ff00")
                .build();
        BorderFrameLayout frame = new BorderFrameLayout(app, attrs);
        Host.layout(frame, 20, 20);

        Bitmap bitmap = draw(frame);
        assertEquals(Color.RED, bitmap.getPixel(1, 10));
        assertEquals(Color.GREEN, bitmap.getPixel(10, 1));
        assertEquals(Color.BLUE, bitmap.getPixel(10, 10));
        assertEquals(Color.BLUE, bitmap.getPixel(19, 19));

        frame.setBackgroundColor(Color.YELLOW);
        bitmap = draw(frame);
        assertEquals(Color.RED, bitmap.getPixel(1, 10));
        assertEquals(Color.YELLOW, bitmap.getPixel(10, 10));
    }

    @Test
    public void cacheDeleteEmptiesTheFolder() throws Exception {
        File dir = new File(app.getCacheDir(), "images");
        new File(dir, "nested/deeper").mkdirs();
        Files.write(new File(dir, "a.jpg").toPath(), new byte[] {1});
        Files.write(new File(dir, "nested/deeper/b.jpg").toPath(), new byte[] {2});

        assertTrue(Cache.Delete(dir.getPath()));
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void downloadsSaveAndDecodeImages() throws Exception {
        BackendServer backend = BackendServer.startAsProxy();
        try {
            String url = "http://docs.vendor.example/files/5001/2";
            byte[] sample = Files.readAllBytes(new File("stubs/backend/sample.png").toPath());
            File dir = app.getCacheDir();

            Download.Gallery(new String[][] {{"a", "b", url}}, dir.getPath());
            assertArrayEquals(sample, Files.readAllBytes(new File(dir, "gallery_0.jpg").toPath()));
            assertEquals("", Download.DownloadFromUrl("http://docs.vendor.example/files/5001/1", new File(dir, "x.jpg").getPath()));

            assertEquals(48, Download.downloadBitmap(url).getWidth());
            assertEquals(64, Download.downloadBitmap1(url).getHeight());
            assertEquals(24, Download.downloadBitmap(url, 2).getWidth());
            assertNull(Download.downloadBitmap("http://docs.vendor.example/files/5001/1"));

            // A thumbnail is decoded at the halved size closest above 70 pixels.
            File photo = new File(dir, "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertEquals(75, new Decode().decodeFile(photo).getWidth());

            // A failed download hides the bar and is reported.
            ProgressBar bar = new ProgressBar(app);
            String[] reported = new String[1];
            AsyncTaskImage task = new AsyncTaskImage(null, bar, new ImageView(app), new ImageSetting(),
                    (value, tag) -> reported[0] = String.valueOf(value));
            task.start();
            task.join();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("error", reported[0]);
            assertEquals(View.GONE, bar.getVisibility());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void savedDataComesBackWhole() {
        PlacesData data = new PlacesData();
        Place place = new Place();
        place.setId("7");
        place.setName("Welcome");
        data.setPlace(new ArrayList<>(Arrays.asList(place)));
        PlacesExtra extra = new PlacesExtra();
        extra.setStatusMessage("k1001a7f3");
        data.setPlacesExtra(extra);

        SerializableManager.saveSerializable(app, data, "data.bin");
        PlacesData restored = SerializableManager.readSerializable(app, "data.bin");
        assertEquals("Welcome", restored.getPlace().get(0).getName());
        assertEquals("k1001a7f3", restored.getPlacesExtra().getStatusMessage());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SerializableManagerA.savePlacesToSDCard("data.bin", data, app);
        restored = SerializableManagerA.restorePlacesFromSDCard("data.bin", app);
        assertEquals("7", restored.getPlace().get(0).getId());
        assertEquals("k1001a7f3", restored.getPlacesExtra().getStatusMessage());
    }

    @Test
    public void textRules() throws Exception {
        assertEquals("48c3a9", Encode.encodeHexString("Hé"));
        assertEquals("Hé", Encode.decodeHexString("48c3a9"));

        assertEquals("http://a/b?x=1&android_id=k", RSSPaths.addQueryString("http://a/b?x=1", "android_id", "k"));
        assertEquals("http://a/b?android_id=k", RSSPaths.addQueryString("http://a/b", "android_id", "k"));
        assertEquals("http://a/b?android_id=k", RSSPaths.addQueryString("http://a/b?android_id=k", "android_id", "z"));
        assertEquals("http://a/b?x=1&page=3", RSSPaths.GetNewQueryString("http://a/b?x=1&page=2", "page", "3"));
        assertEquals("http://a/b?page=3", RSSPaths.GetNewQueryString("http://a/b", "page", "3"));
        assertEquals("http://a/b?x=1&page=3", RSSPaths.GetNewQueryString("http://a/b?x=1", "page", "3"));

        // A reply equal to the empty marker, though not the same string, gives empty defaults.
        PlacesData empty = JsonParse.getLogin(new String(""));
        assertTrue(empty.getPlace().isEmpty());
        assertEquals("", empty.getPlacesExtra().getStatusMessage());
        assertEquals("", JsonParse.getDocuments(new String("")).getPlacesExtra().getStatusMessage());

        assertEquals("b", StatusMessage.GetValue("a,b", 1));
        assertEquals("a", StatusMessage.GetValue("a", 3));
        assertEquals("a,b", StatusMessage.GetValue("a,b", 5));
        assertEquals("b", com.rendatro.asist.StatusMessage.GetValue("a,b", 1));

        JSONObject json = new JSONObject("{\"a\":\"TRUE\",\"b\":1,\"c\":\"yes\"}");
        assertTrue(GetJsonObjectValue.GetBoolean(json, "a"));
        assertTrue(GetJsonObjectValue.GetBoolean(json, "b"));
        assertFalse(GetJsonObjectValue.GetBoolean(json, "c"));
        assertEquals("", GetJsonObjectValue.GetString(json, "missing"));
        assertNull(GetJsonObjectValue.Get_JSONObject("not json"));
    }

    private static String daysAgo(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, -amount);
        return DateFormat.format("dd/MM/yyyy hh:mm:ss aa", calendar).toString();
    }

    @Test
    public void notificationDatesCountWholeDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 5);
        String today = DateFormat.format("dd/MM/yyyy hh:mm:ss aa", calendar).toString();
        assertEquals("12:05 AM", DateChange.Style1(today));
        assertEquals("Yesterday", DateChange.Style1(daysAgo(Calendar.DAY_OF_MONTH, 1)));
        String lastMonth = daysAgo(Calendar.MONTH, 1);
        assertEquals(DateFormat.format("MMM dd", com.rendatro.asist.Convert.ToDate(lastMonth)).toString(),
                DateChange.Style1(lastMonth));
        assertEquals("5 Dec 2026 02:15 PM", DateChange.NotificationDate("05/12/2026 02:15:00 PM"));
    }

    @Test
    public void remainingPartsWorkAsWritten() {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        assertEquals("Service was Created", ShadowToast.getTextOfLatestToast());
        service.startCommand(0, 1);
        assertEquals("Service Started", ShadowToast.getTextOfLatestToast());
        service.destroy();
        assertEquals("Service Destroyed", ShadowToast.getTextOfLatestToast());

        assertFalse(Utils.requestingLocationUpdates(app));
        Utils.setRequestingLocationUpdates(app, true);
        assertTrue(Utils.requestingLocationUpdates(app));
        assertEquals(app.getString(R.string.location_updating), Utils.getLocationTitle(app));
        assertEquals("Location Tracking is in Progress", Utils.getLocationText(null));
    }
}
