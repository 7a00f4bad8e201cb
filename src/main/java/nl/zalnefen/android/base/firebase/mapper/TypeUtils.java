/*
 * Looks up wrapper and primitive classes through two maps that are filled once when the class
 * loads. It also answers questions about reflected Types by reducing them to raw classes where it
 * can.
 */
package nl.zalnefen.android.base.firebase.mapper;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Reflection helpers for {@link Type}s: primitive boxing and raw-class assignability.
 */
final class TypeUtils {
    private static final Map<Class<?>, Class<?>> BOXED = new HashMap<>();
    private static final Map<Class<?>, Class<?>> UNBOXED = new HashMap<>();

    static {
        // Each pair is primitive first and wrapper second, and both maps are filled from the same
        // table, so each map is the inverse of the other.
        Class<?>[][] pairs = {
                {Integer.TYPE, Integer.class}, {Long.TYPE, Long.class}, {Double.TYPE, Double.class},
                {Float.TYPE, Float.class}, {Boolean.TYPE, Boolean.class}, {Short.TYPE, Short.class},
                {Byte.TYPE, Byte.class}, {Character.TYPE, Character.class}};
        for (Class<?>[] pair : pairs) {
            BOXED.put(pair[0], pair[1]);
            UNBOXED.put(pair[1], pair[0]);
        }
    }

    private TypeUtils() {
    }

    static boolean isPrimitive(Type type) {
        return type instanceof Class && ((Class<?>) type).isPrimitive();
    }

    /**
     * Only wrapper classes change: Integer.class becomes int, and any other Type comes back as
     * given.
     */
    static Type unboxType(Type type) {
        Class<?> primitive = UNBOXED.get(type);
        return primitive != null ? primitive : type;
    }

    static Type boxType(Type type) {
        Class<?> boxed = BOXED.get(type);
        return boxed != null ? boxed : type;
    }

    static boolean isArray(Type type) {
        return type instanceof GenericArrayType || (type instanceof Class && ((Class<?>) type).isArray());
    }

    /**
     * Only raw classes are compared, so List<String> counts as assignable from ArrayList<Integer>,
     * and int and Integer are not assignable either way. A wildcard, type variable or generic
     * array has no raw class here, so the answer is false.
     */
    static boolean isAssignableFrom(Type to, Type from) {
        Class<?> toClass = rawClass(to);
        Class<?> fromClass = rawClass(from);
        return toClass != null && fromClass != null && toClass.isAssignableFrom(fromClass);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        return null;
    }
}
