package notes.storage;

import android.app.Application;

import in.pribetra.notes.db.NotesRoomDatabase;

public final class NoteViewModel extends androidx.lifecycle.a_2 {

    public final NotesRoomDatabase database;

    public NoteViewModel(Application application) {
        super();
        this.database = NotesRoomDatabase.getInstance(application.getApplicationContext());
    }
}
