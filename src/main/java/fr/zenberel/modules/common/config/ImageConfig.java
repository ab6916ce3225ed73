/*
 * Holds one image URL; dashboards use it for their background image and logo.
 */
package fr.zenberel.modules.common.config;

/**
 * An image of the configuration, by its URL; null when there is none.
 */
public class ImageConfig {
    public String url;

    public ImageConfig(String url) {
        this.url = url;
    }
}
