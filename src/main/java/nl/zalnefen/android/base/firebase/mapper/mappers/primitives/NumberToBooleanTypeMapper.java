/*
 * Maps any Number source to a Boolean target by testing whether its int value is non-zero.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class NumberToBooleanTypeMapper extends TypeMapper<Boolean, Number> {

    public NumberToBooleanTypeMapper() {
        super(Number.class, false);
    }

    @Override
    public Boolean map(Number object, Method dataContextField, MapperContext context, MapperLogger logger) {
        // The value is narrowed by intValue first, so 0.5 becomes 0 and maps to false, and
        // 4294967296L also narrows to 0 and maps to false.
        return object.intValue() != 0;
    }
}
