/*
 * Maps AdClick objects to the AD_CLICK table for greenDAO. Properties names each column with its
 * index, createTable and dropTable manage the schema, bindValues writes an object into a
 * statement, and readKey and readEntity turn cursor rows back into objects. The column order is
 * fixed in four places: the Properties ordinals, the CREATE TABLE text, the 1-based bind indexes
 * and the 0-based cursor offsets, so adding or reordering a field needs all four changed together.
 * Dates cross the boundary as epoch milliseconds in an INTEGER column.
 */
package com.common.adlibrary.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "AD_CLICK".
*/
public class AdClickDao extends AbstractDao<AdClick, Long> {

    /**
     * Table name used by greenDAO; createTable and dropTable spell it out literally, so renaming
     * it means editing those strings too.
     */
    public static final String TABLENAME = "AD_CLICK";

    /**
     * Properties of entity AdClick.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set, mapped to the column _id rather than ID; the
         * other properties use their upper-cased field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Adid = new Property(1, String.class, "adid", false, "ADID");
        public final static Property Position = new Property(2, String.class, "position", false, "POSITION");
        public final static Property Adnetwork = new Property(3, String.class, "adnetwork", false, "ADNETWORK");
        public final static Property Adtype = new Property(4, String.class, "adtype", false, "ADTYPE");
        /**
         * Declared as Date but stored as an INTEGER of epoch milliseconds, so queries comparing
         * against a Date compare millisecond values.
         */
        public final static Property Time = new Property(5, java.util.Date.class, "time", false, "TIME");
        public final static Property Redundancyone = new Property(6, String.class, "redundancyone", false, "REDUNDANCYONE");
        public final static Property Redundancytwo = new Property(7, String.class, "redundancytwo", false, "REDUNDANCYTWO");
        public final static Property Redundancythree = new Property(8, String.class, "redundancythree", false, "REDUNDANCYTHREE");
        public final static Property Redundancyfour = new Property(9, String.class, "redundancyfour", false, "REDUNDANCYFOUR");
        public final static Property Redundancyfive = new Property(10, String.class, "redundancyfive", false, "REDUNDANCYFIVE");
    }


    public AdClickDao(DaoConfig config) {
        super(config);
    }
    
    public AdClickDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of causing an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns the row id when an insert leaves it NULL;
        // no column has a NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_CLICK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADID\" TEXT," + // 1: adid
                "\"POSITION\" TEXT," + // 2: position
                "\"ADNETWORK\" TEXT," + // 3: adnetwork
                "\"ADTYPE\" TEXT," + // 4: adtype
                "\"TIME\" INTEGER," + // 5: time
                "\"REDUNDANCYONE\" TEXT," + // 6: redundancyone
                "\"REDUNDANCYTWO\" TEXT," + // 7: redundancytwo
                "\"REDUNDANCYTHREE\" TEXT," + // 8: redundancythree
                "\"REDUNDANCYFOUR\" TEXT," + // 9: redundancyfour
                "\"REDUNDANCYFIVE\" TEXT);"); // 10: redundancyfive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_CLICK\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AdClick entity) {
        // Clears earlier bindings first because the fields below are bound only when non-null;
        // otherwise a reused statement would keep the previous entity's values for any field that
        // is now null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one more than the property ordinal; an unbound id stays
            // NULL and SQLite picks the key.
            stmt.bindLong(1, id);
        }
 
        String adid = entity.getAdid();
        if (adid != null) {
            stmt.bindString(2, adid);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(3, position);
        }
 
        String adnetwork = entity.getAdnetwork();
        if (adnetwork != null) {
            stmt.bindString(4, adnetwork);
        }
 
        String adtype = entity.getAdtype();
        if (adtype != null) {
            stmt.bindString(5, adtype);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            // Stores the Date as milliseconds since the epoch, the same long that readEntity turns
            // back into a Date.
            stmt.bindLong(6, time.getTime());
        }
 
        String redundancyone = entity.getRedundancyone();
        if (redundancyone != null) {
            stmt.bindString(7, redundancyone);
        }
 
        String redundancytwo = entity.getRedundancytwo();
        if (redundancytwo != null) {
            stmt.bindString(8, redundancytwo);
        }
 
        String redundancythree = entity.getRedundancythree();
        if (redundancythree != null) {
            stmt.bindString(9, redundancythree);
        }
 
        String redundancyfour = entity.getRedundancyfour();
        if (redundancyfour != null) {
            stmt.bindString(10, redundancyfour);
        }
 
        String redundancyfive = entity.getRedundancyfive();
        if (redundancyfive != null) {
            stmt.bindString(11, redundancyfive);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for the platform
     * SQLiteStatement; the two must stay in step when columns change.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, AdClick entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String adid = entity.getAdid();
        if (adid != null) {
            stmt.bindString(2, adid);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(3, position);
        }
 
        String adnetwork = entity.getAdnetwork();
        if (adnetwork != null) {
            stmt.bindString(4, adnetwork);
        }
 
        String adtype = entity.getAdtype();
        if (adtype != null) {
            stmt.bindString(5, adtype);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time.getTime());
        }
 
        String redundancyone = entity.getRedundancyone();
        if (redundancyone != null) {
            stmt.bindString(7, redundancyone);
        }
 
        String redundancytwo = entity.getRedundancytwo();
        if (redundancytwo != null) {
            stmt.bindString(8, redundancytwo);
        }
 
        String redundancythree = entity.getRedundancythree();
        if (redundancythree != null) {
            stmt.bindString(9, redundancythree);
        }
 
        String redundancyfour = entity.getRedundancyfour();
        if (redundancyfour != null) {
            stmt.bindString(10, redundancyfour);
        }
 
        String redundancyfive = entity.getRedundancyfive();
        if (redundancyfive != null) {
            stmt.bindString(11, redundancyfive);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0; a NULL there yields null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdClick readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 3 the id
        // is read from column 3 and the last string from column 13; each NULL column becomes null,
        // never 0 or an empty string.
        AdClick entity = new AdClick( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // adid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // adnetwork
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // adtype
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // redundancyone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // redundancytwo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // redundancythree
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // redundancyfour
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // redundancyfive
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdClick entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor-based
        // overload, overwriting every field, including those whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdnetwork(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAdtype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setRedundancyone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRedundancytwo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRedundancythree(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRedundancyfour(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRedundancyfive(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(AdClick entity, long rowId) {
        // Copies the new row id into the entity so later update or delete calls find the same row;
        // the returned value is that id, boxed.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdClick entity) {
        // Null-safe: a null entity and one never inserted both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AdClick entity) {
        // False for a new object whose id is still null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows update calls on these entities, which DbController.update relies
        // on.
        return true;
    }
    
}
