/*
 * Stand-in for Hawk (com.orhanobut:hawk), which no registry here serves: the calls that the app makes,
 * each value kept serialized in SharedPreferences so that it outlives the process.
 */
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class Hawk {

    private static SharedPreferences preferences;

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public void build() {
            preferences = context.getSharedPreferences("Hawk2", Context.MODE_PRIVATE);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
            return (T) in.readObject();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static <T> boolean put(String key, T value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Values go through Java serialization and are stored unencrypted, so they must be
        // Serializable; real Hawk converts them with Gson and encrypts them by default.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (Exception e) {
            return false;
        }
        return preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
    }
}
