// Stand-in for the fragment library's FragmentStateManager: the active-state record of one fragment.
package fragment;

public class FragmentStateHolder {
    public final FragmentEntry fragment;

    public FragmentStateHolder(FragmentEntry fragment) {
        this.fragment = fragment;
    }
}
