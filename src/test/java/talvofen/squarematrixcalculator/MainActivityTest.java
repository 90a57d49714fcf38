/*
 * Tests the start screen: its toolbar and three calculator buttons, remote values read from a
 * properties file and cached in shared preferences, the update banner, the menu actions and the
 * back key. The app is pointed at a temporary file through the remoteconfig.url system property,
 * and start idles the main looper so fetch results are applied before the asserts run. Effects
 * that come after a delay are checked once the looper clock has moved on by two seconds.
 */
package talvofen.squarematrixcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The property is global to the test JVM, so it is removed after each test.
     */
    @After
    public void clearRemoteConfigUrl() {
        System.clearProperty("remoteconfig.url");
    }

    /** Points remoteconfig.url at a file with these lines (null: at a missing file) and starts the app. */
    private MainActivity start(String... config) throws Exception {
        // A new name per call, so a start with null config points at a file that does not exist
        // rather than at an earlier one.
        File file = new File(folder.getRoot(), "config" + System.nanoTime() + ".properties");
        if (config != null) {
            Files.write(file.toPath(), String.join("\n", config).getBytes("ISO-8859-1"));
        }
        System.setProperty("remoteconfig.url", file.toURI().toString());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void goOffline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void startsWithTitledToolbarAndOpensTheThreeCalculators() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        int[] buttons = {R.id.s2o, R.id.s3o, R.id.s4o};
        Class<?>[] screens = {SM2.class, SM3.class, SM4.class};
        for (int k = 0; k < buttons.length; k++) {
            activity.findViewById(buttons[k]).performClick();
            // Each click's intent is taken in turn and only its class name is compared; the
            // calculator itself is not started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[k].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void remoteValuesAreCachedAndComeBackAfterAFailedFetch() throws Exception {
        start("Fetching=YES", "UpdateApp_Version=1.5", "UpdateApp_Name=New", "UpdateApp_Link=https://app.example/new",
                "App_Share_Link=https://app.example/s", "More_Apps=https://app.example/m");
        // The fetched values land in the "Fetchv" preferences under keys with an SP prefix.
        SharedPreferences cached = RuntimeEnvironment.getApplication().getSharedPreferences("Fetchv", 0);
        assertEquals("1.5", cached.getString("SPupdate_version", null));
        assertEquals("https://app.example/m", cached.getString("SPmore_apps", null));

        // Blanking the static field means the value seen after the failed fetch below can only
        // come from the cache.
        MainActivity.remoteUpdateVersion = "";
        start((String[]) null);
        assertEquals("1.5", MainActivity.remoteUpdateVersion);
        assertEquals("New", MainActivity.remoteUpdateName);
        assertEquals("https://app.example/new", MainActivity.remoteUpdateLink);
        assertEquals("YES", MainActivity.remoteFetching);
    }

    @Test
    public void updateBannerShowsOnlyOnlineForANewerVersionTwoSecondsAfterStart() throws Exception {
        MainActivity activity = start("UpdateApp_Version=1.5", "UpdateApp_Name=Get 1.5", "UpdateApp_Link=https://app.example/u");
        View banner = activity.findViewById(R.id.updatee);
        // Hidden until the delayed check two seconds after start; the remote version here shows
        // it, while "1.4" and an empty version keep it hidden below.
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, banner.getVisibility());
        Button update = activity.findViewById(R.id.bupdate);
        assertEquals("Get 1.5", update.getText().toString());
        // The button opens the remote link as an ACTION_VIEW intent.
        update.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.example/u", view.getDataString());

        for (String version : new String[]{"1.4", ""}) {
            activity = start("UpdateApp_Version=" + version, "UpdateApp_Name=Old");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(version, View.GONE, activity.findViewById(R.id.updatee).getVisibility());
        }
        // Offline, the same version that showed the banner above leaves it hidden.
        goOffline();
        activity = start("UpdateApp_Version=1.5", "UpdateApp_Name=Get 1.5");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.updatee).getVisibility());
    }

    private static String moreAppsTarget(MainActivity activity) {
        // Waits out the two-second delayed work before opening More Apps, and returns the link
        // that it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(activity).clickMenuItem(R.id.ma);
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void linksComeFromRemoteConfigOnlyWhenFetchingIsYes() throws Exception {
        // With Fetching=NO both links come from the built-in string resources.
        MainActivity activity = start("Fetching=NO", "More_Apps=https://app.example/no");
        assertEquals(activity.getString(R.string.d_moreapps), moreAppsTarget(activity));
        assertEquals(activity.getString(R.string.d_appsharelink), activity.appShareLink);

        activity = start("Fetching=YES", "More_Apps=https://app.example/m1", "App_Share_Link=https://app.example/s1");
        assertEquals("https://app.example/m1", moreAppsTarget(activity));
        assertEquals("https://app.example/s1", activity.appShareLink);
        // A fetch with Fetching=YES also stores the more-apps link in the "higher" preferences.
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("higher", 0);
        assertEquals("https://app.example/m1", stored.getString("moreapps", null));

        // The flag is compared case-sensitively: "yes" is not YES, so the links kept from the
        // previous start are used, not this file's.
        activity = start("Fetching=yes", "More_Apps=https://app.example/m2", "App_Share_Link=https://app.example/s2");
        assertEquals("https://app.example/m1", moreAppsTarget(activity));
        assertEquals("https://app.example/s1", activity.appShareLink);
    }

    @Test
    public void menuShowsAboutAndStartsShareMoreAppsAndFeedback() throws Exception {
        MainActivity activity = start("Fetching=YES", "More_Apps=https://app.example/m", "App_Share_Link=https://app.example/s");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String appName = activity.getString(R.string.app_name);

        shadowOf(activity).clickMenuItem(R.id.about);
        // The about dialog's message must name the app, its version and the developer.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        String about = message.getText().toString();
        assertTrue(about, about.contains(appName) && about.contains("1.4") && about.contains("Developer"));

        shadowOf(activity).clickMenuItem(R.id.Share);
        // Share and feedback go through choosers, so the real intent is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://app.example/s"));

        shadowOf(activity).clickMenuItem(R.id.ma);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.example/m", view.getDataString());

        shadowOf(activity).clickMenuItem(R.id.fb);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(appName + " App v1.4", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Offline, More Apps and Feedback only show a toast and start nothing, so
        // getNextStartedActivity gives null.
        goOffline();
        for (int item : new int[]{R.id.ma, R.id.fb}) {
            ShadowToast.reset();
            shadowOf(activity).clickMenuItem(item);
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void backClosesTheWholeTask() throws Exception {
        MainActivity activity = start("Fetching=NO");
        // Unlike the calculators, one back press finishes the start screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
