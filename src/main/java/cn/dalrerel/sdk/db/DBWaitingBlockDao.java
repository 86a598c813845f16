/*
 * Maps rows of the DBWAITING_BLOCK table to DBWaitingBlock objects as the hooks greenDAO's
 * AbstractDao calls while loading, inserting and updating. Each of the four columns is read at
 * cursor position offset plus its ordinal and bound at statement index ordinal plus one, and the
 * Properties ordinals follow the same order. A column that is added or moved must therefore be
 * changed in readEntity, bindValues, createTable and Properties together. createTable and
 * dropTable are static and are run by DaoMaster when the schema is built or rebuilt.
 */
package cn.dalrerel.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBWaitingBlockDao
        extends AbstractDao
{
    public DBWaitingBlockDao( DaoConfig daoConfig, DaoSession daoSession )
    {
        super( daoConfig, daoSession );
    }

    @Override
    protected boolean isEntityUpdateable()
    {
        return true;
    }

    /**
     * Builds a new entity from the four columns that start at offset. A SQL NULL in any column
     * becomes a null wrapper rather than 0, so callers can tell a missing time from time zero.
     */
    public Object readEntity( Cursor cursor, int offset )
    {
        return new DBWaitingBlock(
                (cursor.isNull( offset + 0 )) ? null : Long.valueOf( cursor.getLong( offset + 0 ) ),
                (cursor.isNull( offset + 1 )) ? null : Long.valueOf( cursor.getLong( offset + 1 ) ),
                (cursor.isNull( offset + 2 )) ? null : Long.valueOf( cursor.getLong( offset + 2 ) ),
                !cursor.isNull( offset + 3 ) ? Integer.valueOf( cursor.getInt( offset + 3 ) ) : null );
    }

    /**
     * Refreshes an existing entity in place, using the same column layout and null handling as the
     * constructor form above.
     */
    public void readEntity( Cursor cursor, Object entity, int offset )
    {
        DBWaitingBlock temp_entity = (DBWaitingBlock) entity;
        temp_entity.setId( (cursor.isNull( offset + 0 )) ? null : Long.valueOf( cursor.getLong( offset + 0 ) ) );
        temp_entity.setStart_time( (cursor.isNull( offset + 1 )) ? null : Long.valueOf( cursor.getLong( offset + 1 ) ) );
        temp_entity.setEnd_time( (cursor.isNull( offset + 2 )) ? null : Long.valueOf( cursor.getLong( offset + 2 ) ) );
        temp_entity.setPresent_type( !cursor.isNull( offset + 3 ) ? Integer.valueOf( cursor.getInt( offset + 3 ) ) : null );
    }

    public Object readKey( Cursor cursor, int offset )
    {
        return (cursor.isNull( offset + 0 )) ? null : Long.valueOf( cursor.getLong( offset + 0 ) );
    }

    /**
     * The statement is reused, so the bindings are cleared first. A null field then skips its
     * bind, and the cleared slot is written as SQL NULL instead of the value left from the
     * previous row. A null id likewise lets SQLite assign the AUTOINCREMENT key.
     */
    protected void bindValues( SQLiteStatement stmt, Object entity )
    {
        Long id;
        Long start_time;
        Long end_time;
        Integer present_type;
        DBWaitingBlock temp_entity = (DBWaitingBlock) entity;
        stmt.clearBindings();
        id = temp_entity.getId();
        if ( id != null )
        {
            stmt.bindLong( 1, id.longValue() );
        }
        start_time = temp_entity.getStart_time();
        if ( start_time != null )
        {
            stmt.bindLong( 2, start_time.longValue() );
        }
        end_time = temp_entity.getEnd_time();
        if ( end_time != null )
        {
            stmt.bindLong( 3, end_time.longValue() );
        }
        present_type = temp_entity.getPresent_type();
        if ( present_type != null )
        {
            stmt.bindLong( 4, present_type.intValue() );
        }
    }

    /**
     * Copies the row id SQLite assigned back into the entity, so a later update or delete of the
     * same object finds its row.
     */
    protected Object updateKeyAfterInsert( Object entity, long id )
    {
        ((DBWaitingBlock) entity).setId( Long.valueOf( id ) );
        return Long.valueOf( id );
    }

    public Object getKey( Object entity )
    {
        if ( entity != null )
        {
            return ((DBWaitingBlock) entity).getId();
        }
        return null;
    }

    public static void createTable( SQLiteDatabase db, boolean ifNotExists )
    {
        String constraint = (ifNotExists) ? "IF NOT EXISTS " : "";
        // START_TIME and END_TIME are UNIQUE, so inserting a second block with an existing start
        // or end time fails with a constraint error. With ifNotExists, IF NOT EXISTS goes on the
        // table and on both indexes, and the call does nothing where they already exist. Without
        // it, the first statement fails on an existing table.
        db.execSQL( "CREATE TABLE " + constraint + "\"DBWAITING_BLOCK\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                            "\"START_TIME\" INTEGER UNIQUE ," +
                            "\"END_TIME\" INTEGER UNIQUE ," +
                            "\"PRESENT_TYPE\" INTEGER);" );
        db.execSQL( "CREATE UNIQUE INDEX " + constraint + "wait_start_index ON DBWAITING_BLOCK" +
                            " (\"START_TIME\");" );
        db.execSQL( "CREATE UNIQUE INDEX " + constraint + "wait_end_index ON DBWAITING_BLOCK" +
                            " (\"END_TIME\");" );
    }

    public static void dropTable( SQLiteDatabase db )
    {
        db.execSQL( "DROP TABLE IF EXISTS \"DBWAITING_BLOCK\"" );
    }

    public static final String TABLENAME = "DBWAITING_BLOCK";

    public static class Properties
    {
        /**
         * Ordinals 0 to 3 must match the cursor offsets in readEntity and the bind positions minus
         * one in bindValues.
         */
        public static final Property idProperty = new Property( 0, Long.class, "id", true, "_id" );
        public static final Property startTimeProperty = new Property( 1, Long.class, "start_time", false, "START_TIME" );
        public static final Property endTimeProperty = new Property( 2, Long.class, "end_time", false, "END_TIME" );
        public static final Property presentTypeProperty = new Property( 3, Integer.class, "present_type", false, "PRESENT_TYPE" );
    }

}
