/*
 * Maps any Number source to a Double target through doubleValue, widening integer and float
 * values.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class NumberToDoubleTypeMapper extends TypeMapper<Double, Number> {

    public NumberToDoubleTypeMapper() {
        super(Number.class, false);
    }

    @Override
    public Double map(Number object, Method dataContextField, MapperContext context, MapperLogger logger) {
        // Longs above 2^53 lose precision, so 9007199254740993L becomes 9007199254740992.0.
        return object.doubleValue();
    }
}
