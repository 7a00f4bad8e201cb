/*
 * Provides static RxJava functions that turn Firebase DataSnapshots and child events into models,
 * lists or maps through one shared DataSnapshotMapper. That mapper is built when the class loads,
 * by createDefaultDataSnapshotMapper, which wires a registry to Timber logging and registers the
 * type mappers. Each returned function reads the shared mapper only when it is applied, so
 * setDefaultDataSnapshotMapper also affects functions already handed out. The event variants map
 * only the event's value and copy its key, previous child name and event type into a new event.
 */
package nl.zalnefen.android.base.firebase.mapper;

import com.google.firebase.database.DataSnapshot;

import durdinapps.rxfirebase2.RxFirebaseChildEvent;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.zalnefen.android.base.firebase.mapper.api.DataSnapshotMapper;
import nl.zalnefen.android.base.firebase.mapper.api.MapperRegistry;
import nl.zalnefen.android.base.firebase.mapper.mappers.FirebaseKeyTypeMapper;
import nl.zalnefen.android.base.firebase.mapper.mappers.PropertyDefaultTypeMappers;
import nl.zalnefen.android.base.firebase.mapper.mappers.PropertyMapperAnnotationTypeMapper;
import nl.zalnefen.android.base.firebase.mapper.mappers.primitives.PrimitiveTypeMappers;

/**
 * Static mapper class for transforming snapshots
 */
public class Mapper {

    private static DataSnapshotMapper sDataSnapshotMapper = createDefaultDataSnapshotMapper();

    public static DataSnapshotMapper createDefaultDataSnapshotMapper() {
        MapperRegistry registry = new MapperRegistryImpl();
        // The mapper keeps this registry instance, so the registrations below still reach it after
        // construction; the two-argument constructor supplies MapperContextImpl contexts.
        DataSnapshotMapperImpl dataSnapshotMapper = new DataSnapshotMapperImpl(registry, new TimberMapperLogger.Factory());

        PrimitiveTypeMappers.registerAll(registry);
        // Within one expected type the registry tries mappers in registration order and returns
        // the first that accepts the value, so any String mappers from PrimitiveTypeMappers run
        // before FirebaseKeyTypeMapper.
        registry.registerMapper(String.class, new FirebaseKeyTypeMapper());

        PropertyDefaultTypeMappers.registerAll(registry);
        registry.registerMapper(Object.class, new PropertyMapperAnnotationTypeMapper());

        return dataSnapshotMapper;
    }

    public static <T> Function<? super DataSnapshot, T> of(Class<T> modelClass) {
        return dataSnapshot -> sDataSnapshotMapper.map(modelClass, dataSnapshot);
    }

    public static <T> Function<? super DataSnapshot, List<T>> listOf(Class<T> modelClass) {
        return (dataSnapshot) -> {
            // Capacity comes from the child count, so a snapshot with no children yields an empty
            // list.
            List<T> dataBuilderList = new ArrayList<>((int) dataSnapshot.getChildrenCount());
            for (DataSnapshot item : dataSnapshot.getChildren()) {
                // Each child is mapped on its own; with the default mapper a child that fails to
                // map becomes a null entry.
                dataBuilderList.add(of(modelClass).apply(item));
            }
            return dataBuilderList;
        };
    }

    public static <T> Function<? super DataSnapshot, Map<String, T>> mapOf(Class<T> modelClass) {
        return (dataSnapshot) -> {
            // Children are keyed by their snapshot key in a HashMap, so their order is not kept.
            Map<String, T> dataSet = new HashMap<>((int) dataSnapshot.getChildrenCount());
            for (DataSnapshot item : dataSnapshot.getChildren()) {
                dataSet.put(item.getKey(), of(modelClass).apply(item));
            }
            return dataSet;
        };
    }

    public static <T> Function<RxFirebaseChildEvent<DataSnapshot>, RxFirebaseChildEvent<T>> ofEvents(Class<T> modelClass) {
        return (childEvent) ->
                new RxFirebaseChildEvent<>(childEvent.getKey(), Mapper.of(modelClass).apply(childEvent.getValue()),
                        childEvent.getPreviousChildName(), childEvent.getEventType());
    }

    public static <T> Function<RxFirebaseChildEvent<DataSnapshot>, RxFirebaseChildEvent<List<T>>> ofListEvents(Class<T> modelClass) {
        return (childEvent) ->
                new RxFirebaseChildEvent<>(childEvent.getKey(), Mapper.listOf(modelClass).apply(childEvent.getValue()),
                        childEvent.getPreviousChildName(), childEvent.getEventType());
    }

    public static <T> Function<RxFirebaseChildEvent<DataSnapshot>, RxFirebaseChildEvent<Map<String, T>>> ofMapEvents(Class<T> modelClass) {
        return (childEvent) ->
                new RxFirebaseChildEvent<>(childEvent.getKey(), Mapper.mapOf(modelClass).apply(childEvent.getValue()),
                        childEvent.getPreviousChildName(), childEvent.getEventType());
    }

    /**
     * Replaces the mapper for every function from this class, including ones created earlier.
     */
    public static void setDefaultDataSnapshotMapper(DataSnapshotMapper dataSnapshotMapper) {
        sDataSnapshotMapper = dataSnapshotMapper;
    }

    public static DataSnapshotMapper getDefaultDataSnapshotMapper() {
        return sDataSnapshotMapper;
    }
}
