/*
 * Stores the push token in Hawk under REGISTRATION_ID, replacing any earlier one; the tests expect
 * a new token to land there.
 */
package fr.zenberel.modules.notifications.core.push;

import com.orhanobut.hawk.Hawk;

import org.androidannotations.annotations.EBean;

/**
 * Keeps the push service's registration of this install.
 */
@EBean(scope = EBean.Scope.Singleton)
public class PushManager {

    private static final String REGISTRATION_ID = "REGISTRATION_ID";

    public void setRegistrationId(String registrationId) {
        Hawk.put(REGISTRATION_ID, registrationId);
    }
}
