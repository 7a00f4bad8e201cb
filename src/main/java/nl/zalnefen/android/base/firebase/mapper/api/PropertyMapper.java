package nl.zalnefen.android.base.firebase.mapper.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * PropertyMapper
 * <p>
 * When used on a property method, you can override the behaviour of your property by specifying
 * an array of {@link nl.zalnefen.android.base.firebase.mapper.TypeMapper} classes. The first mapper
 * that accepts the value is used.
 * <pre>
 * {@code
 *
 * public class MyModel {
 *      private Access access;
 *
 *      @PropertyMapper({CustomMapper.class})
 *      public Access getAccess() {
 *          return access;
 *      }
 *
 *      public void setAccess(Access access) {
 *          this.access = access;
 *      }
 * }
 * }
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface PropertyMapper {
    // TypeMapper classes, tried in array order. Each one is created with its no-argument
    // constructor on every mapping, and each must extend TypeMapper.
    Class<?>[] value();
}
