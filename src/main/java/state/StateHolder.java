package state;

import android.content.Context;
import android.content.SharedPreferences;

import in.pribetra.notes.WelcomeActivity;
import in.pribetra.notes.db.NotesRoomDatabase;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import room.TrackingLiveData;

/**
 * Holds either the app's preferences with their editor, or the database with the live queries that are active on it.
 */
public final class StateHolder {
    public final Object value;
    public final Object editor;
    // Active live queries; the invalidation tracker has these re-run after writes (null for preferences)
    public final Set<TrackingLiveData> liveQueries;

    public StateHolder(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), WelcomeActivity.PRIVATE_MODE);
        value = preferences;
        editor = preferences.edit();
        liveQueries = null;
    }

    public StateHolder(NotesRoomDatabase database) {
        value = database;
        editor = null;
        liveQueries = Collections.newSetFromMap(new ConcurrentHashMap<>());
    }
}
