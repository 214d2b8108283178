// Stand-in for the fragment library's FragmentManagerViewModel: the set of fragments retained across configuration changes.
package fragment;

import java.util.HashSet;

public class RetainedFragments extends HashSet<FragmentEntry> {
    public void removeRetained(FragmentEntry fragment) {
        remove(fragment);
    }
}
