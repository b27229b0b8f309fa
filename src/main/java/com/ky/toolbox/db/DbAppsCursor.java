/*
 * Writes DbApps entities into ObjectBox through a native cursor. put reads every property from the
 * entity and sends the values in three collect calls: two batches of four strings, then the id
 * with the two booleans. A null string is passed with property id 0, so that value is skipped.
 * Only the last call returns the stored id, which put writes back into the entity, so an entity
 * put with id 0 receives the id the store assigned. Factory creates these cursors for a
 * transaction, and the static __ID fields cache the property ids held in DbApps_.
 */
package com.ky.toolbox.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DbAppsCursor extends Cursor<DbApps> {
    public DbAppsCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        // Ties the cursor to DbApps_.__INSTANCE, whose property ids the static fields below copy.
        super(tx, rawCursor, DbApps_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(DbApps entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(DbApps entity) {
        String packageName = entity.getPackageName();
        // Property id 0 makes the collector ignore the paired value, which leaves the property
        // unset for a null string.
        int __id1 = packageName != null ? __ID_packageName : 0;
        String appName = entity.getAppName();
        int __id2 = appName != null ? __ID_appName : 0;
        String softwareUrl = entity.getSoftwareUrl();
        int __id3 = softwareUrl != null ? __ID_softwareUrl : 0;
        String type = entity.getType();
        int __id4 = type != null ? __ID_type : 0;
        // Flag 1 opens a multi-call put with key 0; only the final call supplies the real id.
        collect400000(cursor, 0, 1,
                __id1, packageName,
                __id2, appName,
                __id3, softwareUrl,
                __id4, type);
        String itemName = entity.getItemName();
        int __id5 = itemName != null ? __ID_itemName : 0;
        String localPath = entity.getLocalPath();
        int __id6 = localPath != null ? __ID_localPath : 0;
        String softwareVersion = entity.getSoftwareVersion();
        int __id7 = softwareVersion != null ? __ID_softwareVersion : 0;
        String appVerCode = entity.getAppVerCode();
        int __id8 = appVerCode != null ? __ID_appVerCode : 0;
        collect400000(cursor, 0, 0,
                __id5, itemName,
                __id6, localPath,
                __id7, softwareVersion,
                __id8, appVerCode);
        // Flag 2 completes the put; booleans travel as 1 or 0, and the two unused long slots are
        // padded with 0, 0.
        long __id = collect004000(cursor, entity.getId(), 2,
                __ID_isKeepLive, entity.isKeepLive() ? 1 : 0,
                __ID_isInstalled, entity.isInstalled() ? 1 : 0,
                0, 0,
                0, 0);
        // The returned id is written back so the caller's object matches the stored row.
        entity.setId(__id);

        return __id;
    }

    /**
     * Handed out through DbApps_.__CURSOR_FACTORY, so the store can open this cursor type for each
     * transaction.
     */
    static final class Factory implements CursorFactory<DbApps> {
        @Override
        public Cursor<DbApps> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DbAppsCursor(tx, cursor, boxStore);
        }
    }

    private static final DbApps_.DbAppsIdGetter ID_GETTER = DbApps_.__ID_GETTER;

    private final static int __ID_packageName = DbApps_.packageName.id;
    private final static int __ID_appName = DbApps_.appName.id;
    private final static int __ID_softwareUrl = DbApps_.softwareUrl.id;
    private final static int __ID_type = DbApps_.type.id;
    private final static int __ID_itemName = DbApps_.itemName.id;
    private final static int __ID_localPath = DbApps_.localPath.id;
    private final static int __ID_softwareVersion = DbApps_.softwareVersion.id;
    private final static int __ID_appVerCode = DbApps_.appVerCode.id;
    private final static int __ID_isKeepLive = DbApps_.isKeepLive.id;
    private final static int __ID_isInstalled = DbApps_.isInstalled.id;
}
