/*
 * Maps any Number source to a Long target through longValue.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class NumberToLongTypeMapper extends TypeMapper<Long, Number> {

    public NumberToLongTypeMapper() {
        super(Number.class, false);
    }

    @Override
    public Long map(Number object, Method dataContextField, MapperContext context, MapperLogger logger) {
        // Fractions are truncated toward zero, so 2.7 gives 2 and -2.7 gives -2, and a double
        // beyond the long range is clamped to Long.MAX_VALUE or Long.MIN_VALUE.
        return object.longValue();
    }
}
