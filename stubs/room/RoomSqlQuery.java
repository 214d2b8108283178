// Stand-in for Room's RoomSQLiteQuery: SQL text with numbered arguments, bound onto a statement when the query runs.
package room;

import db.sqlite.SqlQuery;
import db.sqlite.SqlStatement;

import java.util.Arrays;

public final class RoomSqlQuery implements SqlQuery {
    public final String sql;
    // Index 0 unused: SQLite arguments are numbered from 1
    private final Long[] arguments;

    private RoomSqlQuery(String sql, int argumentCount) {
        this.sql = sql;
        this.arguments = new Long[argumentCount + 1];
    }

    public static RoomSqlQuery acquire(String sql, int argumentCount) {
        return new RoomSqlQuery(sql, argumentCount);
    }

    public void bindLong(int index, long value) {
        arguments[index] = value;
    }

    // Drops the bound arguments once the query is done with.
    public void release() {
        Arrays.fill(arguments, null);
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SqlStatement statement) {
        for (int index = 1; index < arguments.length; index++) {
            if (arguments[index] == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, arguments[index]);
            }
        }
    }
}
