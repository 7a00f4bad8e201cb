package nl.zalnefen.android.base.firebase.mapper;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;
import nl.zalnefen.android.base.firebase.mapper.api.MapperRegistry;

/**
 * Registry of {@link TypeMapper}s, keyed by the expected type. DataSnapshot values are the raw
 * objects as deserialized by firebase. For a value, the first valid mapper registered to the
 * expected type whose actual type matches the value's class is used; null values are only
 * passed to mappers that handle nulls. An expected type of Object returns the raw value.
 */
public class MapperRegistryImpl implements MapperRegistry {

    /**
     * Per expected type, mappers are kept in registration order, and that order is their priority.
     * Registering the same mapper twice adds it twice; unregistering removes one occurrence.
     */
    private final Map<Type, List<TypeMapper<?, ?>>> mMappers = new HashMap<>();

    @Override
    public <TExpected, TActual> void registerMapper(Type expectedType, TypeMapper<TExpected, TActual> mapper) {
        if (!mMappers.containsKey(expectedType)) {
            mMappers.put(expectedType, new ArrayList<TypeMapper<?, ?>>());
        }
        mMappers.get(expectedType).add(mapper);
    }

    @Override
    public <TExpected, TActual> void unregisterMapper(Type expectedType, TypeMapper<TExpected, TActual> mapper) {
        List<TypeMapper<?, ?>> mappers = mMappers.get(expectedType);
        if (mappers != null) {
            mappers.remove(mapper);
        }
    }

    @Override
    public <TExpected, TActual> TExpected map(Type expectedType, TActual actualValue, Method setter, MapperContext context, MapperLogger logger) {
        // No specific model is requested, so the raw object as given by firebase is returned
        if (expectedType == Object.class) {
            // Object short-circuits before the lookup and returns the raw value.
            return (TExpected) actualValue;
        }

        // Lookup uses exact Type equality: a mapper registered for Integer is not found for int,
        // and one registered for List.class is not found for a parameterized List<String>.
        List<TypeMapper<?, ?>> mappers = mMappers.get(expectedType);
        // No mappers registered for this model, ignore
        if (mappers == null) {
            if (actualValue != null) {
                // Only log actual values that are not null
                logger.log("No mappers found for type '%s', actualValue=%s", String.valueOf(expectedType), actualValue);
            }
            return null;
        }
        // Null values only go to mappers that handle nulls themselves
        if (actualValue == null) {
            // For null, the first valid null-handling mapper wins, even if it returns null; a
            // mapper that throws is logged and the next one is tried.
            for (TypeMapper<TExpected, TActual> mapper : (List<TypeMapper<TExpected, TActual>>) (List<?>) mappers) {
                if (!mapper.handlesNulls() || !mapper.isValid(context, null)) {
                    continue;
                }
                try {
                    return mapper.map(null, setter, context, logger);
                } catch (Throwable e) {
                    logger.error(e);
                }
            }
            return null;
        }

        for (TypeMapper<TExpected, TActual> mapper : (List<TypeMapper<TExpected, TActual>>) (List<?>) mappers) {
            // Get the actual type to check, if it's not assignable, ignore for now
            Class<TActual> actualType = mapper.getActualType();
            // Matched against the runtime class; a mapper whose actual type is Long accepts a Long
            // value but not a Double.
            if (!actualType.isAssignableFrom(actualValue.getClass()) || !mapper.isValid(context, actualValue)) {
                continue;
            }
            try {
                // Return the result of the first mapper that doesn't throw
                return mapper.map(actualValue, setter, context, logger);
            } catch (Throwable e) {
                logger.error(e);
            }
        }

        // Reached when no mapper matched or all of them threw.
        return null;
    }
}
