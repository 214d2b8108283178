/*
 * Supplies the insert SQL for note_table and binds a Note's seven columns onto the shared
 * statement that NoteDao.insertNoteSync claims and executes. Each null field binds SQL NULL rather
 * than a value.
 */
package notes.storage;

import converter.DateConverter;

import in.pribetra.notes.db.NotesRoomDatabase_Impl;

import room.SharedSqliteStatement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import framework.SupportSqliteStatement;

public final class NoteInsertionAdapter extends SharedSqliteStatement {

    public NoteInsertionAdapter(NotesRoomDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate uid, fail the statement;
        // nullif(?, 0) turns a uid of 0 into NULL.
        return ("INSERT OR ABORT INTO `note_table` (`uid`,`note_title`,`note_desc`,`is_protected`,`password`,`edited_at`,`color`) VALUES (nullif(?, 0),?,?,?,?,?,?)");
    }

    public final void bind(SupportSqliteStatement statement, Note note) {
        // Placeholder order must match the column list: 1 uid, 2 title, 3 description, 4
        // is_protected, 5 password, 6 edited_at, 7 color.
        statement.bindLong(1, note.uid);
        String title = note.title;
        if (title == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(title, 2);
        }
        String description = note.description;
        if (description == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(description, 3);
        }
        // true binds 1, false binds 0 and null binds NULL, the form the cursor readers decode with
        // a nonzero test.
        Boolean isProtected = note.isProtected;
        Integer protectedFlag;
        if (isProtected == null) {
            protectedFlag = null;
        } else {
            protectedFlag = isProtected ? 1 : 0;
        }
        if (protectedFlag == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, protectedFlag);
        }
        String password = note.password;
        if (password == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(password, 5);
        }
        Date parsedDate = note.editedAt;

        // DateConverter.formatter is a shared static instance; its zone is set to "IST" just
        // before formatting, so the stored text uses that zone however the formatter was left. A
        // null date binds NULL.
        SimpleDateFormat formatter = DateConverter.formatter;
        formatter.setTimeZone(TimeZone.getTimeZone("IST"));
        String formattedTime = parsedDate != null ? formatter.format(parsedDate) : null;
        if (formattedTime == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(formattedTime, 6);
        }
        String color = note.color;
        if (color == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(color, 7);
        }
    }
}
