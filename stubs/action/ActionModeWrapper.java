// Stand-in for appcompat's SupportActionModeWrapper: a framework ActionMode over an appcompat one; hands on to it.
package action;

import android.content.Context;

import androidx.appcompat.view.SupportActionModeWrapper;

public class ActionModeWrapper extends SupportActionModeWrapper {
    public final CompatActionMode wrappedMode;

    public ActionModeWrapper(Context context, CompatActionMode mode) {
        super(context, mode);
        wrappedMode = mode;
    }
}
