/*
 * Maps any Number source to a Float target through floatValue.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class NumberToFloatTypeMapper extends TypeMapper<Float, Number> {

    public NumberToFloatTypeMapper() {
        super(Number.class, false);
    }

    @Override
    public Float map(Number object, Method dataContextField, MapperContext context, MapperLogger logger) {
        // A float keeps 24 mantissa bits, so 16777217 becomes 16777216.0, and a double such as
        // 1e39 becomes infinity.
        return object.floatValue();
    }
}
