package nl.zalnefen.android.base.firebase.mapper;

import com.google.firebase.database.DataSnapshot;

import java.lang.reflect.Type;

import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;

/**
 * Meta data about the current mapping operation. Since it's refreshed for each request,
 * some fields can be null or otherwise invalid outside of map requests.
 */
public class MapperContextImpl implements MapperContext {
    /**
     * Every field stays null until it is set. The model type is set only when a model instance is
     * built, so mapping a primitive or Object leaves it null, and the logger prints "null".
     */
    private ModelProperty mModelProperty;
    private Type mModelType;
    private DataSnapshot mSnapshot;

    public MapperContextImpl() {
    }

    @Override
    public void setModelProperty(ModelProperty modelProperty) {
        mModelProperty = modelProperty;
    }

    @Override
    public void setModelType(Type modelType) {
        mModelType = modelType;
    }

    @Override
    public void setSnapshot(DataSnapshot snapshot) {
        mSnapshot = snapshot;
    }

    @Override
    public ModelProperty getModelProperty() {
        return mModelProperty;
    }

    @Override
    public Type getModelType() {
        return mModelType;
    }

    @Override
    public DataSnapshot getSnapshot() {
        return mSnapshot;
    }

    /**
     * Returns a new instance on every call, so nested mappings never share state.
     */
    public static class Factory implements MapperContext.Factory {
        @Override
        public MapperContext create() {
            return new MapperContextImpl();
        }
    }
}
