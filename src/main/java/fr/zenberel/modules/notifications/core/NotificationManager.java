/*
 * Finds one push message by id. It takes the URL of the first "notification" source, downloads the
 * whole message array and returns the first entry with that id. The RestTemplate keeps only the
 * app's Jackson converter, and network or parse failures are logged and end as null, just like an
 * unknown id.
 */
package fr.zenberel.modules.notifications.core;

import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.rest.httpconverter.jsonconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.notifications.core.model.NotificationMessage;

import java.util.Collections;

import org.androidannotations.annotations.EBean;
import org.springframework.web.client.RestTemplate;

/**
 * The push messages that the CMS keeps, read from the "notification" source.
 */
@EBean(scope = EBean.Scope.Singleton)
public class NotificationManager {

    private final RestTemplate restTemplate = new RestTemplate();

    public NotificationManager() {
        restTemplate.setMessageConverters(Collections.singletonList(new CustomJacksonHttpMessageConverter()));
    }

    /**
     * Null when there is no notification source, no message with that id, or the read fails.
     */
    public NotificationMessage retrieveMessage(long id) {
        Source source = Config.getInstance().getFirstSourceForKey("notification");
        if (source == null) {
            return null;
        }
        try {
            // An empty answer makes getForObject return null and the loop throw, which the catch
            // also turns into null; null entries are skipped.
            for (NotificationMessage message : restTemplate.getForObject(source.url, NotificationMessage[].class)) {
                if (message != null && message.id == id) {
                    return message;
                }
            }
        } catch (Exception e) {
            Logger.warn("Could not read the push messages", e);
        }
        return null;
    }
}
