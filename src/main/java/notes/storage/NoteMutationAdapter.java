/*
 * Serves two statements selected by kind: a delete by uid and a full-row update keyed on uid.
 * NoteDao creates one adapter of each kind, and runMutation claims the cached statement, calls
 * bind and then executes it. createQuery and bind branch on the same kind, so the bound
 * placeholders always match the chosen SQL.
 */
package notes.storage;

import converter.DateConverter;

import in.pribetra.notes.db.NotesRoomDatabase_Impl;

import room.SharedSqliteStatement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import framework.SupportSqliteStatement;

public final class NoteMutationAdapter extends SharedSqliteStatement {
    // 0 binds the delete statement, any other value the update statement
    public final int kind;

    public NoteMutationAdapter(NotesRoomDatabase_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // The delete has one placeholder and the update has eight, so bind must use the same kind.
        switch (kind) {
            case 0:
                return "DELETE FROM `note_table` WHERE `uid` = ?";
            default:
                // The SET clause rewrites uid with the same value that the WHERE clause matches,
                // so the key stays the same; OR ABORT makes a constraint conflict fail the
                // statement.
                return ("UPDATE OR ABORT `note_table` SET `uid` = ?,`note_title` = ?,`note_desc` = ?,`is_protected` = ?,`password` = ?,`edited_at` = ?,`color` = ? WHERE `uid` = ?");
        }
    }

    public final void bind(SupportSqliteStatement statement, Note note) {
        switch (kind) {
            case 0: {
                // For a delete only uid is bound; the other Note fields are ignored.
                statement.bindLong(1, note.uid);
            }
            break;
            default: {
                // Placeholders 1–7 follow the SET column order and 8 is the WHERE uid, so uid 5 is
                // bound at both 1 and 8.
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
                Boolean isProtected = note.isProtected;
                Integer protectedFlag;
                if (isProtected == null) {
                    protectedFlag = null;
                } else {
                    // true binds 1, false binds 0 and null binds NULL, matching the insertion
                    // adapter.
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

                // Same shared formatter and zone as the insertion adapter, so edited_at is stored
                // in one text form whether a row was inserted or updated.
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
                // The row to change is found by the note's current uid.
                statement.bindLong(8, note.uid);
            }
            break;
        }
    }
}
