// Stand-in for a library's context holder: keeps the application context of the context it is given.
package instance;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }
}
