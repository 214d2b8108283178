/*
 * Builds the notes database. It creates an SQLite open helper on a file named notes_db, an
 * invalidation tracker given note_table, and a single shared NoteDao. It declares no type
 * converters, auto-migrations or auto-migration specs, and returns empty collections for each.
 */
package in.pribetra.notes.db;

import android.content.Context;

import callbacks.OpenCallback;

import framework.FrameworkSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import opener.OpenHelperFactory;

import room.DatabaseConfiguration;
import room.InvalidationTracker;

import db.sqlite.SupportDatabase;

import notes.storage.NoteDao;

public final class NotesRoomDatabase_Impl extends NotesRoomDatabase {

    public volatile NoteDao _noteDao;

    @Override
    public final SupportDatabase createOpenHelper(DatabaseConfiguration configuration) {
        // The open callback receives the number 22 and this database instance.
        OpenHelperFactory _sqliteConfig = new OpenHelperFactory(configuration, new OpenCallback(22, this));
        Context context = configuration.context;
        return new FrameworkSQLiteOpenHelper(context, "notes_db", _sqliteConfig);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are passed empty, and note_table is the only table name given to the tracker.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "note_table");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap _typeConvertersMap = new HashMap<>();
        // NoteDao is registered with an empty converter list.
        _typeConvertersMap.put(NoteDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap autoMigrationSpecsMap) {
        return new ArrayList<>();
    }

    @Override
    public final NoteDao getNoteDao() {
        // Double-checked locking. Because the field is volatile, the unlocked read sees a fully
        // built DAO. The second check inside the lock keeps two threads from each creating one, so
        // every caller shares a single NoteDao.
        if (_noteDao != null) {
            return _noteDao;
        } else {
            synchronized (this) {
                if(_noteDao == null) {
                    _noteDao = new NoteDao(this);
                }
                return _noteDao;
            }
        }
    }
}
