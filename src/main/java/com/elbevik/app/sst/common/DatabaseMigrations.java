/*
 * Defines one Room migration, from schema version 20181026 to 20190325, that adds the badge_number
 * table keyed by type.
 */
package com.elbevik.app.sst.common;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

/**
 * Migrations of CommonDatabase. Its files from before 20190325 lack the badge_number table.
 */
public class DatabaseMigrations {

    static final Migration BADGE_NUMBER_MIGRATION = new Migration(20181026, 20190325) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets this step pass on a file that already has the table. Room checks
            // the columns and NOT NULL flags against its expected schema after migrating.
            database.execSQL("CREATE TABLE IF NOT EXISTS `badge_number` (`type` INTEGER NOT NULL, `count` INTEGER NOT NULL, `display_mode` INTEGER NOT NULL, `module` INTEGER NOT NULL, `user_code` TEXT, PRIMARY KEY(`type`))");
        }
    };
}
