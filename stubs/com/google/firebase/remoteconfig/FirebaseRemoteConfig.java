// Small replacement for Firebase Remote Config: fetchAndActivate reads the parameters as a
// properties file from the URL in the system property "remoteconfig.url" (a file: URL or a server
// on this machine) and activates them. No setting, or a URL that can't be read, fails the task.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Properties activeValues = new Properties();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Stored but never read, so no minimum interval limits fetchAndActivate, unlike the
        // library.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        String url = System.getProperty("remoteconfig.url");
        if (url == null) {
            return Tasks.forException(new IOException("remoteconfig.url is not set"));
        }
        Properties fetched = new Properties();
        try (InputStream in = new URL(url).openStream()) {
            fetched.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        synchronized (activeValues) {
            activeValues.clear();
            activeValues.putAll(fetched);
        }
        // Always true; the library gives false when the fetched values were already active.
        return Tasks.forResult(true);
    }

    /** The active value of the key, or "" when it has none. */
    public String getString(String key) {
        synchronized (activeValues) {
            return activeValues.getProperty(key, "");
        }
    }
}
