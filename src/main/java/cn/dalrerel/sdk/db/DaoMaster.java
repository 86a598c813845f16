/*
 * Registers five DAO classes so each session gets a config for every table, creates or drops all
 * five tables in one fixed order, and hands out DaoSession objects over the same database.
 * OpenHelper creates the tables when Android first opens the database file. DevOpenHelper answers
 * any version change by dropping and recreating every table. The version 9 passed to
 * AbstractDaoMaster here and to SQLiteOpenHelper below must be changed together.
 */
package cn.dalrerel.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public final class DaoMaster
        extends AbstractDaoMaster
{

    public DaoMaster( SQLiteDatabase db )
    {
        super( db, 9 );
        registerDaoClass( cn.dalrerel.sdk.db.DBBongBlockDao.class );
        registerDaoClass( cn.dalrerel.sdk.db.DBRawDataDao.class );
        registerDaoClass( cn.dalrerel.sdk.db.DBWaitingBlockDao.class );
        registerDaoClass( cn.dalrerel.sdk.db.DBCurveDao.class );
        registerDaoClass( cn.dalrerel.sdk.db.DBHeartDao.class );
    }

    /**
     * Passes false for ifNotExists, so this fails if any of the tables already exists. It runs
     * from onCreate on a new database.
     */
    public static void createAllTables( SQLiteDatabase db )
    {
        cn.dalrerel.sdk.db.DBBongBlockDao.createTable( db, false );
        cn.dalrerel.sdk.db.DBRawDataDao.createTable( db, false );
        cn.dalrerel.sdk.db.DBWaitingBlockDao.createTable( db, false );
        cn.dalrerel.sdk.db.DBCurveDao.createTable( db, false );
        cn.dalrerel.sdk.db.DBHeartDao.createTable( db, false );
    }

    public static void dropAllTables( SQLiteDatabase db )
    {
        cn.dalrerel.sdk.db.DBBongBlockDao.dropTable( db );
        cn.dalrerel.sdk.db.DBRawDataDao.dropTable( db );
        cn.dalrerel.sdk.db.DBWaitingBlockDao.dropTable( db );
        cn.dalrerel.sdk.db.DBCurveDao.dropTable( db );
        cn.dalrerel.sdk.db.DBHeartDao.dropTable( db );
    }

    /**
     * Uses the Session identity scope, so within one session loading the same key returns the same
     * cached object. newSession(type) and createSession let the caller pick another scope.
     */
    public final AbstractDaoSession newSession()
    {
        return new DaoSession( db, IdentityScopeType.Session, daoConfigMap );
    }

    public final AbstractDaoSession newSession( IdentityScopeType type )
    {
        return createSession( type );
    }

    public static final class DevOpenHelper
            extends OpenHelper
    {
        public DevOpenHelper( Context context, String name )
        {
            super( context, name );
        }

        /**
         * Any version change discards all stored rows: the tables are dropped and rebuilt empty
         * through onCreate.
         */
        public final void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
        {
            Log.i( "greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables" );
            dropAllTables( db );
            onCreate( db );
        }
    }

    public final DaoSession createSession( IdentityScopeType type )
    {
        return new DaoSession( db, type, daoConfigMap );
    }

    /**
     * onUpgrade is left to subclasses, since SQLiteOpenHelper declares it abstract.
     */
    public static abstract class OpenHelper
            extends SQLiteOpenHelper
    {
        public OpenHelper( Context context, String name )
        {
            super( context, name, null, 9 );
        }

        public void onCreate( SQLiteDatabase db )
        {
            Log.i( "greenDAO", "Creating tables for schema version 9" );
            createAllTables( db );
        }
    }

}
