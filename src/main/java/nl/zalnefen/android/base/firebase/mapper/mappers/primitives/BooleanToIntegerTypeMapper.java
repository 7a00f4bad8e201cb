/*
 * Converts a Boolean source value into an Integer target for the mapper registry, giving 1 for
 * true and 0 for false.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class BooleanToIntegerTypeMapper extends TypeMapper<Integer, Boolean> {

    public BooleanToIntegerTypeMapper() {
        super(Boolean.class, false);
    }

    @Override
    public Integer map(Boolean object, Method dataContextField, MapperContext context, MapperLogger logger) {
        // The argument is unboxed here, so a null Boolean throws NullPointerException.
        return object ? 1 : 0;
    }
}
