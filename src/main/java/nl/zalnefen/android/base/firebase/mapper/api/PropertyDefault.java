/*
 * Groups setter annotations, one per kind of default, that the mapper reads when a snapshot lacks
 * a value for the property. Each nested annotation is kept at runtime so reflection can find it,
 * and each targets methods only, which is why Kotlin models apply them with @set:.
 */
package nl.zalnefen.android.base.firebase.mapper.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Default values for a property's setter, used when the snapshot holds no value for it.
 *
 * @see nl.zalnefen.android.base.firebase.mapper.mappers.PropertyDefaultTypeMappers
 */
public @interface PropertyDefault {

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    @interface Int {
        int value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    @interface Long {
        long value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    @interface Double {
        double value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    @interface Float {
        float value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    @interface String {
        // Inside this annotation the nested String shadows java.lang.String, so the member type
        // must be written in full.
        java.lang.String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    @interface Boolean {
        boolean value();
    }

    /**
     * EmptyList, EmptyMap and NewInstance carry no value, because the annotation itself names the
     * default.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    @interface EmptyList {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    @interface EmptyMap {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    @interface NewInstance {
    }
}
