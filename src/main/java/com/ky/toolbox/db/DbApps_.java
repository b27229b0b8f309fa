/*
 * Describes the DbApps entity to ObjectBox: its names, entity id 1, class, cursor factory and id
 * getter, plus one Property object per field for queries and cursors to address values by. Each
 * Property gets the entity info, its position in __ALL_PROPERTIES, its model property id, its Java
 * type and its name. Positions run from 0 to 10, while model ids are out of order (softwareUrl is
 * 9, appVerCode is 5) and must match the ids in MyObjectBox. The EntityInfo getters return these
 * statics, and DbAppsIdGetter reads the id from the entity.
 */
package com.ky.toolbox.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DbApps_ implements EntityInfo<DbApps> {

    public static final String __DB_NAME = "DbApps";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "DbApps";
    public static final Class<DbApps> __ENTITY_CLASS = DbApps.class;
    public static final CursorFactory<DbApps> __CURSOR_FACTORY = new DbAppsCursor.Factory();
    static final DbAppsIdGetter __ID_GETTER = new DbAppsIdGetter();
    /**
     * Must stay above the Property fields, which pass __INSTANCE to their constructors; moving it
     * below them would hand them null during static initialisation.
     */
    public static final DbApps_ __INSTANCE = new DbApps_();

    /**
     * Position 0 and model id 1; the trailing arguments mark this as the id property and give its
     * database name.
     */
    public static final Property<DbApps> id = new Property<>(__INSTANCE, 0, 1, long.class, "id",
            true, "id");
    public static final Property<DbApps> packageName = new Property<>(__INSTANCE, 1, 2, String.class,
            "packageName");
    public static final Property<DbApps> appName = new Property<>(__INSTANCE, 2, 3, String.class,
            "appName");
    /**
     * Position 3, but model id 9, the id that MyObjectBox declares for softwareUrl.
     */
    public static final Property<DbApps> softwareUrl = new Property<>(__INSTANCE, 3, 9, String.class,
            "softwareUrl");
    public static final Property<DbApps> type = new Property<>(__INSTANCE, 4, 10, String.class,
            "type");
    public static final Property<DbApps> itemName = new Property<>(__INSTANCE, 5, 11, String.class,
            "itemName");
    public static final Property<DbApps> localPath = new Property<>(__INSTANCE, 6, 12, String.class,
            "localPath");
    public static final Property<DbApps> softwareVersion = new Property<>(__INSTANCE, 7, 13, String.class,
            "softwareVersion");
    /**
     * Model id 5 sits at position 8; the two numbers differ because positions follow this list and
     * model ids follow the stored model.
     */
    public static final Property<DbApps> appVerCode = new Property<>(__INSTANCE, 8, 5, String.class,
            "appVerCode");
    public static final Property<DbApps> isKeepLive = new Property<>(__INSTANCE, 9, 6, boolean.class,
            "isKeepLive");
    public static final Property<DbApps> isInstalled = new Property<>(__INSTANCE, 10, 8, boolean.class,
            "isInstalled");

    /**
     * The array order has to match each Property's position argument, from 0 for id through 10 for
     * isInstalled.
     */
    @SuppressWarnings("unchecked")
    public static final Property<DbApps>[] __ALL_PROPERTIES = new Property[]{
            id,
            packageName,
            appName,
            softwareUrl,
            type,
            itemName,
            localPath,
            softwareVersion,
            appVerCode,
            isKeepLive,
            isInstalled
    };
    public static final Property<DbApps> __ID_PROPERTY = id;

    @Override
    public Property<DbApps>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DbApps> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DbApps> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DbApps> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<DbApps> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    static final class DbAppsIdGetter implements IdGetter<DbApps> {
        @Override
        public long getId(DbApps entity) {
            // Reads the id field directly; 0 here is what lets the cursor's put treat the entity
            // as new.
            return entity.getId();
        }
    }
}
