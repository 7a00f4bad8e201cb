/*
 * Registers the built-in conversions into Integer, Long, Double, Float and Boolean targets, each
 * under both its boxed and its primitive class. Integer and Long accept Number, String and Boolean
 * sources, Double and Float accept only String and Number, and Boolean accepts String and Number.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers.primitives;

import nl.zalnefen.android.base.firebase.mapper.api.MapperRegistry;
import nl.zalnefen.android.base.firebase.mapper.mappers.MapperRegistryUtil;

public final class PrimitiveTypeMappers {
    private PrimitiveTypeMappers() {
    }

    /**
     * The caller supplies the registry. Each registerBoth call gets the boxed class, the primitive
     * class and a freshly created mapper, so no mapper instance is reused across target types.
     */
    public static void registerAll(MapperRegistry mapper) {
        MapperRegistryUtil.registerBoth(mapper, Integer.class, int.class, new NumberToIntegerTypeMapper());
        MapperRegistryUtil.registerBoth(mapper, Integer.class, int.class, new StringToIntegerTypeMapper());
        MapperRegistryUtil.registerBoth(mapper, Integer.class, int.class, new BooleanToIntegerTypeMapper());

        MapperRegistryUtil.registerBoth(mapper, Long.class, long.class, new BooleanToLongTypeMapper());
        MapperRegistryUtil.registerBoth(mapper, Long.class, long.class, new StringToLongTypeMapper());
        MapperRegistryUtil.registerBoth(mapper, Long.class, long.class, new NumberToLongTypeMapper());

        MapperRegistryUtil.registerBoth(mapper, Double.class, double.class, new StringToDoubleTypeMapper());
        MapperRegistryUtil.registerBoth(mapper, Double.class, double.class, new NumberToDoubleTypeMapper());

        MapperRegistryUtil.registerBoth(mapper, Float.class, float.class, new StringToFloatTypeMapper());
        MapperRegistryUtil.registerBoth(mapper, Float.class, float.class, new NumberToFloatTypeMapper());

        MapperRegistryUtil.registerBoth(mapper, Boolean.class, boolean.class, new StringToBooleanMapper());
        MapperRegistryUtil.registerBoth(mapper, Boolean.class, boolean.class, new NumberToBooleanTypeMapper());
    }

}
