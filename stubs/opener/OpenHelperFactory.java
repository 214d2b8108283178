// Stand-in for Room's open-helper configuration: the database configuration and the schema callback an open helper calls.
package opener;

import callbacks.OpenCallback;

import room.DatabaseConfiguration;

public final class OpenHelperFactory {
    public final DatabaseConfiguration configuration;
    public final OpenCallback callback;

    public OpenHelperFactory(DatabaseConfiguration configuration, OpenCallback callback) {
        this.configuration = configuration;
        this.callback = callback;
    }
}
