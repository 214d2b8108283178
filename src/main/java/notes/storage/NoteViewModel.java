/*
 * Android view model that gets the notes database through NotesRoomDatabase.getInstance with the
 * application context, so it holds no activity context.
 */
package notes.storage;

import android.app.Application;

import in.pribetra.notes.db.NotesRoomDatabase;

public final class NoteViewModel extends androidx.lifecycle.AndroidViewModel {

    public final NotesRoomDatabase database;

    public NoteViewModel(Application application) {
        super(application);
        this.database = NotesRoomDatabase.getInstance(application.getApplicationContext());
    }
}
