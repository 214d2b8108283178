// Stand-in for Room's InvalidationTracker: temp triggers log writes to the tracked tables; live queries over them re-run.
package room;

import android.database.Cursor;

import framework.SupportSqliteDatabase;

import in.pribetra.notes.db.NotesRoomDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import state.StateHolder;

public final class InvalidationTracker {
    private static final String LOG_TABLE = "room_table_modification_log";

    public final NotesRoomDatabase database;
    // Lower-case table name -> table id (the row a write leaves in the log)
    public final Map<String, Integer> tableIdLookup = new HashMap<>();
    // Table the triggers sit on, by table id (an FTS table's shadow table)
    public final String[] tableNames;
    public final Map<String, Set<String>> viewTables;
    public final StateHolder liveDataContainer;
    private SupportSqliteDatabase syncedDatabase;

    public InvalidationTracker(NotesRoomDatabase database, Map<String, String> shadowTablesMap,
                               Map<String, Set<String>> viewTables, String... tableNames) {
        this.database = database;
        this.viewTables = viewTables;
        this.tableNames = new String[tableNames.length];
        for (int id = 0; id < tableNames.length; id++) {
            String name = tableNames[id].toLowerCase(Locale.US);
            tableIdLookup.put(name, id);
            String shadow = shadowTablesMap.get(tableNames[id]);
            this.tableNames[id] = shadow != null ? shadow.toLowerCase(Locale.US) : name;
        }
        liveDataContainer = new StateHolder(database);
    }

    // Replaces each view name by the tables the view reads.
    public String[] resolveViews(String[] names) {
        Set<String> tables = new LinkedHashSet<>();
        for (String name : names) {
            Set<String> viewed = viewTables.get(name.toLowerCase(Locale.US));
            if (viewed != null) {
                tables.addAll(viewed);
            } else {
                tables.add(name);
            }
        }
        return tables.toArray(new String[0]);
    }

    // Temp tables and triggers live as long as the connection, so they are made once per opened database. Inside a
    // transaction, so they land on the connection that does the writes. The log takes a row per write (no key: a
    // conflict clause in a trigger would give way to the writing statement's OR ABORT).
    public synchronized void syncTriggers(SupportSqliteDatabase db) {
        if (db == syncedDatabase) {
            return;
        }
        db.beginTransaction();
        try {
            db.execSQL("CREATE TEMP TABLE IF NOT EXISTS " + LOG_TABLE + " (table_id INTEGER NOT NULL)");
            for (int id = 0; id < tableNames.length; id++) {
                for (String operation : new String[]{"INSERT", "UPDATE", "DELETE"}) {
                    db.execSQL("CREATE TEMP TRIGGER IF NOT EXISTS `room_table_modification_trigger_" + tableNames[id] + "_"
                            + operation + "` AFTER " + operation + " ON `" + tableNames[id] + "` BEGIN INSERT INTO "
                            + LOG_TABLE + " VALUES (" + id + "); END");
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        syncedDatabase = db;
    }

    // Reads and clears the log, then has every active live query over a written table run again.
    public void refreshVersions(SupportSqliteDatabase db) {
        Set<Integer> written = new HashSet<>();
        db.beginTransactionNonExclusive();
        try {
            try (Cursor cursor = db.query(RoomSqlQuery.acquire("SELECT DISTINCT table_id FROM " + LOG_TABLE, 0), null)) {
                while (cursor.moveToNext()) {
                    written.add(cursor.getInt(0));
                }
            }
            if (!written.isEmpty()) {
                db.execSQL("DELETE FROM " + LOG_TABLE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (written.isEmpty()) {
            return;
        }
        for (TrackingLiveData liveData : liveDataContainer.liveQueries) {
            if (liveData.observesAny(written)) {
                liveData.invalidate();
            }
        }
    }
}
