// Stand-in for the support library's framework open helper: a real SQLiteOpenHelper on the named file, run by the schema callback.
package framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import db.sqlite.SupportDatabase;

import opener.OpenHelperFactory;

public final class FrameworkSQLiteOpenHelper extends SQLiteOpenHelper implements SupportDatabase {
    public final OpenHelperFactory configuration;
    private SupportSqliteDatabase wrapper;

    public FrameworkSQLiteOpenHelper(Context context, String name, OpenHelperFactory configuration) {
        super(context, name, null, configuration.callback.version);
        this.configuration = configuration;
    }

    @Override
    public SupportSqliteDatabase getDatabase() {
        return wrap(getWritableDatabase());
    }

    // One wrapper per opened database, so the same connection always comes back as the same object.
    private synchronized SupportSqliteDatabase wrap(SQLiteDatabase database) {
        if (wrapper == null || wrapper.delegate != database) {
            wrapper = new SupportSqliteDatabase(database);
        }
        return wrapper;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        configuration.callback.createAllTables(wrap(database));
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No migrations exist for this schema.
        throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion + " was required but not found.");
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        configuration.callback.onOpen(wrap(database));
    }
}
