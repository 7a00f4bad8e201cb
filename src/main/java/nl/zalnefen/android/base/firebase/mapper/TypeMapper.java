package nl.zalnefen.android.base.firebase.mapper;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

/**
 * Base class for any type mapper. A mapper converts a raw value of the actual type into
 * the expected type. Any mapper can also be 'invalid', which prevents it from running
 * even if it's of the correct type.
 */
public abstract class TypeMapper<TExpected, TActual> {
    private final Class<TActual> mActualType;
    private final boolean mHandlesNulls;

    /**
     * actualType is compared with the runtime class of the raw value; handlesNulls decides whether
     * this mapper receives null values at all.
     */
    public TypeMapper(Class<TActual> actualType, boolean handlesNulls) {
        mActualType = actualType;
        mHandlesNulls = handlesNulls;
    }

    public Class<TActual> getActualType() {
        return mActualType;
    }

    public boolean handlesNulls() {
        return mHandlesNulls;
    }

    /**
     * Accepts everything by default; override to refuse values based on the context, such as the
     * current property.
     */
    public boolean isValid(MapperContext context, TActual value) {
        return true;
    }

    /**
     * May throw; the registry logs the error and tries the next mapper.
     */
    public abstract TExpected map(TActual value, Method setter, MapperContext context, MapperLogger logger) throws Throwable;
}
