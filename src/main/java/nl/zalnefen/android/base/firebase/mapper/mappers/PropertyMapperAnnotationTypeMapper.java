/*
 * Lets a property choose its own mappers through @PropertyMapper on the method passed in. Each
 * listed class is instantiated with newInstance, in the order listed, and the first one whose
 * isValid accepts the value maps it. The result is null when the annotation is absent, no listed
 * mapper applies, or instantiation fails.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;
import nl.zalnefen.android.base.firebase.mapper.api.PropertyMapper;

public class PropertyMapperAnnotationTypeMapper extends TypeMapper {

    public PropertyMapperAnnotationTypeMapper() {
        super(Object.class, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object map(Object snapshotValue, Method method, MapperContext mapperContext, MapperLogger mapperLogger) throws Throwable {
        PropertyMapper ann = method.getAnnotation(PropertyMapper.class);
        if (ann == null) {
            return null;
        }

        try {
            Class<?>[] mappers = ann.value();
            for (Class<?> aClass : mappers) {
                // A new instance is made for each listed class on every call, so a listed class
                // needs an accessible no-argument constructor. No instance is reused between
                // mappings.
                TypeMapper mapper = (TypeMapper) aClass.newInstance();

                if (!mapper.isValid(mapperContext, snapshotValue)) {
                    // A null value that isValid rejects still goes to a mapper whose handlesNulls
                    // returns true. Null values therefore stop at the first such mapper in the
                    // list.
                    if (snapshotValue == null && mapper.handlesNulls()) {
                        return mapper.map(snapshotValue, method, mapperContext, mapperLogger);
                    }

                    continue;
                }

                return mapper.map(snapshotValue, method, mapperContext, mapperLogger);
            }
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }
}
