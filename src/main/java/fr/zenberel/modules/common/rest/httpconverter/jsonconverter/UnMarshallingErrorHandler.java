/*
 * Jackson DeserializationProblemHandler that turns two read failures into a null value instead of
 * an exception: text that cannot convert to the target type, and a token of the wrong shape.
 */
package fr.zenberel.modules.common.rest.httpconverter.jsonconverter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;

import java.io.IOException;

/**
 * Reads a malformed value as empty (null, or 0 for a primitive) instead of failing the whole read.
 */
public class UnMarshallingErrorHandler extends DeserializationProblemHandler {

    @Override
    public Object handleWeirdStringValue(DeserializationContext ctxt, Class<?> targetType, String valueToConvert,
                                         String failureMsg) {
        return null;
    }

    @Override
    public Object handleUnexpectedToken(DeserializationContext ctxt, Class<?> targetType, JsonToken t, JsonParser p,
                                        String failureMsg) throws IOException {
        // Skips the whole object or array, so the read goes on after it.
        p.skipChildren();
        // Null, unlike NOT_HANDLED, is taken as the value; for example, a String field given
        // {"a":[1]} reads as null.
        return null;
    }
}
