package nl.zalnefen.android.base.firebase.mapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;
import nl.zalnefen.android.base.firebase.mapper.api.PropertyNonNull;

/**
 * Property descriptor for a model
 */
public class ModelProperty {

    private final String mName;
    private final Method mSetter;
    private final Type mPropertyType;
    private boolean mNonNull;

    /**
     * The setter must have at least one parameter; ReflectionHelper only passes methods with
     * exactly one.
     */
    public ModelProperty(String name, Method setter) {
        mName = name;
        // The setter's only parameter gives the property type
        mPropertyType = setter.getGenericParameterTypes()[0];
        mNonNull = setter.isAnnotationPresent(PropertyNonNull.class);

        // Primitives can't store null, so they are always non null
        if (TypeUtils.isPrimitive(mPropertyType)) {
            mNonNull = true;
        }

        mSetter = setter;
        // Lets invoke bypass Java access checks on the setter.
        mSetter.setAccessible(true);
    }

    public void setValue(Object model, Object value, MapperLogger logger) {
        try {
            // Make sure required properties are non null
            if (value == null && mNonNull) {
                logger.error(new NullPointerException("value == null but property has @PropertyNonNull annotation or is a primitive type that cannot be null"));
            } else {
                invokeSetter(model, value);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            logger.log(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Protected so a subclass can change how the value is applied.
     */
    protected void invokeSetter(Object model, Object value) throws InvocationTargetException, IllegalAccessException {
        mSetter.invoke(model, value);
    }

    /**
     * Returns the type of the property, this type can be anything
     * Represents the full hierarchy of this type (including qualifiers, like '? extends ...')
     */
    public Type getPropertyType() {
        return mPropertyType;
    }

    public Type getRawPropertyType() {
        if (mPropertyType instanceof ParameterizedType) {
            return ((ParameterizedType) mPropertyType).getRawType();
        }
        return mPropertyType;
    }

    public boolean propertyTypeHasGenericTypes() {
        if (mPropertyType instanceof ParameterizedType) {
            return ((ParameterizedType) mPropertyType).getActualTypeArguments().length > 0;
        } else {
            return false;
        }
    }

    /**
     * Only valid when propertyTypeHasGenericTypes() is true; otherwise the cast or the index
     * fails.
     */
    public Type getPropertyTypeGenericType(int genericIndex) {
        return ((ParameterizedType) mPropertyType).getActualTypeArguments()[genericIndex];
    }

    public Method getSetter() {
        return mSetter;
    }

    public String getName() {
        return mName;
    }
}
