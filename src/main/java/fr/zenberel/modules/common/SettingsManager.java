/*
 * Keeps one random UUID per install in Hawk under "UID", so Hawk must be built first, as App does
 * at start.
 */
package fr.zenberel.modules.common;

import com.orhanobut.hawk.Hawk;

import java.util.UUID;

import org.androidannotations.annotations.EBean;

/**
 * The user's settings.
 */
@EBean(scope = EBean.Scope.Singleton)
public class SettingsManager {

    private static final String UID = "UID";

    /**
     * One uid for the install, made on the first call and kept.
     */
    public synchronized String getUid() {
        String uid = Hawk.get(UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            Hawk.put(UID, uid);
        }
        return uid;
    }
}
