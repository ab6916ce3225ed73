/*
 * Built from a push id alone, so its title stays null.
 */
package fr.zenberel.modules.common.model.item;

/**
 * The item of a push message that the CMS does not hold.
 */
public class PushNotification extends BaseItem {

    public PushNotification(Long id) {
        this.id = id;
    }
}
