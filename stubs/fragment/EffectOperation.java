// Stand-in for the fragment library's special-effects operation: a fragment's state change, done once all its effects complete.
package fragment;

import java.util.HashSet;

public class EffectOperation {
    public final FragmentEntry fragment;
    final HashSet<EffectInfo> running = new HashSet<>();
    public boolean completed;

    public EffectOperation(FragmentEntry fragment) {
        this.fragment = fragment;
    }

    @Override
    public String toString() {
        return "Operation {" + Integer.toHexString(System.identityHashCode(this)) + "} {fragment = " + fragment + "}";
    }
}
