package nl.zalnefen.android.base.firebase.mapper.api;

import com.google.firebase.database.DataSnapshot;

import java.lang.reflect.Type;

/**
 * DataSnapshotMapper, an interface that maps Firebase DataSnapshots to model objects.
 */
public interface DataSnapshotMapper {

    /**
     * Get the {@link MapperRegistry} associated with this DataSnapshotMapper instance.
     * <p>
     * Use {@link MapperRegistry#registerMapper(java.lang.reflect.Type, nl.zalnefen.android.base.firebase.mapper.TypeMapper)}
     * to register new TypeMappers.
     *
     * @return MapperRegistry for the given DataSnapshotMapper instance.
     */
    MapperRegistry getMapperRegistry();

    /**
     * Get the custom MapperLogger.Factory associated with this DataSnapshotMapper.
     *
     * @return MapperLogger.Factory associated with this mapper.
     */
    MapperLogger.Factory getMapperLoggerFactory();

    /**
     * Map a {@link com.google.firebase.database.DataSnapshot} to a given <code>Class</code> object.
     *
     * @param cls      Class to map the DataSnapshot to.
     * @param snapshot DataSnapshot to map.
     * @param <T>      Model object type to map to.
     * @return an instance of the Class object with the contents taken from the <code>snapshot</code>.
     */
    <T> T map(Class<T> cls, DataSnapshot snapshot);

    /**
     * Map a {@link DataSnapshot} to a given <code>Type</code>.
     *
     * @param type     Type to map to.
     * @param snapshot DataSnapshot to map.
     * @param <T>      Model object type to map to.
     * @return an instance of the Type object with the contents taken from the <code>snapshot</code>.
     */
    <T> T mapType(Type type, DataSnapshot snapshot);
}
