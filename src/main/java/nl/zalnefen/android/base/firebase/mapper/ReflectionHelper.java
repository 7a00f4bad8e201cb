package nl.zalnefen.android.base.firebase.mapper;

import com.google.firebase.database.PropertyName;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class to construct objects and properties using reflection. Can be overridden to use
 * a different way of reflection
 */
public class ReflectionHelper {

    /**
     * Returns a list of all properties on the target class. Requires annotations for all properties
     */
    public List<ModelProperty> getModelProperties(Type modelType) {
        // Only plain classes yield properties; parameterized types yield none.
        if (modelType instanceof Class<?>) {
            Class<?> c = (Class<?>) modelType;

            List<ModelProperty> properties = new ArrayList<>();
            // Get all methods from the object
            for (Method method : c.getMethods()) {
                // Only single-argument methods are treated as setters.
                if (method.getParameterTypes().length != 1) {
                    continue;
                }
                if (method.isAnnotationPresent(PropertyName.class)) {
                    PropertyName propertyName = method.getAnnotation(PropertyName.class);
                    properties.add(new ModelProperty(propertyName.value(), method));
                } else if (method.getDeclaredAnnotations().length > 0) {
                    properties.add(new ModelProperty(null, method));
                }
            }
            return properties;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Constructs a model using the default constructor, or returns null if the type is no class.
     * Properties can be added using the {@link ModelProperty} object
     */
    public Object createInstance(Type modelType) throws InstantiationException, IllegalAccessException {
        if (modelType instanceof Class<?>) {
            Class<?> c = (Class<?>) modelType;
            // Needs an accessible no-argument constructor; otherwise it throws, and mapType logs
            // the error and returns null.
            return c.newInstance();
        }
        return null;
    }
}
