/*
 * Jackson-filled entry of the notification array; a missing id stays 0 and missing data stays
 * null.
 */
package fr.zenberel.modules.notifications.core.model;

import fr.zenberel.modules.common.model.item.BaseItem;

/**
 * A push message stored by the CMS, with the item that it is about.
 */
public class NotificationMessage {
    public long id;
    public BaseItem data;

    public BaseItem getData() {
        return data;
    }
}
