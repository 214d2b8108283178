// Stand-in for Room's DatabaseConfiguration: what a database is built with (here its application context).
package room;

import android.content.Context;

public final class DatabaseConfiguration {
    public final Context context;

    public DatabaseConfiguration(Context context) {
        this.context = context;
    }
}
