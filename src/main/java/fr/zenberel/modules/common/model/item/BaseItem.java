/*
 * Serializable, so an item can travel in an Intent extra such as baseItem.
 */
package fr.zenberel.modules.common.model.item;

import java.io.Serializable;

/**
 * An item of the CMS.
 */
public class BaseItem implements Serializable {
    public Long id;
    public String title;
}
