/*
 * Sets up an ObjectBox store for the single DbApps entity. builder() creates a BoxStoreBuilder
 * from a serialized model and registers DbApps_ as the entity info. getModel records the last-used
 * entity, index and relation ids, then buildEntityDbApps declares each property with its type and
 * an id pair before build() turns the model into bytes. The ids here must agree with DbApps_,
 * because the cursor writes values by those property ids.
 */
package com.ky.toolbox.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(DbApps_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each id is a pair of a small number and a long uid; the last-entity entry holds the
        // highest entity id in use, which is the one DbApps gets.
        modelBuilder.lastEntityId(1, 2967413177522206061L);
        // Zero ids: the model declares no indexes and no relations.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityDbApps(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityDbApps(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DbApps");
        // lastPropertyId 13 is softwareVersion, the highest id declared; ids 4 and 7 do not appear
        // among the properties.
        entityBuilder.id(1, 2967413177522206061L).lastPropertyId(13, 622675315809096454L);
        entityBuilder.property("id", io.objectbox.model.PropertyType.Long)
                .id(1, 7986261581424369043L).flags(io.objectbox.model.PropertyFlags.ID);
        entityBuilder.property("packageName", io.objectbox.model.PropertyType.String)
                .id(2, 5609151743617039417L);
        entityBuilder.property("appName", io.objectbox.model.PropertyType.String)
                .id(3, 3879595855106413018L);
        entityBuilder.property("softwareUrl", io.objectbox.model.PropertyType.String)
                .id(9, 3621666308336415055L);
        entityBuilder.property("type", io.objectbox.model.PropertyType.String)
                .id(10, 5864473304305021377L);
        entityBuilder.property("itemName", io.objectbox.model.PropertyType.String)
                .id(11, 7019630814998328355L);
        entityBuilder.property("localPath", io.objectbox.model.PropertyType.String)
                .id(12, 8993078757421739211L);
        entityBuilder.property("softwareVersion", io.objectbox.model.PropertyType.String)
                .id(13, 622675315809096454L);
        entityBuilder.property("appVerCode", io.objectbox.model.PropertyType.String)
                .id(5, 4415827286131424021L);
        entityBuilder.property("isKeepLive", io.objectbox.model.PropertyType.Bool)
                .id(6, 9062427991698906107L);
        entityBuilder.property("isInstalled", io.objectbox.model.PropertyType.Bool)
                .id(8, 5752393403766142058L);
        // Closes this entity so the model builder can move on to build().
        entityBuilder.entityDone();
    }

}
