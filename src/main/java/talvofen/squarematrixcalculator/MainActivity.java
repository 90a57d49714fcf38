/*
 * Runs the start screen: it launches the SM2, SM3 and SM4 activities, and drives an update banner
 * and the share and more-apps links from Firebase Remote Config. onCreate starts an asynchronous
 * fetch. Before that fetch can finish, it fills the static remote fields from the "Fetchv"
 * preferences, so the banner and links are built at once from the last good fetch. A successful
 * fetch overwrites those statics and the cache, and a failed one reloads the cache. A two-second
 * delayed task then rebuilds the banner and links from whichever values are present by then.
 */
package talvofen.squarematrixcalculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity {

    //ads IDs are allocated.
    public static String bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/1111111111";

    //ads IDs ends.

    private RelativeLayout updateLayout;
    private Button updateButton;
    /**
     * These remote values are shared as statics and each starts null, so loadCachedValues must run
     * before anything calls equals on them.
     */
    public static String remoteFetching;
    public static String remoteUpdateVersion;
    public static String remoteUpdateLink;
    public static String remoteUpdateName;
    public static String remoteAppShareLink;
    public static String remoteMoreApps;
    /**
     * loadLinks resolves these from the "higher" preferences or from string resources; the More
     * Apps and Share menu items use them.
     */
    String moreAppsLink;
    String appShareLink;

    FirebaseRemoteConfig remoteConfig;

    /**
     * Called only after a successful fetchAndActivate. It copies the active remote values into the
     * statics and persists them, so the next launch can show them before its own fetch completes.
     */
    private void cacheRemoteValues() {
        remoteFetching = remoteConfig.getString("Fetching");
        remoteUpdateVersion = remoteConfig.getString("UpdateApp_Version");
        remoteUpdateLink = remoteConfig.getString("UpdateApp_Link");
        remoteUpdateName = remoteConfig.getString("UpdateApp_Name");
        remoteAppShareLink = remoteConfig.getString("App_Share_Link");
        remoteMoreApps = remoteConfig.getString("More_Apps");


        // These key names must match the ones read in loadCachedValues; apply writes in the
        // background.
        SharedPreferences sharedPref = getSharedPreferences("Fetchv", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("SPfetch", String.valueOf(remoteFetching));
        editor.putString("SPupdate_version", String.valueOf(remoteUpdateVersion));
        editor.putString("SPupdate_link", String.valueOf(remoteUpdateLink));
        editor.putString("SPupdate_name", String.valueOf(remoteUpdateName));
        editor.putString("SPapp_share_link", String.valueOf(remoteAppShareLink));
        editor.putString("SPmore_apps", String.valueOf(remoteMoreApps));
        editor.apply();
    }

    /**
     * Hides the keyboard, then finishAffinity closes this activity and those beneath it with the
     * same affinity, so back leaves the app.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard();
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        updateLayout = findViewById(R.id.updatee);
        updateButton = findViewById(R.id.bupdate);

        //Firebase Remote Config initialization starts from here
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Cached config counts as fresh for an hour, so a relaunch within that window can complete
        // without new server values.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        final HashMap<String, String> defaults = new HashMap<>();
        defaults.put("Fetching", "");
        defaults.put("UpdateApp_Version", "");
        defaults.put("UpdateApp_Link", "");
        defaults.put("UpdateApp_Name", "");
        defaults.put("App_Share_Link", "");
        defaults.put("More_Apps", "");
        // The listener is tied to this activity's lifecycle. On success the new values are cached;
        // on failure the stored ones are reloaded.
        remoteConfig.fetchAndActivate().addOnCompleteListener(MainActivity.this, new
                OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            cacheRemoteValues();
                        } else {
                            loadCachedValues();
                        }
                    }
                });
        // This runs before the banner and link code because both call equals on the static
        // strings, which are null until loaded.
        loadCachedValues();
        hideKeyboard();
        updateUpdateBanner();
        loadLinks();
        //Firebase Remote Config initialization ends here for the first time

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh once the remote values have had time to arrive
                updateUpdateBanner();
                loadLinks();
            }
        }, 2000);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.about) {
            hideKeyboard();
            showAboutDialog();
            return true;
        } else if (id == R.id.Share) {
            hideKeyboard();
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text has three lines: the app name followed by " App", then "@", then
                // the share link chosen by loadLinks.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " App" + "\n" + "@" + "\n" + appShareLink);
                startActivity(Intent.createChooser(sendIntent, "Share with.."));
            } catch (Exception e) {

            }

            return true;
        } else if (id == R.id.ma) {
            hideKeyboard();
            // Opens the more-apps link only with a connection; this branch and the feedback branch
            // fall through to the superclass call instead of returning true.
            if (isNetworkAvailable()) {
                Uri uri = Uri.parse(moreAppsLink);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.fb) {
            hideKeyboard();
            if (isNetworkAvailable()) {
                Intent Email = new Intent(Intent.ACTION_SENDTO);
                Email.setData(Uri.parse("mailto:"));
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example","feedback@app.example"});
                // The subject names the app and the same version text the About dialog shows.
                Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " App v1.4");
                startActivity(Intent.createChooser(Email, "Send Feedback:"));
            } else {
                Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        }

        return super.onOptionsItemSelected(item);
    }

    void showAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("About");
        // Html.fromHtml renders the bold and line-break tags, so the dialog lists app name,
        // version and developer as label and value pairs.
        builder.setMessage(Html.fromHtml("App Name:<br><b>" + getString(R.string.app_name) + "</b><br><br>Version:<br><b>" + "1.4" + "</b><br><br>Developer:<br><b>" + "Alex Morgan" + "</b>"));
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Restores the six values written by cacheRemoteValues. Any missing key gives an empty string,
     * which updateUpdateBanner treats as no update and loadLinks as not fetching.
     */
    public void loadCachedValues() {
        SharedPreferences sharedPref = getSharedPreferences("Fetchv", MODE_PRIVATE);
        remoteFetching = sharedPref.getString("SPfetch", "");
        remoteUpdateVersion = sharedPref.getString("SPupdate_version", "");
        remoteUpdateLink = sharedPref.getString("SPupdate_link", "");
        remoteUpdateName = sharedPref.getString("SPupdate_name", "");
        remoteAppShareLink = sharedPref.getString("SPapp_share_link", "");
        remoteMoreApps = sharedPref.getString("SPmore_apps", "");
    }

    void hideKeyboard() {
        // getCurrentFocus returns null when no view holds focus; the resulting exception is
        // swallowed, so calling this with nothing focused does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    public void s2o(View view){
        Intent intent=new Intent(MainActivity.this,SM2.class);
        startActivity(intent);
    }

    public void s3o(View view){
        Intent intent=new Intent(MainActivity.this,SM3.class);
        startActivity(intent);
    }

    public void s4o(View view){
        Intent intent=new Intent(MainActivity.this,SM4.class);
        startActivity(intent);
    }


    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, while a network that is still connecting
        // counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    void loadLinks() {
        SharedPreferences mark;
        // Only the exact value "YES" stores the remote links. Otherwise the links written by the
        // last such fetch remain, and if none were ever stored the string resources supply
        // defaults.
        if (remoteFetching.equals("YES")) {
            mark = getApplicationContext().getSharedPreferences("higher", 0);
            SharedPreferences.Editor editor = mark.edit();
            editor.putString("moreapps", remoteMoreApps);
            editor.putString("appsharelink", remoteAppShareLink);
            // commit writes synchronously, so the reads just below see the new links.
            editor.commit();
        } else {
            mark = getApplicationContext().getSharedPreferences("higher", 0);
        }

        moreAppsLink = mark.getString("moreapps", getString(R.string.d_moreapps));
        appShareLink = mark.getString("appsharelink", getString(R.string.d_appsharelink));

    }

    public void uplinkk(View v) {
        hideKeyboard();
        // Parses the update link set by the last fetch or cache load and hands it to any app that
        // can view that URI.
        Uri uri = Uri.parse(remoteUpdateLink);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    void updateUpdateBanner() {
        // The installed version is fixed at 1.4, and remote versions are compared as decimals.
        double highAppversion = Double.parseDouble("1.4");
        double remoteVersion;
        // An empty remote version becomes 0.0, which is below 1.4 and so keeps the banner hidden.
        if (remoteUpdateVersion.equals("")) {
            remoteVersion = 0.0;
            updateLayout.setVisibility(View.GONE);
        } else {
            remoteVersion = Double.parseDouble(remoteUpdateVersion);

        }
        // The banner shows only when online and when the remote version is strictly higher. "1.5"
        // shows the banner with remoteUpdateName as the button text, "1.4" fails the inequality,
        // and "1.3" fails the first comparison.
        if (isNetworkAvailable() && !(highAppversion > remoteVersion) && highAppversion != remoteVersion) {
            updateLayout.setVisibility(View.VISIBLE);
            updateButton.setText(remoteUpdateName);
        } else {
            updateLayout.setVisibility(View.GONE);
        }
    }
}
