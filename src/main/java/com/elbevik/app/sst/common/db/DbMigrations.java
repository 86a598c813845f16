/*
 * Defines the schema steps Room can apply to bring an older database file up to version 20190507.
 * Each Migration covers one start and end version, and the pairs line up end to start (20180416,
 * 20180607, 20180727, 20181026, 20190325, 20190409, 20190507), so Room can run them one after
 * another. Every statement goes through executeSql, so a failing statement neither stops the rest
 * of its step nor makes migrate throw.
 */
package com.elbevik.app.sst.common.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

public class DbMigrations {
    /**
     * ALTER TABLE ADD fills the new column with its default in every existing row; for example,
     * each old row gets is_read 1 and list_type 99.
     */
    static final Migration MIGRATION_20180416_20180607 = new Migration(20180416, 20180607) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            executeSql(database, "ALTER TABLE homework_list ADD is_read INTEGER default 1");
            executeSql(database, "ALTER TABLE homework_list ADD list_type INTEGER default 99");
            executeSql(database, "ALTER TABLE homework_list ADD english_spoken_score INTEGER default 0");
            executeSql(database, "ALTER TABLE homework_list ADD work_quality INTEGER default 0");
            executeSql(database, "ALTER TABLE homework_list ADD user_view_state INTEGER default 1");
            executeSql(database, "ALTER TABLE homework_list ADD question_count INTEGER default 0");
        }
    };

    static final Migration MIGRATION_20180607_20180727 = new Migration(20180607, 20180727) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The old table's rows are discarded, not copied, so homework_list_info starts empty,
            // keyed by db_id.
            executeSql(database, "DROP TABLE homework_list");
            executeSql(database, "CREATE TABLE `homework_list_info` (`db_id` LONG NOT NULL," +
                    "`id` INTEGER ," +
                    "`true_name` TEXT," +
                    "`user_avatar` TEXT," +
                    "`browse_count` INTEGER," +
                    "`work_quality` INTEGER," +
                    "`class_list` TEXT," +
                    "`class_name_list` TEXT," +
                    "`state` INTEGER ," +
                    " `category` INTEGER, " +
                    "`description` TEXT, " +
                    "`submit_count` INTEGER, " +
                    "`join_user_count` INTEGER, " +
                    "`video_url` TEXT, " +
                    "`sound_url` TEXT, " +
                    "`photo_url` TEXT, " +
                    "`user_code` TEXT, " +
                    "`is_read` INTEGER, " +
                    "`begin_date` TEXT, " +
                    "`end_date` TEXT, " +
                    "`create_date_string` TEXT, " +
                    "`update_date_string` TEXT, " +
                    "`create_date` TEXT, " +
                    "`update_date` TEXT, " +
                    "`show_type` INTEGER," +
                    "`list_type` INTEGER," +
                    "`student_work_state` INTEGER," +
                    "`score` INTEGER," +
                    "PRIMARY KEY(`db_id`));");
        }
    };

    static final Migration MIGRATION_20180727_20181026 = new Migration(20180727, 20181026) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // AUTOINCREMENT makes SQLite remember the highest db_id used, so ids of deleted rows
            // are never handed out again.
            executeSql(database, "CREATE TABLE `app_view_info` (`db_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `view_id` INTEGER NOT NULL, `user_id` TEXT, `view_name` TEXT, `view_order` INTEGER NOT NULL, `view_icon_url` TEXT, `view_show_type` INTEGER NOT NULL, `view_moudles` TEXT);");
        }
    };

    static final Migration MIGRATION_20181026_20190325 = new Migration(20181026, 20190325) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // DROP TABLE without IF EXISTS raises an error for a table the file lacks; executeSql
            // catches it and the next drop still runs.
            executeSql(database, "DROP TABLE province");
            executeSql(database, "DROP TABLE city");
            executeSql(database, "DROP TABLE country");
            executeSql(database, "DROP TABLE school_class");
            executeSql(database, "DROP TABLE badge_number");
            executeSql(database, "DROP TABLE app_view_info");
            executeSql(database, "DROP TABLE leave_manage");
            executeSql(database, "DROP TABLE vacate");
            executeSql(database, "DROP TABLE notice");
            executeSql(database, "DROP TABLE recipe");
            executeSql(database, "DROP TABLE weekplan");

        }
    };

    static final Migration MIGRATION_20190325_20190409 = new Migration(20190325, 20190409) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // On a file that ran the 20180607 step, homework_list no longer exists; the error from
            // this drop is caught and the remaining drops still run.
            executeSql(database, "DROP TABLE childtask_course");
            executeSql(database, "DROP TABLE interaction_item");
            executeSql(database, "DROP TABLE homework_list");
            executeSql(database, "DROP TABLE homework_learning");
            executeSql(database, "DROP TABLE homework_list_info");
            executeSql(database, "DROP TABLE group_info");
            executeSql(database, "DROP TABLE attachment_info");
        }
    };

    static final Migration MIGRATION_20190409_20190507 = new Migration(20190409, 20190507) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // After this step validateMigration in AppDatabase_Impl checks only sencond_classroom
            // and visitors, so any other table left in the file is not inspected.
            executeSql(database, "DROP TABLE single_class_personal");
            executeSql(database, "DROP TABLE grow_foot_manage");
            executeSql(database, "DROP TABLE timeline_item");
        }
    };

    // Runs one statement; a failing statement is printed and skipped.
    private static void executeSql(SupportSQLiteDatabase database, String sql) {
        // A null database makes the call do nothing.
        if (null != database) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
