/*
 * Maps Contact objects to and from the CONTACT SQLite table through greenDAO's AbstractDao.
 * Properties gives each column an ordinal that must match both the bind positions (ordinal + 1)
 * and the cursor offsets (offset + ordinal), so those three places must change together. Writes go
 * through bindValues and reads through the readEntity overloads. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, so later updates and deletes can
 * find it by key.
 */
package com.hx.tubanqinzi.entity.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT".
 * Column order: _id, USERNAME, NICKNAME, USERICON, ISFRIEND; values are bound as statement
 * parameters.
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    /**
     * This name must match the table named in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key (the true flag), mapped to column _id. Each ordinal must
         * equal the column's position in createTable and its offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Usericon = new Property(3, String.class, "usericon", false, "USERICON");
        public final static Property Isfriend = new Property(4, String.class, "isfriend", false, "ISFRIEND");
    }


    /**
     * Takes the table configuration and the owning DaoSession and hands both to AbstractDao, which
     * does the actual SQL work.
     */
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table and its rows are left untouched; the plain
        // CREATE branch makes SQLite throw if the table is already there.
        if (ifNotExists) {
            db.execSQL("CREATE TABLE IF NOT EXISTS \"CONTACT\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                    "\"USERNAME\" TEXT," + // 1: username
                    "\"NICKNAME\" TEXT," + // 2: nickname
                    "\"USERICON\" TEXT," + // 3: usericon
                    "\"ISFRIEND\" TEXT);"); // 4: isfriend
        } else {
            db.execSQL("CREATE TABLE \"CONTACT\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                    "\"USERNAME\" TEXT," + // 1: username
                    "\"NICKNAME\" TEXT," + // 2: nickname
                    "\"USERICON\" TEXT," + // 3: usericon
                    "\"ISFRIEND\" TEXT);"); // 4: isfriend
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite throws when the table is missing; passing true makes the
        // drop a no-op in that case.
        if (ifExists) {
            db.execSQL("DROP TABLE IF EXISTS \"CONTACT\"");
        } else {
            db.execSQL("DROP TABLE \"CONTACT\"");
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Clearing first matters because the statement is reused across entities. Without it, a
        // null field here would keep the previous entity's value instead of going in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite receives NULL for the INTEGER PRIMARY KEY
        // AUTOINCREMENT column and assigns the next row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String username = entity.getUsername();
        if (username != null) {
            // Bind indexes are 1-based, so username at index 2 is its property ordinal 1 plus one;
            // the same rule gives indexes 3 to 5 below.
            stmt.bindString(2, username);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String usericon = entity.getUsericon();
        if (usericon != null) {
            stmt.bindString(4, usericon);
        }

        String isfriend = entity.getIsfriend();
        if (isfriend != null) {
            stmt.bindString(5, isfriend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        // 与上面的 DatabaseStatement 版本共用同一套绑定
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; a NULL _id yields a null key rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. With offset 0 the columns are 0 to 4; if
        // a joined query placed CONTACT's columns starting at 3, they would be read from 3 to 7.
        // Each NULL column becomes a null field.
        Contact entity = new Contact( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // usericon
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // isfriend
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Refills an existing instance in place, using the same offsets and null handling as the
        // constructor-based overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUsericon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsfriend(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // Stores the row id SQLite returned, for example 7 for a contact inserted with a null id,
        // so that getKey and hasKey see it from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contact entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contact entity) {
        // Unlike getKey, this dereferences entity directly, so it must not be called with null; a
        // Contact that was never inserted gives false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Contact instances may be changed in place, which
        // the setter-based readEntity overload relies on.
        return true;
    }

}
