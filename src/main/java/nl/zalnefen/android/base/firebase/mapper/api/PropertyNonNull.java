package nl.zalnefen.android.base.firebase.mapper.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a property method whose mapped value must not be <code>null</code>.
 * <pre>
 * {@code
 *
 * public class MyModel {
 *     private String name;
 *
 *     @PropertyNonNull
 *     public String getName() {
 *         return name;
 *     }
 *
 *     public void setName(String name) {
 *         this.name = name;
 *     }
 * }
 * }
 * </pre>
 *
 * @see PropertyDefault
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface PropertyNonNull {
}
