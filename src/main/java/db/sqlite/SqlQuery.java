/*
 * A query exposes its SQL text and binds its own arguments onto a statement.
 */
package db.sqlite;

public interface SqlQuery {

    String getSql();

    void bindTo(SqlStatement statement);
}
