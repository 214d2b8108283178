// Stand-in for Room's SharedSQLiteStatement: one compiled statement reused by whoever holds the lock, a fresh one otherwise.
package room;

import framework.SupportSqliteStatement;

import in.pribetra.notes.db.NotesRoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SharedSqliteStatement {
    public final NotesRoomDatabase database;
    // Set while the shared statement is in use
    public final AtomicBoolean lock = new AtomicBoolean(false);
    public final Lazy<SupportSqliteStatement> statementHolder = LazyKt.lazy(this::createNewStatement);

    public SharedSqliteStatement(NotesRoomDatabase database) {
        this.database = database;
    }

    public abstract String createQuery();

    public SupportSqliteStatement createNewStatement() {
        return database.compileStatement(createQuery());
    }

    public void releaseStatement(SupportSqliteStatement statement) {
        if (statement == statementHolder.getValue()) {
            lock.set(false);
        } else {
            statement.close();
        }
    }
}
