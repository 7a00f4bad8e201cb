/*
 * Parses a String source as a signed decimal Long with Long.parseLong.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class StringToLongTypeMapper extends TypeMapper<Long, String> {

    public StringToLongTypeMapper() {
        super(String.class, false);
    }

    @Override
    public Long map(String object, Method dataContextField, MapperContext context, MapperLogger logger) {
        // "9223372036854775808", "1.5", text with spaces and null all throw NumberFormatException,
        // while "-42" gives -42.
        return Long.parseLong(object);
    }
}
