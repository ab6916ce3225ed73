/*
 * Static configuration singleton filled by Jackson. load parses a stream with the REST converter's
 * mapper settings and swaps in the new instance, while getInstance returns the last one loaded, or
 * null before any load. Lists start empty, so JSON without sources or dashboards still gives
 * usable getters.
 */
package fr.zenberel.modules.common.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import fr.zenberel.modules.common.dashboard.DashboardConfiguration;
import fr.zenberel.modules.common.rest.httpconverter.jsonconverter.CustomJacksonHttpMessageConverter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app configuration, read once at start from the JSON that ships with the app.
 */
public class Config {

    private static Config instance;

    @JsonProperty
    private int id;
    @JsonProperty
    private List<Source> sources = new ArrayList<>();
    @JsonProperty
    private List<DashboardConfiguration> dashboards = new ArrayList<>();

    public static Config getInstance() {
        return instance;
    }

    /**
     * Replaces the configuration with the one read from the stream.
     */
    public static void load(InputStream json) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        CustomJacksonHttpMessageConverter.configureObjectMapper(mapper);
        // Assigned only after a full parse, so a failing read keeps the previous instance.
        instance = mapper.readValue(json, Config.class);
    }

    public int getId() {
        return id;
    }

    public List<DashboardConfiguration> getDashboards() {
        return dashboards;
    }

    /**
     * Returns null when no source has that key.
     */
    public Source getFirstSourceForKey(String key) {
        for (Source source : sources) {
            // The first match in JSON order wins, so a later source with the same key is never
            // returned.
            if (key.equals(source.key)) {
                return source;
            }
        }
        return null;
    }
}
