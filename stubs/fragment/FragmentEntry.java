// Stand-in for the fragment library's Fragment as a fragment store sees it: identity, flags and its child manager.
package fragment;

import java.util.UUID;

import notes.storage.NoteDao;

public class FragmentEntry {
    public final String who = UUID.randomUUID().toString();
    public boolean added;
    public boolean retainInstance;
    public final ChildManager childManager = new ChildManager();

    // Stand-in for the child FragmentManager: owns the store of the fragments nested in this one.
    public static final class ChildManager {
        public final NoteDao store = new NoteDao(5);
    }

    @Override
    public String toString() {
        return "FragmentEntry{" + who + "}";
    }
}
