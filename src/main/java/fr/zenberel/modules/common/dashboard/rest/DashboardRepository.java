/*
 * Posts a dashboard customization as JSON to the configured "dashboard" source with a blocking
 * OkHttp call and reports through ApiCache.Callback. A 2xx answer passes its body with isFromCache
 * false, any other status passes an IOException, and any exception thrown along the way goes to
 * onDataNotRetrieved.
 */
package fr.zenberel.modules.common.dashboard.rest;

import com.fasterxml.jackson.databind.ObjectMapper;

import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.dashboard.DashboardCustomizationInformation;
import fr.zenberel.modules.common.rest.httpconverter.jsonconverter.CustomJacksonHttpMessageConverter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends dashboard customizations to the CMS, at the URL of the configuration's "dashboard" source.
 */
public class DashboardRepository {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final ObjectMapper mapper = new ObjectMapper();

    public DashboardRepository() {
        // Gives the mapper the REST converter's settings, so the body is written the way the rest
        // of the app writes JSON.
        CustomJacksonHttpMessageConverter.configureObjectMapper(mapper);
    }

    /**
     * Posts on the calling thread; the callback gets the response body, closed once it returns, or the error.
     */
    public void saveDashboard(DashboardCustomizationInformation information, ApiCache.Callback<ResponseBody> callback) {
        try {
            // A missing "dashboard" source or an unloaded Config throws NullPointerException here,
            // which the catch reports as a failure.
            Request request = new Request.Builder()
                .url(Config.getInstance().getFirstSourceForKey("dashboard").url)
                .post(RequestBody.create(mapper.writeValueAsBytes(information), JSON))
                .build();
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    callback.onDataRetrieved(response.body(), false, null);
                } else {
                    // Status 500, for example, becomes IOException("CMS answered 500").
                    callback.onDataNotRetrieved(new IOException("CMS answered " + response.code()));
                }
            }
        } catch (Exception e) {
            // Also catches whatever the callback's own onDataRetrieved throws, so the callback can
            // then receive onDataNotRetrieved as well.
            callback.onDataNotRetrieved(e);
        }
    }
}
