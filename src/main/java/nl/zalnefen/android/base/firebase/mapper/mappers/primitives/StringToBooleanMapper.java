/*
 * Parses a String source into a Boolean, where the text true in any letter case, or the digit 1,
 * counts as true.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class StringToBooleanMapper extends TypeMapper<Boolean, String> {

    public StringToBooleanMapper() {
        super(String.class, false);
    }

    @Override
    public Boolean map(String object, Method dataContextField, MapperContext context, MapperLogger logger) {
        // Every other value gives false without an exception, so "yes", " true" with a space, "01"
        // and null all map to false.
        return "true".equalsIgnoreCase(object) || "1".equals(object);
    }
}
