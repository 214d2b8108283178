// Stand-in for the transition library's API 29 view-group helper: hands on to ViewGroup.suppressLayout.
package r0;

import android.view.ViewGroup;

public final class v_2 {
    private v_2() {
    }

    public static void b(ViewGroup group, boolean suppress) {
        group.suppressLayout(suppress);
    }
}
