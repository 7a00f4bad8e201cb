/*
 * Parses a String source into a Double target with Double.parseDouble.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class StringToDoubleTypeMapper extends TypeMapper<Double, String> {

    public StringToDoubleTypeMapper() {
        super(String.class, false);
    }

    @Override
    public Double map(String object, Method dataContextField, MapperContext context, MapperLogger logger) {
        // Surrounding whitespace is trimmed, and forms such as "1e3" (which gives 1000.0) or "NaN"
        // are accepted. Unparseable text throws NumberFormatException, and null throws
        // NullPointerException.
        return Double.parseDouble(object);
    }
}
