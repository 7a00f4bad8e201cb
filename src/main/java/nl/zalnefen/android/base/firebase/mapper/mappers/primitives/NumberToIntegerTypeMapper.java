/*
 * Maps any Number source to an Integer target through intValue.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class NumberToIntegerTypeMapper extends TypeMapper<Integer, Number> {

    public NumberToIntegerTypeMapper() {
        super(Number.class, false);
    }

    @Override
    public Integer map(Number object, Method dataContextField, MapperContext context, MapperLogger logger) {
        // Fractions are truncated toward zero (3.9 gives 3, -3.9 gives -3), and a long keeps only
        // its low 32 bits, so 4294967301L gives 5.
        return object.intValue();
    }
}
