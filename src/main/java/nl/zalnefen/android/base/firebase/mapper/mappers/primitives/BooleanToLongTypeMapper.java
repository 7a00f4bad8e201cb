/*
 * Converts a Boolean source value into a Long target for the mapper registry, giving 1L for true
 * and 0L for false.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class BooleanToLongTypeMapper extends TypeMapper<Long, Boolean> {

    public BooleanToLongTypeMapper() {
        super(Boolean.class, false);
    }

    @Override
    public Long map(Boolean object, Method dataContextField, MapperContext context, MapperLogger logger) {
        // The argument is unboxed here, so a null Boolean throws NullPointerException.
        return object ? 1L : 0L;
    }
}
