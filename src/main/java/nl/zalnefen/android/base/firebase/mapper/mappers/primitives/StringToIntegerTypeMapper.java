/*
 * Parses a String source as a signed decimal Integer with Integer.parseInt.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class StringToIntegerTypeMapper extends TypeMapper<Integer, String> {

    public StringToIntegerTypeMapper() {
        super(String.class, false);
    }

    @Override
    public Integer map(String object, Method dataContextField, MapperContext context, MapperLogger logger) {
        // Nothing is trimmed or rounded, so " 5", "5.0", "2147483648" and null all throw
        // NumberFormatException, while a leading + or - is accepted.
        return Integer.parseInt(object);
    }
}
