package nl.zalnefen.android.base.firebase.mapper.api;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;

/**
 * MapperRegistry
 */
public interface MapperRegistry {
    /**
     * Register a <code>TypeMapper</code> object for a given <code>type</code>
     *
     * @param type   the type to register the <code>TypeMapper</code> object instance for.
     * @param mapper type mapper to register for the given <code>type</code>
     * @param <TExpected> the mapped type, or in other words, the Java or model type.
     * @param <TActual> the mapped Firebase type, or in other words, the type used in the JSON.
     */
    <TExpected, TActual> void registerMapper(Type type, TypeMapper<TExpected, TActual> mapper);

    /**
     * Unregister a <code>TypeMapper</code> object for a given <code>type</code>
     *
     * @param type   the type to unregister the <code>TypeMapper</code> object for.
     * @param mapper type mapper to unregister that was previously registered through <code>registerMapper</code>
     * @param <TExpected> the mapped type, or in other words, the Java or model type.
     * @param <TActual> the mapped Firebase type, or in other words, the type used in the JSON.
     * @see #registerMapper(java.lang.reflect.Type, nl.zalnefen.android.base.firebase.mapper.TypeMapper)
     */
    <TExpected, TActual> void unregisterMapper(Type type, TypeMapper<TExpected, TActual> mapper);

    <TExpected, TActual> TExpected map(Type type, TActual snapshotValue, Method method, MapperContext mapperContext, MapperLogger mapperLogger);
}
