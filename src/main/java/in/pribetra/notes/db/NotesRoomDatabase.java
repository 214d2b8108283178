/*
 * Lazily builds one NotesRoomDatabase_Impl for the whole process and initialises it before any
 * caller can see it. The subclass hooks supply the open helper and the tracker; every query and
 * statement goes through the helper's current database. endTransaction tells the tracker to
 * refresh only once the outermost transaction has ended.
 */
package in.pribetra.notes.db;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import db.sqlite.SupportDatabase;

import framework.SupportSqliteDatabase;
import framework.SupportSqliteStatement;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import notes.storage.NoteDao;

import room.DatabaseConfiguration;
import room.InvalidationTracker;
import room.RoomSqlQuery;

/**
 * The app's one database. NotesRoomDatabase_Impl supplies the schema, the tracker and the DAO; this class opens the
 * file, runs queries and statements on it and keeps live queries current after each write.
 */
public abstract class NotesRoomDatabase {
    /**
     * Volatile so that the unlocked first read in getInstance sees a fully initialised database
     * once another thread has published it.
     */
    private static volatile NotesRoomDatabase INSTANCE;

    public InvalidationTracker invalidationTracker;
    private SupportDatabase openHelper;

    public static NotesRoomDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (NotesRoomDatabase.class) {
                // Checked again under the lock so that two threads that both saw null do not build
                // two databases.
                if (INSTANCE == null) {
                    NotesRoomDatabase database = new NotesRoomDatabase_Impl();
                    // The configuration always gets the application context, whatever activity or
                    // fragment context the caller passes in.
                    database.init(new DatabaseConfiguration(context.getApplicationContext()));
                    // Published only after init has run, so no reader gets a database without its
                    // helper or tracker.
                    INSTANCE = database;
                }
            }
        }
        return INSTANCE;
    }

    private void init(DatabaseConfiguration configuration) {
        openHelper = createOpenHelper(configuration);
        // Write-ahead logging is switched on at the helper right after the helper is created,
        // before the tracker exists.
        openHelper.setWriteAheadLoggingEnabled(true);
        invalidationTracker = createInvalidationTracker();
    }

    public abstract SupportDatabase createOpenHelper(DatabaseConfiguration configuration);

    public abstract InvalidationTracker createInvalidationTracker();

    public abstract Map getRequiredTypeConverters();

    public abstract Set getRequiredAutoMigrationSpecs();

    public abstract List getAutoMigrations(LinkedHashMap autoMigrationSpecsMap);

    public abstract NoteDao getNoteDao();

    public SupportDatabase getSupportDatabase() {
        return openHelper;
    }

    public void assertNotMainThread() {
        // Compares threads, not loopers, so any call made on the UI thread throws, even a short
        // one.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    // Transactions here are plain thread-bound ones; there is no suspending transaction whose context another caller
    // could inherit, so nothing is refused.
    public void assertNotSuspendingTransaction() {
    }

    public void endTransaction() {
        SupportSqliteDatabase database = openHelper.getDatabase();
        database.endTransaction();
        // With nested transactions, inTransaction stays true until the outermost one ends.
        // Versions are refreshed once for the whole write, and the tracker can then re-run live
        // queries.
        if (!database.inTransaction()) {
            invalidationTracker.refreshVersions(database);
        }
    }

    public Cursor query(RoomSqlQuery query, CancellationSignal cancellationSignal) {
        return openHelper.getDatabase().query(query, cancellationSignal);
    }

    public SupportSqliteStatement compileStatement(String sql) {
        return openHelper.getDatabase().compileStatement(sql);
    }
}
