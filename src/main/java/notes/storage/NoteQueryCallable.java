/*
 * Runs deferred work selected by kind. Kind 0 runs a caller-built RoomSqlQuery against the note
 * DAO's database and turns every row into a Note. Any other kind loads a Lottie composition from
 * an asset for a LottieAnimationView's context. For kind 0, call closes only the cursor and
 * finalize releases the query, so one callable can run the same query more than once.
 */
package notes.storage;

import util.NoteHelper;

import android.content.Context;
import android.database.Cursor;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;

import converter.DateConverter;

import in.pribetra.notes.db.NotesRoomDatabase_Impl;

import room.RoomSqlQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

public final class NoteQueryCallable implements Callable {
    /**
     * 0 selects the note query; any other value selects the Lottie asset load.
     */
    public final int kind;
    /**
     * For kind 0, a NoteDao built from the Room database; for other kinds, a LottieAnimationView.
     */
    public final Object source;
    /**
     * For kind 0, the RoomSqlQuery; for other kinds, the asset file name.
     */
    public final Object arg;

    public NoteQueryCallable(Object source, int kind, Object arg) {
        this.kind = kind;
        this.source = source;
        this.arg = arg;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                // Unlike getNoteByUid, no main-thread check is made here, so the caller decides
                // which thread runs it.
                Cursor cursor = ((NotesRoomDatabase_Impl) ((NoteDao) source).database).query((RoomSqlQuery) arg, null);
                ArrayList arrayList;
                try {
                    int uidIndex = NoteHelper.getColumnIndex(cursor, "uid");
                    int titleIndex = NoteHelper.getColumnIndex(cursor, "note_title");
                    int descriptionIndex = NoteHelper.getColumnIndex(cursor, "note_desc");
                    int protectedIndex = NoteHelper.getColumnIndex(cursor, "is_protected");
                    int passwordIndex = NoteHelper.getColumnIndex(cursor, "password");
                    int editedAtIndex = NoteHelper.getColumnIndex(cursor, "edited_at");
                    int colorIndex = NoteHelper.getColumnIndex(cursor, "color");

                    // Sized from the row count; each row becomes one Note in cursor order, and an
                    // empty result gives an empty list, not null.
                    arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        // NULL stays null and any nonzero integer reads as true, as in
                        // getNoteByUid.
                        Integer protectedValue = cursor.isNull(protectedIndex) ? null : Integer.valueOf(cursor.getInt(protectedIndex));
                        Boolean isProtected = protectedValue == null ? null : Boolean.valueOf(protectedValue.intValue() != 0);
                        String password = cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex);
                        String editedAt = cursor.isNull(editedAtIndex) ? null : cursor.getString(editedAtIndex);
                        Date parseDate = DateConverter.toDate(editedAt);
                        String color = cursor.isNull(colorIndex) ? null : cursor.getString(colorIndex);
                        Note note = new Note(title, description, isProtected, password, parseDate, color);
                        // Set after construction because the Note constructor has no uid
                        // parameter.
                        note.uid = cursor.getInt(uidIndex);
                        arrayList.add(note);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            default: {
                LottieAnimationView view = (LottieAnimationView) source;
                // With cacheComposition true, the cache key is the file name prefixed with asset_,
                // so anim.json is cached under asset_anim.json.
                boolean cacheComposition = true;
                String fileName = (String) arg;
                Object obj;
                if (cacheComposition) {
                    Context context = view.getContext();
                    obj = LottieCompositionFactory.fromAssetSync(context, fileName, "asset_" + fileName);
                } else {
                    obj = LottieCompositionFactory.fromAssetSync(view.getContext(), fileName, null);
                }
                return obj;
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Kind 0 releases the held query instead of calling super.finalize; other kinds defer to
        // Object.finalize.
        switch (kind) {
            case 0: {
                ((RoomSqlQuery) arg).release();
            }
            break;
            default: {
                super.finalize();
            }
            break;
        }
    }
}
