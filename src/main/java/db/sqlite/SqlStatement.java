/*
 * Closeable statement that takes positional arguments; bindString takes the value before the
 * index, while the other binders take the index first.
 */
package db.sqlite;

import java.io.Closeable;

public interface SqlStatement extends Closeable {

    void bindNull(int index);

    void bindString(String value, int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindBlob(int index, byte[] value);
}
