/*
 * Closeable database holder that switches write-ahead logging and exposes the underlying
 * SupportSqliteDatabase.
 */
package db.sqlite;

import java.io.Closeable;

import framework.SupportSqliteDatabase;

public interface SupportDatabase extends Closeable {

    void setWriteAheadLoggingEnabled(boolean enableWriteAheadLogging);

    SupportSqliteDatabase getDatabase();


}
