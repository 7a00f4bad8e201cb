package nl.zalnefen.android.base.firebase.mapper.api;

import com.google.firebase.database.DataSnapshot;

import java.lang.reflect.Type;

import nl.zalnefen.android.base.firebase.mapper.ModelProperty;

/**
 * Interface definition for the context used when mapping model objects from & to Firebase objects
 */
public interface MapperContext {
    /**
     * Set the current property object which is being mapped
     *
     * @param modelProperty the current property object
     */
    void setModelProperty(ModelProperty modelProperty);

    /**
     * Get the current property object which is being mapped, or null when not mapping a property
     *
     * @return the current property object or null
     * @see ModelProperty
     */
    ModelProperty getModelProperty();

    /**
     * Get the DataSnapshot object which is being mapped
     *
     * @return DataSnapshot object which is being mapped
     */
    DataSnapshot getSnapshot();

    /**
     * Set the DataSnapshot object that is being mapped
     *
     * @param snapshot the DataSnapshot object that is being mapped
     */
    void setSnapshot(DataSnapshot snapshot);

    /**
     * Get the Type the current snapshot is being mapped to.
     */
    Type getModelType();

    /**
     * Set the Type the current snapshot is being mapped to. It is kept alongside the snapshot and
     * property so that TypeMappers and loggers created from this context can read it.
     */
    void setModelType(Type type);

    /**
     * Factory for the MapperContext interface
     */
    interface Factory {
        /**
         * Create a new MapperContext.
         *
         * @return new MapperContext.
         */
        MapperContext create();
    }
}
