/*
 * Stores keys on the phone with the xUtils ORM. Every method opens the database through the same
 * config; failures are printed and turned into null, false or nothing, so no DbException reaches
 * the caller.
 */
package com.telvora.working.locklib.keycenter;

import com.telvora.working.locklib.model.OneKeyInfo4DB;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The keys kept on the phone, in the xUtils database "keys.db".
 */
public class KeyUtils {
    /**
     * Key type of a temporary key.
     */
    private static final int TEMP_KEY_TYPE = 4;
    /**
     * Every call uses this one config, so all methods work on the same keys.db.
     */
    private static final DbManager.DaoConfig DAO_CONFIG = new DbManager.DaoConfig().setDbName("keys.db");

    /**
     * Null when no key has been saved yet.
     */
    public static List<OneKeyInfo4DB> getAll() {
        try {
            // Also null on a database error, so a caller cannot tell that case from an empty
            // store.
            return x.getDb(DAO_CONFIG).findAll(OneKeyInfo4DB.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the row that matches the entity's id.
     */
    public static boolean remove(OneKeyInfo4DB info) {
        try {
            x.getDb(DAO_CONFIG).delete(info);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean update(OneKeyInfo4DB info) {
        if (info == null) {
            // A null key is refused without touching the database.
            return false;
        }
        try {
            // Inserts the key when its id is new, and otherwise overwrites the stored row.
            x.getDb(DAO_CONFIG).saveOrUpdate(info);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveAll(List<OneKeyInfo4DB> infos) {
        try {
            x.getDb(DAO_CONFIG).saveOrUpdate(infos);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void clearTempKeys() {
        try {
            // Removes every temporary key in one delete; other key types stay.
            x.getDb(DAO_CONFIG).delete(OneKeyInfo4DB.class, WhereBuilder.b("type", "=", TEMP_KEY_TYPE));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
