package notes.storage;

import static org.junit.Assert.*;

import action.ActionModeWrapper;
import android.content.Context;
import android.graphics.Typeface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.view.menu.ActionMenuItem;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.collection.SimpleArrayMap;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import emoji.MetadataNode;
import fragment.FragmentEntry;
import fragment.FragmentStateHolder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import metadata.MetadataList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteDaoRolesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fragmentStoreAddsFindsAndDeactivates() {
        NoteDao store = new NoteDao(5);
        FragmentEntry parent = new FragmentEntry();
        FragmentEntry child = new FragmentEntry();
        store.addFragment(parent);
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> store.addFragment(parent));
        assertTrue(e.getMessage().startsWith("Fragment already added"));
        assertTrue(parent.added);
        assertEquals(List.of(parent), store.getAddedFragments());

        FragmentStateHolder holder = new FragmentStateHolder(parent);
        store.makeActive(holder);
        parent.childManager.store.makeActive(new FragmentStateHolder(child));
        assertSame(parent, store.findFragment(parent.who));
        assertNull(store.findFragment(child.who));
        assertSame(child, store.findFragmentRecursively(child.who));

        store.makeInactive(holder);
        assertNull(store.findFragment(parent.who));
        assertNull(store.findFragmentRecursively(child.who));
        assertEquals(Arrays.asList((Object) null), store.getActiveFragmentsOrNull());
        assertTrue(store.getActiveStateHolders().isEmpty());
    }

    @Test
    public void sortDependenciesPutsDependenciesFirstAndRejectsCycles() {
        NoteDao graph = new NoteDao(0);
        SimpleArrayMap<Object, ArrayList<Object>> edges = (SimpleArrayMap) graph.insertAdapter;
        edges.put("app", new ArrayList<>(List.of("ui", "db")));
        edges.put("ui", new ArrayList<>(List.of("db")));
        ArrayList<Object> order = new ArrayList<>();
        graph.sortDependencies("app", order, new HashSet());
        assertEquals(List.of("db", "ui", "app"), order);

        edges.put("db", new ArrayList<>(List.of("app")));
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> graph.sortDependencies("app", new ArrayList(), new HashSet()));
        assertEquals("This graph contains cyclic dependencies", e.getMessage());
    }

    @Test
    public void emojiIndexHoldsEachEntryCodepoint() {
        // Entries {id, codepoints...}: a supplementary emoji and a two-codepoint sequence.
        NoteDao index = new NoteDao(Typeface.DEFAULT, metadata(new int[] {0x1F600, 0x1F600}, new int[] {0x2764, 0x2764, 0xFE0F}));
        assertArrayEquals("\uD83D\uDE00\u2764\u0000".toCharArray(), (char[]) index.insertAdapter);
        MetadataNode root = (MetadataNode) index.deleteAdapter;
        assertEquals(0, root.children.get(0x1F600).metadata.index);
        assertEquals(1, root.children.get(0x2764).children.get(0xFE0F).metadata.index);
    }

    // A flatbuffer: root table whose field 1 lists item tables of {field 0 id, field 1 codepoint vector}.
    private static MetadataList metadata(int[]... items) {
        ByteBuffer b = ByteBuffer.allocate(256).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.putInt(12).putInt(8 | 8 << 16).putInt(4 << 16).putInt(8).putInt(4).putInt(items.length);
        int at = b.position() + items.length * 4 + 8;
        for (int[] item : items) {
            b.putInt(at - b.position());
            at += 12 + item.length * 4;
        }
        int vtable = b.position();
        b.putInt(8 | 12 << 16).putInt(4 | 8 << 16);
        for (int[] item : items) {
            b.putInt(b.position() - vtable).putInt(item[0]).putInt(4).putInt(item.length - 1);
            for (int i = 1; i < item.length; i++) b.putInt(item[i]);
        }
        return new MetadataList(b.rewind());
    }

    @Test
    public void actionModeCallbackGetsOneWrapperPerModeAndWrappedMenus() {
        List<Object> seen = new ArrayList<>();
        ActionMode.Callback callback = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode m, Menu menu) { return seen.add(m) && seen.add(menu); }
            public boolean onActionItemClicked(ActionMode m, MenuItem item) { return seen.add(m) && seen.add(item); }
            public boolean onPrepareActionMode(ActionMode m, Menu menu) { return false; }
            public void onDestroyActionMode(ActionMode m) { }
        };
        NoteDao dao = new NoteDao(context, callback);
        Mode mode = new Mode();
        Model model = new Model(context);
        assertTrue(dao.onCreateActionMode(mode, model));
        assertTrue(dao.onActionItemClicked(mode, new Item(context)));

        ActionModeWrapper wrapper = (ActionModeWrapper) seen.get(0);
        assertSame(mode, wrapper.wrappedMode);
        assertSame(wrapper, seen.get(2));
        ((Menu) seen.get(1)).add("Pin");
        assertEquals("Pin", model.getItem(0).getTitle());
        assertEquals("Open", ((MenuItem) seen.get(3)).getTitle());
        assertNotSame(wrapper, dao.getActionModeWrapper(new Mode()));
    }

    static class Model extends MenuBuilder {
        Model(Context context) { super(context); }
    }

    static class Item extends ActionMenuItem {
        Item(Context context) { super(context, 0, 1, 0, 0, "Open"); }
    }

    static class Mode extends androidx.appcompat.view.ActionMode {
        public void setTitle(CharSequence title) { }
        public void setTitle(int resId) { }
        public void setSubtitle(CharSequence subtitle) { }
        public void setSubtitle(int resId) { }
        public void setCustomView(View view) { }
        public void invalidate() { }
        public void finish() { }
        public Menu getMenu() { return null; }
        public CharSequence getTitle() { return null; }
        public CharSequence getSubtitle() { return null; }
        public View getCustomView() { return null; }
        public MenuInflater getMenuInflater() { return null; }
    }

    @Test
    public void lottieBranchLoadsTheAssetComposition() {
        Object result = new NoteQueryCallable(new LottieAnimationView(context), 1, "tiny_anim.json").call();
        LottieComposition composition = ((LottieResult<LottieComposition>) result).getValue();
        assertEquals(40, composition.getBounds().width());
        assertEquals(20, composition.getBounds().height());
        assertEquals(30f, composition.getFrameRate(), 0f);
    }
}
