/*
 * Registers one TypeMapper instance under two types, such as a boxed class and its primitive, so
 * that lookups for either type share the same mapper object.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperRegistry;

public class MapperRegistryUtil {
    public static <TExpected1, TExpected2> void registerBoth(MapperRegistry registry, Class<TExpected1> c1, Class<TExpected2> c2, TypeMapper mapper) {
        registry.registerMapper(c1, mapper);
        registry.registerMapper(c2, mapper);
    }
}
