// Stand-in for the support library's SQLite database wrapper: hands each call on to the framework SQLiteDatabase.
package framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import db.sqlite.SqlQuery;

/**
 * Unlike androidx's FrameworkSQLiteDatabase, this class implements no SupportSQLiteDatabase
 * interface and offers only the calls below, so code written against that interface cannot use it.
 */
public final class SupportSqliteDatabase {
    public final SQLiteDatabase delegate;

    public SupportSqliteDatabase(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    public boolean isWriteAheadLoggingEnabled() {
        return delegate.isWriteAheadLoggingEnabled();
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void beginTransactionNonExclusive() {
        delegate.beginTransactionNonExclusive();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }

    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    public SupportSqliteStatement compileStatement(String sql) {
        return new SupportSqliteStatement(delegate.compileStatement(sql));
    }

    // The query binds its own arguments onto the compiled program before the cursor runs it.
    public Cursor query(SqlQuery query, CancellationSignal cancellationSignal) {
        return delegate.rawQueryWithFactory((database, driver, editTable, program) -> {
            query.bindTo(new SupportSqliteStatement(program));
            return new SQLiteCursor(driver, editTable, program);
        }, query.getSql(), new String[0], null, cancellationSignal);
    }
}
