package callbacks;

import framework.SupportSqliteDatabase;

import in.pribetra.notes.db.NotesRoomDatabase_Impl;

/**
 * Schema of the notes database (version 22): creates note_table on a new file and starts write tracking on open.
 */
public final class OpenCallback {
    public final int version;
    public final NotesRoomDatabase_Impl database;

    public OpenCallback(int version, NotesRoomDatabase_Impl database) {
        this.version = version;
        this.database = database;
    }

    public void createAllTables(SupportSqliteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `note_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `note_title` TEXT, "
                + "`note_desc` TEXT, `is_protected` INTEGER, `password` TEXT, `edited_at` TEXT, `color` TEXT)");
    }

    public void onOpen(SupportSqliteDatabase db) {
        database.invalidationTracker.syncTriggers(db);
    }
}
