package nl.zalnefen.android.base.firebase.mapper.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * When used on a property's setter method, you can retrieve the Firebase key (or, with
 * <code>value</code> <code>true</code>, the ref) when mapping the DataSnapshot to the model object.
 * <pre>
 * {@code
 *
 * public class MyModel {
 *     private String key;
 *
 *     public String getKey() {
 *         return key;
 *     }
 *
 *     @FirebaseKey
 *     public void setKey(String key) {
 *         this.key = key;
 *     }
 * }
 * }
 * </pre>
 * <p>
 * Support for this feature is added through {@link nl.zalnefen.android.base.firebase.mapper.mappers.FirebaseKeyTypeMapper},
 * which can be registered like so:
 * <pre>
 * {@code
 *
 * mapper.getMapperRegistry().registerMapper(Object.class, new FirebaseKeyTypeMapper());
 * }
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface FirebaseKey {
    // When true, the setter receives the snapshot's reference as a string. When false (the
    // default), it receives only the snapshot's key.
    boolean value() default false;
}
