/*
 * Maps GPRSEntity to the GPRSENTITY table for greenDAO. It creates and drops the table, binds an
 * entity's fields to statement parameters for writes, and rebuilds entities from cursor rows for
 * reads. One column order runs through all of it: the Properties ordinals 0 to 7, the columns in
 * createTable, the cursor offsets in readEntity and, one higher, the 1-based bind indexes.
 * Changing a field means changing each of these in step.
 */
package com.telvora.working.lock.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "GPRSENTITY", in the form greenDAO 3.2.2 generates.
 */
public class GPRSEntityDao extends AbstractDao<GPRSEntity, Long> {

    public static final String TABLENAME = "GPRSENTITY";

    /**
     * Properties of entity GPRSEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This property has ordinal 0, the primary-key flag set to true and the column "_id"; the
         * other properties follow in column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lock_id = new Property(1, String.class, "lock_id", false, "LOCK_ID");
        public final static Property Lock_name = new Property(2, String.class, "lock_name", false, "LOCK_NAME");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property IsGprs = new Property(4, int.class, "isGprs", false, "IS_GPRS");
        public final static Property Plot_id = new Property(5, int.class, "plot_id", false, "PLOT_ID");
        public final static Property Ceng_list = new Property(6, String.class, "ceng_list", false, "CENG_LIST");
        public final static Property Lock_type = new Property(7, int.class, "lock_type", false, "LOCK_TYPE");
    }


    public GPRSEntityDao(DaoConfig config) {
        super(config);
    }

    public GPRSEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "GPRSENTITY" (...),
        // which does nothing when the table already exists. With false it is a plain CREATE TABLE,
        // which fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite fills it with the row id when no value is bound.
        // The int fields are NOT NULL, and the String ones may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GPRSENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCK_ID\" TEXT," + // 1: lock_id
                "\"LOCK_NAME\" TEXT," + // 2: lock_name
                "\"STATUS\" INTEGER NOT NULL," + // 3: status
                "\"IS_GPRS\" INTEGER NOT NULL," + // 4: isGprs
                "\"PLOT_ID\" INTEGER NOT NULL," + // 5: plot_id
                "\"CENG_LIST\" TEXT," + // 6: ceng_list
                "\"LOCK_TYPE\" INTEGER NOT NULL);"); // 7: lock_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "GPRSENTITY", which does nothing when the table
        // is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GPRSENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GPRSEntity entity) {
        // Statements are reused, so old bindings are cleared first; a null field then stays
        // unbound and is written as NULL instead of the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the property ordinal: id binds at 1, lock_id at
            // 2 and lock_type at 8.
            stmt.bindLong(1, id);
        }

        String lock_id = entity.getLock_id();
        if (lock_id != null) {
            stmt.bindString(2, lock_id);
        }

        String lock_name = entity.getLock_name();
        if (lock_name != null) {
            stmt.bindString(3, lock_name);
        }
        // The int fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getIsGprs());
        stmt.bindLong(6, entity.getPlot_id());

        String ceng_list = entity.getCeng_list();
        if (ceng_list != null) {
            stmt.bindString(7, ceng_list);
        }
        stmt.bindLong(8, entity.getLock_type());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GPRSEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String lock_id = entity.getLock_id();
        if (lock_id != null) {
            stmt.bindString(2, lock_id);
        }

        String lock_name = entity.getLock_name();
        if (lock_name != null) {
            stmt.bindString(3, lock_name);
        }
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getIsGprs());
        stmt.bindLong(6, entity.getPlot_id());

        String ceng_list = entity.getCeng_list();
        if (ceng_list != null) {
            stmt.bindString(7, ceng_list);
        }
        stmt.bindLong(8, entity.getLock_type());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, usually 0, and the key is
        // the first of those columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GPRSEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+7 in property order; with offset 0, column 3 is status.
        // Only the nullable columns get null checks, because the NOT NULL int columns always hold
        // a value.
        GPRSEntity entity = new GPRSEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lock_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lock_name
            cursor.getInt(offset + 3), // status
            cursor.getInt(offset + 4), // isGprs
            cursor.getInt(offset + 5), // plot_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ceng_list
            cursor.getInt(offset + 7) // lock_type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GPRSEntity entity, int offset) {
        // Fills an existing entity in place from the same columns, for when an object is reused
        // rather than created.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLock_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLock_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setIsGprs(cursor.getInt(offset + 4));
        entity.setPlot_id(cursor.getInt(offset + 5));
        entity.setCeng_list(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLock_type(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(GPRSEntity entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so after an insert hasKey is
        // true and later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GPRSEntity entity) {
        // A null entity yields a null key rather than an error.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GPRSEntity entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows for this entity.
        return true;
    }

}
