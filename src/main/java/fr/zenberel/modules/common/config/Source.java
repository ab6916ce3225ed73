/*
 * Key and URL pair from the configuration; Config looks sources up by key.
 */
package fr.zenberel.modules.common.config;

/**
 * A feed of the CMS, found by its key.
 */
public class Source {
    public String key;
    public String url;
}
