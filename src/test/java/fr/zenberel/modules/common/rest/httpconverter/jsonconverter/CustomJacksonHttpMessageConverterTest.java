/*
 * Runs CustomJacksonHttpMessageConverter both ways on in-memory messages. A body full of
 * mismatches is read into Item, with each field checking one leniency rule, and then Item's
 * JSONObject is written back inside a map.
 */
package fr.zenberel.modules.common.rest.httpconverter.jsonconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.zenberel.modules.common.dashboard.data.DashboardCustomization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;

public class CustomJacksonHttpMessageConverterTest {

    /**
     * Public static with public fields, so Jackson can build and fill it without annotations.
     */
    public static class Item {
        public int count;
        public Integer number;
        public String name;
        public List<String> tags;
        public DashboardCustomization customization;
        public DateTime date;
        public JSONObject extra;
    }

    private final CustomJacksonHttpMessageConverter converter = new CustomJacksonHttpMessageConverter();

    @Test
    public void readsLenientlyAndWritesJsonObjectsNested() throws Exception {
        String json = "{\"unknown\": 1, \"count\": 2.7, \"number\": \"abc\", \"name\": {\"a\": [1]},"
            + " \"tags\": \"one\", \"customization\": \"PURPLE\", \"date\": \"2026-12-15T10:00:00.000Z\","
            + " \"extra\": {\"city\": \"Lyon\"}}";
        HttpInputMessage input = new HttpInputMessage() {
            public InputStream getBody() {
                return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
            }

            public HttpHeaders getHeaders() {
                return new HttpHeaders();
            }
        };

        Item item = (Item) converter.read(Item.class, input);

        // The float 2.7 is truncated to 2 for an int.
        assertEquals(2, item.count);
        // "abc" for an Integer and an object for a String both end as null rather than failing the
        // read.
        assertNull(item.number);
        assertNull(item.name);
        // A single string reads as a one-element list.
        assertEquals(List.of("one"), item.tags);
        // The unknown enum name PURPLE reads as null.
        assertNull(item.customization);
        // Comparing milliseconds keeps a different time zone on the parsed DateTime from failing
        // the test.
        assertEquals(new DateTime("2026-12-15T10:00:00.000Z").getMillis(), item.date.getMillis());
        assertEquals("Lyon", item.extra.getString("city"));

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        HttpHeaders headers = new HttpHeaders();
        converter.write(Map.of("extra", item.extra), MediaType.APPLICATION_JSON, new HttpOutputMessage() {
            public OutputStream getBody() {
                return body;
            }

            public HttpHeaders getHeaders() {
                return headers;
            }
        });
        // A single map entry keeps the expected text free of key order; the JSONObject comes out
        // as a nested object.
        assertEquals("{\"extra\":{\"city\":\"Lyon\"}}", body.toString(StandardCharsets.UTF_8));
    }
}
