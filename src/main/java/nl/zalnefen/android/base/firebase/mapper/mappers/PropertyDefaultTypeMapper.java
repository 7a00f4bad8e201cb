/*
 * Produces a default value for a property from a PropertyDefault annotation on the method passed
 * in, and ignores snapshotValue. map first checks that at least one of the nine annotation kinds
 * is present. It then picks the annotation expected for the method's first parameter type and
 * returns one of three things: that annotation's value boxed, a new empty collection, or a
 * reflectively created instance. If the parameter type and annotation do not match, the mismatch
 * is logged and the result is null. Exceptions are printed and also give null.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.zalnefen.android.base.firebase.mapper.ReflectionHelper;
import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;
import nl.zalnefen.android.base.firebase.mapper.api.PropertyDefault;

public class PropertyDefaultTypeMapper<TExpected> extends TypeMapper<TExpected, Object> {
    /**
     * Used only by the NewInstance branch to build an instance of the parameter type.
     */
    private final ReflectionHelper mReflectionHelper = new ReflectionHelper();

    public PropertyDefaultTypeMapper() {
        super(Object.class, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public TExpected map(Object snapshotValue, Method method, MapperContext mapperContext, MapperLogger mapperLogger) {
        // Returns early when the method is null or has no default annotation, so parameter types
        // are never read for such methods.
        if (!hasPropertyDefaultAnnotation(method)) {
            return null;
        }

        try {
            // Only the first parameter is read, so the method must take at least one argument. A
            // method with none throws ArrayIndexOutOfBoundsException, which the catch below turns
            // into a null result.
            Class<?> parameterType = method.getParameterTypes()[0];

            // This wall of if statements is necessary to support long, Long etc. (and keeps it clean)

            if (parameterType == Integer.class || parameterType == Integer.TYPE) {
                PropertyDefault.Int ann = method.getAnnotation(PropertyDefault.Int.class);
                // A default annotation of the wrong kind, for example PropertyDefault.Long on an
                // int setter, passes hasPropertyDefaultAnnotation but fails here. It is logged and
                // null is returned.
                if (ann == null) {
                    mapperLogger.log("Invalid DefaultProperty annotation, expected @PropertyDefault.Int");
                    return null;
                }

                return (TExpected) Integer.valueOf(ann.value());
            } else if (parameterType == Long.class || parameterType == Long.TYPE) {
                PropertyDefault.Long ann = method.getAnnotation(PropertyDefault.Long.class);
                if (ann == null) {
                    mapperLogger.log("Invalid DefaultProperty annotation, expected @PropertyDefault.Long");
                    return null;
                }

                return (TExpected) Long.valueOf(ann.value());
            } else if (parameterType == Double.class || parameterType == Double.TYPE) {
                PropertyDefault.Double ann = method.getAnnotation(PropertyDefault.Double.class);
                if (ann == null) {
                    mapperLogger.log("Invalid DefaultProperty annotation, expected @PropertyDefault.Double");
                    return null;
                }

                return (TExpected) Double.valueOf(ann.value());
            } else if (parameterType == Float.class || parameterType == Float.TYPE) {
                PropertyDefault.Float ann = method.getAnnotation(PropertyDefault.Float.class);
                if (ann == null) {
                    mapperLogger.log("Invalid DefaultProperty annotation, expected @PropertyDefault.Float");
                    return null;
                }

                return (TExpected) Float.valueOf(ann.value());
            } else if (parameterType == String.class) {
                PropertyDefault.String ann = method.getAnnotation(PropertyDefault.String.class);
                if (ann == null) {
                    mapperLogger.log("Invalid DefaultProperty annotation, expected @PropertyDefault.String");
                    return null;
                }

                return (TExpected) ann.value();
            } else if (parameterType == Boolean.class || parameterType == Boolean.TYPE) {
                PropertyDefault.Boolean ann = method.getAnnotation(PropertyDefault.Boolean.class);
                if (ann == null) {
                    mapperLogger.log("Invalid DefaultProperty annotation, expected @PropertyDefault.Boolean");
                    return null;
                }

                return (TExpected) Boolean.valueOf(ann.value());
            } else if (parameterType == List.class) {
                PropertyDefault.EmptyList ann = method.getAnnotation(PropertyDefault.EmptyList.class);
                if (ann == null) {
                    mapperLogger.log("Invalid DefaultProperty annotation, expected @PropertyDefault.EmptyList");
                    return null;
                }

                // A new list is created on every call, so model objects never share one default
                // instance.
                return (TExpected) new ArrayList();
            } else if (parameterType == Map.class) {
                PropertyDefault.EmptyMap ann = method.getAnnotation(PropertyDefault.EmptyMap.class);
                if (ann == null) {
                    mapperLogger.log("Invalid DefaultProperty annotation, expected @PropertyDefault.EmptyMap");
                    return null;
                }

                return (TExpected) new HashMap();
            } else {
                PropertyDefault.NewInstance ann = method.getAnnotation(PropertyDefault.NewInstance.class);
                if (ann == null) {
                    mapperLogger.log("Invalid DefaultProperty annotation, expected @PropertyDefault.NewInstance");
                    return null;
                }

                // Construction is delegated to ReflectionHelper. If it throws an Exception, that
                // is caught below and the method returns null.
                return (TExpected) mReflectionHelper.createInstance(parameterType);
            }

        } catch (Exception e) {
            // Failures are printed to standard error rather than sent to mapperLogger, and the
            // method then falls through to return null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns true when the method carries any one of the nine annotation kinds. It does not check
     * that the kind fits the parameter type; map does that in each branch.
     */
    private boolean hasPropertyDefaultAnnotation(Method method) {
        if (method == null) {
            return false;
        }

        return method.isAnnotationPresent(PropertyDefault.Int.class) ||
                method.isAnnotationPresent(PropertyDefault.Long.class) ||
                method.isAnnotationPresent(PropertyDefault.Double.class) ||
                method.isAnnotationPresent(PropertyDefault.Float.class) ||
                method.isAnnotationPresent(PropertyDefault.String.class) ||
                method.isAnnotationPresent(PropertyDefault.Boolean.class) ||
                method.isAnnotationPresent(PropertyDefault.EmptyList.class) ||
                method.isAnnotationPresent(PropertyDefault.EmptyMap.class) ||
                method.isAnnotationPresent(PropertyDefault.NewInstance.class);
    }
}
