/*
 * Fills a property from the snapshot's location instead of its contents. isValid accepts a
 * property only when its setter carries @FirebaseKey, and map then returns the snapshot's key.
 * snapshotValue is ignored in both methods.
 */
package nl.zalnefen.android.base.firebase.mapper.mappers;

import java.lang.reflect.Method;

import nl.zalnefen.android.base.firebase.mapper.TypeMapper;
import nl.zalnefen.android.base.firebase.mapper.api.FirebaseKey;
import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

public class FirebaseKeyTypeMapper extends TypeMapper<String, Object> {
    public FirebaseKeyTypeMapper() {
        super(Object.class, true);
    }

    @Override
    public String map(Object snapshotValue, Method method, MapperContext mapperContext, MapperLogger mapperLogger) throws Throwable {
        // When the annotation value is true, the result is the string form of the snapshot's
        // reference. When it is false, which is the default, the result is only the key.
        if (method.getAnnotation(FirebaseKey.class).value()) {
            return mapperContext.getSnapshot().getRef().toString();
        } else {
            return mapperContext.getSnapshot().getKey();
        }
    }

    @Override
    public boolean isValid(MapperContext mapperContext, Object snapshotValue) {
        Method setter = mapperContext.getModelProperty().getSetter();

        // Properties without a setter are never handled by this mapper.
        if (setter == null) {
            return false;
        }

        FirebaseKey ann = setter.getAnnotation(FirebaseKey.class);
        return ann != null;
    }
}
