package nl.zalnefen.android.base.firebase.mapper;

import com.google.firebase.database.DataSnapshot;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.zalnefen.android.base.firebase.mapper.api.DataSnapshotMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;
import nl.zalnefen.android.base.firebase.mapper.api.MapperRegistry;

/**
 * Default implementation for a {@link DataSnapshotMapper}
 */
public class DataSnapshotMapperImpl implements DataSnapshotMapper {

    /**
     * Replaceable through setMapperRegistry; each mapping call reads whichever registry is set at
     * that moment.
     */
    private MapperRegistry mMapperRegistry;
    private MapperLogger.Factory mMapperLoggerFactory;
    private MapperContext.Factory mMapperContextFactory;
    private ReflectionHelper mReflectionHelper = new ReflectionHelper();

    /**
     * The context factory is used once per mapType call, and every call gets its own logger bound
     * to that context.
     */
    public DataSnapshotMapperImpl(MapperRegistry mapperRegistry, MapperLogger.Factory mapperLoggerFactory, MapperContext.Factory mapperContextFactory) {
        mMapperRegistry = mapperRegistry;
        mMapperLoggerFactory = mapperLoggerFactory;
        mMapperContextFactory = mapperContextFactory;
    }

    public DataSnapshotMapperImpl(MapperRegistry mapperRegistry, MapperLogger.Factory mapperLoggerFactory) {
        // Defaults to a factory that returns a fresh MapperContextImpl for each mapping.
        this(mapperRegistry, mapperLoggerFactory, new MapperContextImpl.Factory());
    }

    @Override
    public <T> T map(Class<T> modelType, DataSnapshot snapshot) {
        return mapType(modelType, snapshot);
    }

    @Override
    public <T> T mapType(Type modelType, DataSnapshot snapshot) {
        // A new context for every call, including the nested mapType calls for child models, list
        // items and map values, so recursion never overwrites the context of the caller.
        MapperContext context = mMapperContextFactory.create();
        MapperLogger logger = mMapperLoggerFactory.create(context);

        // Set before any logging so the logger prefix can show the ref being mapped.
        context.setSnapshot(snapshot);

        // If no model is required, return object
        if (modelType == Object.class) {
            // Object means no model, so the raw Firebase value is returned without consulting the
            // registry.
            return (T) snapshot.getValue();
        }

        // Try to map to primitive types first (unbox the type just in case it's boxed)
        if (modelType == String.class || TypeUtils.isPrimitive(TypeUtils.unboxType(modelType))) {
            // String, primitives and their boxed types skip reflection; there is no setter because
            // no model property is involved.
            return (T) mapPropertyValue(snapshot, modelType, null, context, logger);
        }

        // List<> and Map<,> items of lists and maps are mapped like properties of those types
        if (modelType instanceof ParameterizedType && (TypeUtils.isAssignableFrom(((ParameterizedType) modelType).getRawType(), List.class)
                || TypeUtils.isAssignableFrom(((ParameterizedType) modelType).getRawType(), Map.class))) {
            return (T) mapPropertyValue(snapshot, modelType, null, context, logger);
        }

        try {
            // Create instance required values
            Object model = mReflectionHelper.createInstance(modelType);
            context.setModelType(modelType);

            // Get all required properties and map them
            List<ModelProperty> properties = mReflectionHelper.getModelProperties(modelType);
            for (ModelProperty prop : properties) {
                context.setModelProperty(prop);

                // Map to the property on the model (object or primitive)
                if (prop.getName() != null) {
                    mapProperty(model, snapshot.child(prop.getName()), prop, context, logger);
                } else {
                    mapProperty(model, null, prop, context, logger);
                }
            }

            return (T) model;
        } catch (Throwable e) {
            logger.error(e);
            return null;
        }
    }

    private void mapProperty(Object model, DataSnapshot childSnapshot, ModelProperty prop, MapperContext context, MapperLogger logger) {
        // Map the value from the snapshot
        Object value = mapPropertyValue(childSnapshot, prop.getPropertyType(), prop.getSetter(), context, logger);
        // Set the value on the model using the property
        prop.setValue(model, value, logger);
    }

    /**
     * Order matters: nodes with children are mapped recursively, leaf values are returned directly
     * when the type fits, Long is narrowed to Integer, and everything else, including a null
     * snapshot, goes to the registry.
     */
    private Object mapPropertyValue(DataSnapshot snapshot, Type propertyType, Method setter, MapperContext context, MapperLogger logger) {
        // Nodes with children are mapped recursively
        if (snapshot != null && snapshot.hasChildren()) { // If no children, it may not be a list
            // Arrays aren't supported, use List<> instead
            if (TypeUtils.isArray(propertyType)) {
                throw new IllegalStateException("arrays are currently not supported by " + this.getClass().getSimpleName() + ", please use List<>");
            }

            // Generic types (List & Map get special handling)
            if (propertyType instanceof ParameterizedType) {
                ParameterizedType parType = (ParameterizedType) propertyType;

                if (TypeUtils.isAssignableFrom(parType.getRawType(), List.class)) {
                    return mapListValue(snapshot, propertyType, logger);
                } else if (TypeUtils.isAssignableFrom(parType.getRawType(), Map.class)) {
                    return mapMapValue(snapshot, propertyType, logger);
                }
                // Default for any other generic types
                return mapType(propertyType, snapshot);
            }
            // Default for any other type of node
            return mapType(propertyType, snapshot);
        } else if (snapshot != null) {
            // Snapshots with values are mapped using a direct cast where possible

            Object value = snapshot.getValue();
            // Snapshot can safely be cast to required type
            if (value != null
                    && TypeUtils.isAssignableFrom(TypeUtils.boxType(propertyType), value.getClass())) {
                // For example a Long leaf for a long or Long property, or a String for a String
                // property, is returned as is.
                return value;
                // Since firebase will *always* deserialize numbers as Long,
                // we check for integers manually here also
            } else if (value != null
                    && Long.class.isAssignableFrom(value.getClass())
                    && TypeUtils.isAssignableFrom(TypeUtils.boxType(propertyType), Integer.class)) {
                // Values outside the int range keep only their low 32 bits, so 4294967297L becomes
                // 1.
                return ((Long) value).intValue();
            }
        }

        // Default fallback
        return mapValueUsingRegistry(snapshot, propertyType, setter, context, logger);
    }

    private Object mapValueUsingRegistry(DataSnapshot snapshot, Type propertyType, Method setter, MapperContext context, MapperLogger logger) {
        return mMapperRegistry.map(propertyType, snapshot != null ? snapshot.getValue() : null, setter, context, logger);
    }

    private Object mapListValue(DataSnapshot snapshot, Type type, MapperLogger logger) {
        // Check if we are dealing with a typed list (example: List<>)
        Type itemType = type;
        // A List without type arguments gets the raw child values.
        if (!(itemType instanceof ParameterizedType)) {
            return mapPrimitiveListValue(snapshot);
        }

        ParameterizedType pType = (ParameterizedType) itemType;

        // Only List<> itself is supported, not its subtypes
        if (pType.getRawType() != List.class) {
            logger.log("Invalid list type '%s' encountered, Mapper only supports List<>", String.valueOf(itemType));
            return null;
        }

        return mapTypedListValue(snapshot, pType);
    }

    private Object mapTypedListValue(DataSnapshot snapshot, ParameterizedType pType) {
        List items = new ArrayList();
        // Model is typed, map each snapshot
        for (DataSnapshot itemSnapshot : snapshot.getChildren()) {
            // Each item is mapped on its own, so an item that fails to map becomes a null entry
            // instead of aborting the list. Only the first type argument is used; a wildcard
            // gives the raw values.
            Type itemType = pType.getActualTypeArguments()[0];
            items.add(mapType(itemType instanceof WildcardType ? Object.class : itemType, itemSnapshot));
        }
        return items;
    }

    private Object mapPrimitiveListValue(DataSnapshot snapshot) {
        List items = new ArrayList();
        // For primitive types, just use the value from the snapshot
        for (DataSnapshot itemSnapshot : snapshot.getChildren()) {
            items.add(itemSnapshot.getValue());
        }
        return items;
    }

    private Object mapMapValue(DataSnapshot snapshot, Type type, MapperLogger logger) {
        // Check if we are dealing with a typed map (example: Map<String,Integer>)
        Type mapType = type;
        if (!(mapType instanceof ParameterizedType)) {
            return mapPrimitiveMapValue(snapshot);
        }

        ParameterizedType pType = (ParameterizedType) mapType;

        // Only Map<,> itself is supported, not its subtypes
        if (pType.getRawType() != Map.class) {
            logger.log("Invalid map type '%s' encountered, Mapper only supports Map<,>", String.valueOf(mapType));
            return null;
        }

        return mapTypedMapValue(snapshot, pType);
    }

    private Object mapTypedMapValue(DataSnapshot snapshot, ParameterizedType pType) {
        Map<String, Object> values = new HashMap<>();
        // Model is typed, map each snapshot
        // Get the class of the second generic argument (the value type)
        Type valueArgument = pType.getActualTypeArguments()[1];
        // If the value type is a wildcard use Object class, otherwise use the unboxed value type
        Type valueClass = valueArgument instanceof WildcardType ?
                Object.class : TypeUtils.unboxType(valueArgument);

        // Map each child snapshot to the value type
        for (DataSnapshot itemSnapshot : snapshot.getChildren()) {
            // Keys are the child keys; HashMap does not keep Firebase child order.
            values.put(itemSnapshot.getKey(), mapType(valueClass, itemSnapshot));
        }
        return values;
    }

    private Object mapPrimitiveMapValue(DataSnapshot snapshot) {
        // Untyped maps keep the raw child values under their child keys.
        Map<String, Object> values = new HashMap<>();
        for (DataSnapshot itemSnapshot : snapshot.getChildren()) {
            values.put(itemSnapshot.getKey(), itemSnapshot.getValue());
        }
        return values;
    }

    @Override
    public MapperRegistry getMapperRegistry() {
        return mMapperRegistry;
    }

    public void setMapperRegistry(MapperRegistry mapperRegistry) {
        mMapperRegistry = mapperRegistry;
    }

    @Override
    public MapperLogger.Factory getMapperLoggerFactory() {
        return mMapperLoggerFactory;
    }

    public void setMapperLoggerFactory(MapperLogger.Factory mapperLoggerFactory) {
        mMapperLoggerFactory = mapperLoggerFactory;
    }

    public ReflectionHelper getReflectionHelper() {
        return mReflectionHelper;
    }

    public void setReflectionHelper(ReflectionHelper reflectionHelper) {
        mReflectionHelper = reflectionHelper;
    }
}
