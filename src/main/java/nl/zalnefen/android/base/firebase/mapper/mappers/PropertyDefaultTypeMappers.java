package nl.zalnefen.android.base.firebase.mapper.mappers;

import nl.zalnefen.android.base.firebase.mapper.api.MapperRegistry;

/**
 * Register {@link PropertyDefaultTypeMapper} for property default values.
 * <p>
 * The PropertyDefaultTypeMapper maps all properties with one of the following annotations:
 * <ul>
 *     <li>{@link PropertyDefault.Int}</li>
 *     <li>{@link PropertyDefault.Long}</li>
 *     <li>{@link PropertyDefault.Double}</li>
 *     <li>{@link PropertyDefault.Float}</li>
 *     <li>{@link PropertyDefault.String}</li>
 *     <li>{@link PropertyDefault.Boolean}</li>
 *     <li>{@link PropertyDefault.EmptyList}</li>
 *     <li>{@link PropertyDefault.EmptyMap}</li>
 *     <li>{@link PropertyDefault.NewInstance}</li>
 * </ul>
 *
 * @see PropertyDefault
 */
public final class PropertyDefaultTypeMappers {
    private PropertyDefaultTypeMappers() {
        // Not instantiable
    }

    /**
     * Primitive setters declare Integer.TYPE and similar types, not the boxed class, so each pair
     * is registered. Each pair gets its own mapper instance.
     */
    public static void registerAll(MapperRegistry mapperRegistry) {
        MapperRegistryUtil.registerBoth(mapperRegistry, Integer.class, Integer.TYPE, new PropertyDefaultTypeMapper());
        MapperRegistryUtil.registerBoth(mapperRegistry, Long.class, Long.TYPE, new PropertyDefaultTypeMapper());
        MapperRegistryUtil.registerBoth(mapperRegistry, Double.class, Double.TYPE, new PropertyDefaultTypeMapper());
        MapperRegistryUtil.registerBoth(mapperRegistry, Float.class, Float.TYPE, new PropertyDefaultTypeMapper());
        MapperRegistryUtil.registerBoth(mapperRegistry, Boolean.class, Boolean.TYPE, new PropertyDefaultTypeMapper());

        // String, List, Map and NewInstance defaults get no type-specific registration above. They
        // rely on this Object entry.
        mapperRegistry.registerMapper(Object.class, new PropertyDefaultTypeMapper());
    }
}
