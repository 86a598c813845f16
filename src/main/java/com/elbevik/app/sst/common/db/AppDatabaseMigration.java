/*
 * Holds Room `Migration` objects for a `homework_list` table. Each object is package-visible, so
 * they are meant to be passed to a database builder from this package, which chains them by
 * matching each object's start and end versions. Every SQL statement runs inside a try block whose
 * exception is printed and not rethrown, so Room still treats the step as complete.
 */
package com.elbevik.app.sst.common.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

/**
 * Migration
 *
 */
public class AppDatabaseMigration {

    /**
     * Runs when an installed database at version 20180416 is opened by a later build. It
     * adds six columns to homework_list. Existing rows take each column's default, so an old row
     * reads is_read 1, list_type 99 and question_count 0.
     */
    static final Migration MIGRATION_20180416_20180607 =
            new Migration(20180416, 20180607) {
                @Override
                public void migrate(SupportSQLiteDatabase database) {
                    // Statements run in order, so an exception on one, such as a column that
                    // already exists, skips every column after it.
                    try {
                        database.execSQL("ALTER TABLE homework_list ADD is_read INTEGER default 1");
                        database.execSQL("ALTER TABLE homework_list ADD list_type INTEGER default 99");
                        database.execSQL("ALTER TABLE homework_list ADD english_spoken_score INTEGER default 0");
                        database.execSQL("ALTER TABLE homework_list ADD work_quality INTEGER default 0");
                        database.execSQL("ALTER TABLE homework_list ADD user_view_state INTEGER default 1");
                        database.execSQL("ALTER TABLE homework_list ADD question_count INTEGER default 0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * The constructor covers 20180607 to 20180727, and Room matches on these numbers, not on the
     * field name.
     */
    static final Migration MIGRATION_20180607_20180718 =
            new Migration(20180607, 20180727) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {
                    try {
                        // Dropping the table discards its rows; nothing is copied into the new
                        // table.
                        database.execSQL("DROP TABLE homework_list");
                        // Builds the replacement table with 28 columns keyed by `db_id`. Only
                        // `db_id` is NOT NULL, so any later schema check must expect every other
                        // column as nullable.
                        database.execSQL("CREATE TABLE `homework_list_info` " +
                                "(`db_id` LONG NOT NULL," +
                                "`id` INTEGER ," +
                                "`true_name` TEXT," +
                                "`user_avatar` TEXT," +
                                "`browse_count` INTEGER," +
                                "`work_quality` INTEGER," +
                                "`class_list` TEXT," +
                                "`class_name_list` TEXT," +
                                "`state` INTEGER , " +
                                "`category` INTEGER, " +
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
                    } catch (Exception e) {
                        // Printed only; Room goes on to its schema check as if the statements had
                        // succeeded.
                        e.printStackTrace();
                    }
                }
            };
}
