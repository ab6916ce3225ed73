/*
 * Prepares shared state once per process, in an order later code depends on: Hawk storage first,
 * then the bundled config.json parsed into the static Config, then the notification channel
 * "BASE_CHANNEL_ID", named with the app's label.
 */
package fr.zenberel.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.orhanobut.hawk.Hawk;

import fr.zenberel.modules.common.config.Config;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sets up storage, the app configuration and the notification channel before anything else runs.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        try (InputStream json = getAssets().open("config.json")) {
            Config.load(json);
        } catch (IOException e) {
            // Rethrown unchecked because onCreate cannot throw IOException; the process then fails
            // to start.
            throw new IllegalStateException("The app configuration cannot be read", e);
        }
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
            "BASE_CHANNEL_ID", getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
    }
}
