// Stand-in for the support library's SQLite statement wrapper: binds onto a framework SQLite program (statement or query).
package framework;

import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import db.sqlite.SqlStatement;

public final class SupportSqliteStatement implements SqlStatement {
    public final SQLiteProgram program;
    // The executable statement, or null when the program is a query
    public final SQLiteStatement delegate;

    public SupportSqliteStatement(SQLiteProgram program) {
        this.program = program;
        this.delegate = program instanceof SQLiteStatement ? (SQLiteStatement) program : null;
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindString(String value, int index) {
        program.bindString(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    public int executeUpdateDelete() {
        return delegate.executeUpdateDelete();
    }

    @Override
    public void close() {
        program.close();
    }
}
