/*
 * Parses a String source into a Float target with Float.parseFloat.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class StringToFloatTypeMapper extends TypeMapper<Float, String> {

    public StringToFloatTypeMapper() {
        super(String.class, false);
    }

    @Override
    public Float map(String object, Method dataContextField, MapperContext context, MapperLogger logger) {
        // Text beyond the float range gives infinity, so "3.4e39" becomes Infinity. Unparseable
        // text throws NumberFormatException, and null throws NullPointerException.
        return Float.parseFloat(object);
    }
}
