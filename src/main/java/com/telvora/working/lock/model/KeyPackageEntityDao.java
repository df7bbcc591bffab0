/*
 * Maps KeyPackageEntity objects to rows of the KEY_PACKAGE_ENTITY table for greenDAO's
 * AbstractDao, which calls these methods to insert, load, update and delete. Four places encode
 * the same column order and must change together: the Properties ordinals 0 to 8, the CREATE TABLE
 * text, the one-based bind indexes in both bindValues methods (ordinal plus one) and the cursor
 * positions in the readers (offset plus ordinal). On insert a null id is left unbound, the
 * database assigns a row id, and updateKeyAfterInsert copies it back into the entity.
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
 * DAO for table "KEY_PACKAGE_ENTITY", in the form greenDAO 3.2.2 generates.
 */
public class KeyPackageEntityDao extends AbstractDao<KeyPackageEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell the name out
     * instead of using this constant.
     */
    public static final String TABLENAME = "KEY_PACKAGE_ENTITY";

    /**
     * Properties of entity KeyPackageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key, stored in column _id at ordinal 0; every
         * other property passes false.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CommunityId = new Property(1, String.class, "communityId", false, "COMMUNITY_ID");
        public final static Property CommunityName = new Property(2, String.class, "communityName", false, "COMMUNITY_NAME");
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
        public final static Property Key_id = new Property(4, String.class, "key_id", false, "KEY_ID");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        /**
         * Type and Keytime use primitive classes, matching the NOT NULL columns and the
         * unconditional binds and reads below.
         */
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Keytime = new Property(7, long.class, "keytime", false, "KEYTIME");
        public final static Property ValidityPeriod = new Property(8, String.class, "validityPeriod", false, "VALIDITY_PERIOD");
    }


    public KeyPackageEntityDao(DaoConfig config) {
        super(config);
    }

    public KeyPackageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the prefix turns a second creation into a no-op instead of an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks a fresh, rising id whenever an
        // insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_PACKAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMMUNITY_ID\" TEXT," + // 1: communityId
                "\"COMMUNITY_NAME\" TEXT," + // 2: communityName
                "\"KEY\" TEXT," + // 3: key
                "\"KEY_ID\" TEXT," + // 4: key_id
                "\"MOBILE\" TEXT," + // 5: mobile
                "\"TYPE\" INTEGER NOT NULL," + // 6: type
                "\"KEYTIME\" INTEGER NOT NULL," + // 7: keytime
                "\"VALIDITY_PERIOD\" TEXT);"); // 8: validityPeriod
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_PACKAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyPackageEntity entity) {
        // Clearing first matters when the statement is reused: a field that is null now would
        // otherwise keep the value bound for the previous entity instead of going in as NULL.
        stmt.clearBindings();

        // A null id is left unbound, so an insert stores NULL and the database assigns the key.
        // For example, if the highest _id ever used is 4, the new row gets 5, which
        // updateKeyAfterInsert writes back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String communityId = entity.getCommunityId();
        if (communityId != null) {
            stmt.bindString(2, communityId);
        }

        String communityName = entity.getCommunityName();
        if (communityName != null) {
            stmt.bindString(3, communityName);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }

        String key_id = entity.getKey_id();
        if (key_id != null) {
            stmt.bindString(5, key_id);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
        // Bound without a null check because both getters return primitives; an entity whose type
        // was never set stores 0.
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getKeytime());

        String validityPeriod = entity.getValidityPeriod();
        if (validityPeriod != null) {
            stmt.bindString(9, validityPeriod);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyPackageEntity entity) {
        // Same binding as the DatabaseStatement overload, done on the platform SQLiteStatement; an
        // edit to one must be copied to the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String communityId = entity.getCommunityId();
        if (communityId != null) {
            stmt.bindString(2, communityId);
        }

        String communityName = entity.getCommunityName();
        if (communityName != null) {
            stmt.bindString(3, communityName);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }

        String key_id = entity.getKey_id();
        if (key_id != null) {
            stmt.bindString(5, key_id);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getKeytime());

        String validityPeriod = entity.getValidityPeriod();
        if (validityPeriod != null) {
            stmt.bindString(9, validityPeriod);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset plus 0; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KeyPackageEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order. For example, with offset 0, key_id
        // comes from cursor column 4, which bindValues fills at index 5.
        KeyPackageEntity entity = new KeyPackageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // communityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // communityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // key_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.getInt(offset + 6), // type
            cursor.getLong(offset + 7), // keytime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // validityPeriod
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KeyPackageEntity entity, int offset) {
        // Overwrites all nine fields of an existing object in place, turning NULL columns into
        // null for the object-typed fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommunityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCommunityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKey_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setKeytime(cursor.getLong(offset + 7));
        entity.setValidityPeriod(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(KeyPackageEntity entity, long rowId) {
        // Storing rowId on the entity lets later update or delete calls on the same object find
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KeyPackageEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KeyPackageEntity entity) {
        // A null id means the entity has no stored row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on these entities.
        return true;
    }

}
