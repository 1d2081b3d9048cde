/*
 * Maps Punish entities to the PUNISH SQLite table through greenDAO. Properties fixes each column's
 * index and name, createTable and dropTable manage the schema, and the bindValues and readEntity
 * pairs convert between entity fields and statement or cursor slots. Statement slots are 1-based,
 * while cursor reads add offset to 0-based column indexes, so slot n+1 and cursor column offset+n
 * refer to the same column. The key is the nullable Long in _id, and updateKeyAfterInsert writes
 * the row id of an insert back into the entity.
 */
package com.common.adlibrary.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PUNISH".
*/
public class PunishDao extends AbstractDao<Punish, Long> {

    public static final String TABLENAME = "PUNISH";

    /**
     * Properties of entity Punish.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 9 must match the column order in createTable and the offsets used by both
         * readEntity methods; the true flag marks only Id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The three time columns are Java int and NOT NULL in the table, so bindValues binds them
         * unconditionally and readEntity reads them without a null check.
         */
        public final static Property Punish_time = new Property(1, int.class, "punish_time", false, "PUNISH_TIME");
        public final static Property Keep_time = new Property(2, int.class, "keep_time", false, "KEEP_TIME");
        public final static Property Resume_time = new Property(3, int.class, "resume_time", false, "RESUME_TIME");
        /**
         * The String columns are nullable TEXT; a null field is left unbound and so is stored as
         * NULL.
         */
        public final static Property Punish_type = new Property(4, String.class, "punish_type", false, "PUNISH_TYPE");
        public final static Property Redundancyone = new Property(5, String.class, "redundancyone", false, "REDUNDANCYONE");
        public final static Property Redundancytwo = new Property(6, String.class, "redundancytwo", false, "REDUNDANCYTWO");
        public final static Property Redundancythree = new Property(7, String.class, "redundancythree", false, "REDUNDANCYTHREE");
        public final static Property Redundancyfour = new Property(8, String.class, "redundancyfour", false, "REDUNDANCYFOUR");
        public final static Property Redundancyfive = new Property(9, String.class, "redundancyfive", false, "REDUNDANCYFIVE");
    }


    public PunishDao(DaoConfig config) {
        super(config);
    }
    
    public PunishDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "PUNISH" (...), so
        // calling it when the table already exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared INTEGER PRIMARY KEY is an alias of the SQLite rowid, so inserting it as
        // NULL lets SQLite assign the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"PUNISH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PUNISH_TIME\" INTEGER NOT NULL ," + // 1: punish_time
                "\"KEEP_TIME\" INTEGER NOT NULL ," + // 2: keep_time
                "\"RESUME_TIME\" INTEGER NOT NULL ," + // 3: resume_time
                "\"PUNISH_TYPE\" TEXT," + // 4: punish_type
                "\"REDUNDANCYONE\" TEXT," + // 5: redundancyone
                "\"REDUNDANCYTWO\" TEXT," + // 6: redundancytwo
                "\"REDUNDANCYTHREE\" TEXT," + // 7: redundancythree
                "\"REDUNDANCYFOUR\" TEXT," + // 8: redundancyfour
                "\"REDUNDANCYFIVE\" TEXT);"); // 9: redundancyfive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUNISH\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Punish entity) {
        // Statements are reused across inserts, so clearing first makes every skipped null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, letting the database choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPunish_time());
        stmt.bindLong(3, entity.getKeep_time());
        stmt.bindLong(4, entity.getResume_time());
 
        String punish_type = entity.getPunish_type();
        if (punish_type != null) {
            stmt.bindString(5, punish_type);
        }
 
        String redundancyone = entity.getRedundancyone();
        if (redundancyone != null) {
            stmt.bindString(6, redundancyone);
        }
 
        String redundancytwo = entity.getRedundancytwo();
        if (redundancytwo != null) {
            stmt.bindString(7, redundancytwo);
        }
 
        String redundancythree = entity.getRedundancythree();
        if (redundancythree != null) {
            stmt.bindString(8, redundancythree);
        }
 
        String redundancyfour = entity.getRedundancyfour();
        if (redundancyfour != null) {
            stmt.bindString(9, redundancyfour);
        }
 
        String redundancyfive = entity.getRedundancyfive();
        if (redundancyfive != null) {
            stmt.bindString(10, redundancyfive);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Punish entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement; the
        // slot numbers of both overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPunish_time());
        stmt.bindLong(3, entity.getKeep_time());
        stmt.bindLong(4, entity.getResume_time());
 
        String punish_type = entity.getPunish_type();
        if (punish_type != null) {
            stmt.bindString(5, punish_type);
        }
 
        String redundancyone = entity.getRedundancyone();
        if (redundancyone != null) {
            stmt.bindString(6, redundancyone);
        }
 
        String redundancytwo = entity.getRedundancytwo();
        if (redundancytwo != null) {
            stmt.bindString(7, redundancytwo);
        }
 
        String redundancythree = entity.getRedundancythree();
        if (redundancythree != null) {
            stmt.bindString(8, redundancythree);
        }
 
        String redundancyfour = entity.getRedundancyfour();
        if (redundancyfour != null) {
            stmt.bindString(9, redundancyfour);
        }
 
        String redundancyfive = entity.getRedundancyfive();
        if (redundancyfive != null) {
            stmt.bindString(10, redundancyfive);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL _id gives a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Punish readEntity(Cursor cursor, int offset) {
        // Builds a new entity from ten consecutive columns starting at offset; for example, with
        // offset 3 the id comes from column 3 and redundancyfive from column 12.
        Punish entity = new Punish( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // punish_time
            cursor.getInt(offset + 2), // keep_time
            cursor.getInt(offset + 3), // resume_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // punish_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // redundancyone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // redundancytwo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // redundancythree
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // redundancyfour
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // redundancyfive
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Punish entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the
        // constructor-based readEntity, so the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPunish_time(cursor.getInt(offset + 1));
        entity.setKeep_time(cursor.getInt(offset + 2));
        entity.setResume_time(cursor.getInt(offset + 3));
        entity.setPunish_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRedundancyone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRedundancytwo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRedundancythree(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRedundancyfour(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRedundancyfive(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Punish entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it lets later update or delete
        // calls on this entity find the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Punish entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Punish entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on Punish rows.
        return true;
    }
    
}
