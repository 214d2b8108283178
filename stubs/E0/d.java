// Stand-in for a library's context holder: keeps the application context of the context it is given.
package E0;

import android.content.Context;

public final class d {
    public final Context context;

    public d(Context context) {
        this.context = context.getApplicationContext();
    }
}
