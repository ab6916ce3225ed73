/*
 * Sets up the Jackson ObjectMapper used by the Spring REST converter. The setup adds Joda DateTime
 * support, round-tripping of org.json JSONObject, an unmarshalling error handler, and lenient
 * settings, so responses with extra, missing or oddly typed fields still deserialize. The
 * constructor applies configureObjectMapper to the mapper inherited from
 * MappingJackson2HttpMessageConverter. The method is public and static, so any other ObjectMapper
 * can get the same setup.
 */
package fr.zenberel.modules.common.rest.httpconverter.jsonconverter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.fasterxml.jackson.datatype.joda.deser.DateTimeDeserializer;

import java.io.IOException;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

public class CustomJacksonHttpMessageConverter extends MappingJackson2HttpMessageConverter {

    public CustomJacksonHttpMessageConverter() {
        super();
        configureObjectMapper(getObjectMapper());
    }

    public static void configureObjectMapper(ObjectMapper mapper) {
        JodaModule jodaModule = new JodaModule();
        // Registers DateTime explicitly so that DateTime fields are read by the Joda
        // DateTimeDeserializer.
        jodaModule.addDeserializer(DateTime.class, DateTimeDeserializer.forType(DateTime.class));
        mapper.registerModule(jodaModule);

        SimpleModule jsonModule = new SimpleModule("json");
        jsonModule.addSerializer(JSONObject.class, new JsonSerializer<JSONObject>() {
            @Override
            public void serialize(JSONObject value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
                // Writes the object's JSON text as is, so a JSONObject field is embedded as nested
                // JSON rather than as a quoted string or a bean.
                jgen.writeRawValue(value.toString());
            }
        });
        jsonModule.addDeserializer(JSONObject.class, new JsonDeserializer<JSONObject>() {
            @Override
            public JSONObject deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                // Reads the current value as a generic map of keys to values, then builds the
                // JSONObject from that map.
                Map<String, Object> map = p.readValueAs(new TypeReference<Map<String, Object>>() {});
                return new JSONObject(map);
            }
        });
        mapper.registerModule(jsonModule);

        mapper.addHandler(new UnMarshallingErrorHandler());

        // An enum string with no matching constant becomes null instead of failing.
        mapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);
        // A single value where a collection is expected gets wrapped: "a" read into a List gives
        // ["a"].
        mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        // java.util.Date values use ISO 8601 and the device's default time zone.
        mapper.setDateFormat(new ISO8601DateFormat());
        mapper.setTimeZone(TimeZone.getDefault());

        // lenient deserialization: unknown, missing or malformed properties do not fail
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false);
        mapper.configure(DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES, false);
        mapper.configure(DeserializationFeature.FAIL_ON_NULL_CREATOR_PROPERTIES, false);
        // With this off, a JSON null read into an int field gives 0.
        mapper.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, false);
        // An integer sent for an enum is accepted and taken as the constant's ordinal.
        mapper.configure(DeserializationFeature.FAIL_ON_NUMBERS_FOR_ENUMS, false);
        mapper.configure(DeserializationFeature.FAIL_ON_READING_DUP_TREE_KEY, false);
        mapper.configure(DeserializationFeature.FAIL_ON_TRAILING_TOKENS, false);
        mapper.configure(DeserializationFeature.FAIL_ON_UNRESOLVED_OBJECT_IDS, false);
        // Enum values are matched against each constant's toString() rather than its name().
        mapper.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true);
        // A float sent for an integer field is accepted and truncated: 2.7 read into an int gives
        // 2.
        mapper.configure(DeserializationFeature.ACCEPT_FLOAT_AS_INT, true);
    }
}
