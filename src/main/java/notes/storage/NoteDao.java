/*
 * Bundles unrelated helpers that share four untyped fields. Each constructor gives the fields a
 * different role, and each method casts them back to the types its constructor stored, so a method
 * called on an instance built for another role fails at its first cast. Built with a
 * NotesRoomDatabase_Impl, it is the note data-access object: inserts, updates and deletes run in a
 * write transaction through shared statement adapters, and getNoteByUid reads one row. The other
 * constructors build an action-mode callback wrapper, fragment bookkeeping, a dependency graph, an
 * emoji metadata index, or the animation cancel listener.
 */
package notes.storage;

import action.ActionModeWrapper;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenu;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.os.CancellationSignal;
import androidx.core.util.Pools;
import androidx.core.util.Preconditions;

import converter.DateConverter;

import emoji.EmojiMetadata;
import emoji.MetadataNode;

import flatbuffer.FlatTable;

import fragment.EffectInfo;
import fragment.EffectOperation;
import fragment.FragmentEntry;
import fragment.FragmentStateHolder;
import fragment.RetainedFragments;

import framework.SupportSqliteDatabase;
import framework.SupportSqliteStatement;

import in.pribetra.notes.db.NotesRoomDatabase;
import in.pribetra.notes.db.NotesRoomDatabase_Impl;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;

import metadata.MetadataList;

import room.RoomSqlQuery;

import util.NoteHelper;

public final class NoteDao implements CancellationSignal.OnCancelListener {
    /**
     * Depending on the constructor: the Room database, the action-mode callback, the
     * added-fragment list, a pool or map, the animated view, or the metadata list.
     */
    public final Object database;
    public final Object insertAdapter;
    public final Object deleteAdapter;
    /**
     * Not final, so it can be assigned after construction; case 5 of the int constructor leaves it
     * null.
     */
    public Object updateAdapter;

    /**
     * onCancel expects, in order, a View, the ViewGroup whose transition it ends, an EffectInfo
     * and an EffectOperation.
     */
    public NoteDao(Object database, Object insertAdapter, Object deleteAdapter, Object updateAdapter) {
        this.database = database;
        this.insertAdapter = insertAdapter;
        this.deleteAdapter = deleteAdapter;
        this.updateAdapter = updateAdapter;
    }

    /**
     * The active map is keyed by who, and makeInactive leaves null values behind; this method
     * skips them.
     */
    public ArrayList getActiveStateHolders() {
        ArrayList stateHolders = new ArrayList();
        for (FragmentStateHolder holder : ((HashMap<String, FragmentStateHolder>) insertAdapter).values()) {
            if (holder != null) {
                stateHolders.add(holder);
            }
        }
        return stateHolders;
    }

    /**
     * Only note.uid is bound by the kind-0 adapter, so the note's other fields do not matter.
     */
    public void deleteNote(Note note) {
        runMutation(deleteAdapter, note);
    }

    /**
     * Rewrites every column of the row whose uid equals note.uid; if no row matches, zero rows
     * change and no error is raised.
     */
    public void updateNote(Note note) {
        runMutation(updateAdapter, note);
    }

    // Runs the adapter's delete or update statement for the note in one write transaction.
    private void runMutation(Object mutationAdapter, Note note) {

        NotesRoomDatabase db = (NotesRoomDatabase_Impl) database;
        // These checks run before beginTransaction, so a failing check leaves no transaction that
        // would need ending.
        db.assertNotMainThread();
        db.assertNotSuspendingTransaction();
        SupportSqliteDatabase writableDatabase = db.getSupportDatabase().getDatabase();
        db.invalidationTracker.syncTriggers(writableDatabase);
        // With write-ahead logging, a non-exclusive transaction lets readers continue during the
        // write; otherwise a normal transaction is opened.
        if (writableDatabase.isWriteAheadLoggingEnabled()) {
            writableDatabase.beginTransactionNonExclusive();
        } else {
            writableDatabase.beginTransaction();
        }
        try {

            NoteMutationAdapter adapter = (NoteMutationAdapter) mutationAdapter;
            ((NotesRoomDatabase_Impl) adapter.database).assertNotSuspendingTransaction();
            AtomicBoolean flag = (AtomicBoolean) adapter.lock;

            // Claims the adapter's cached statement by flipping its lock from false to true; if
            // another caller holds it, a new statement is created instead. The inner finally
            // passes the statement to releaseStatement even when binding or execution throws.
            SupportSqliteStatement statement = flag.compareAndSet(false, true)
                    ? (SupportSqliteStatement) ((Lazy) adapter.statementHolder).getValue()
                    : adapter.createNewStatement();

            try {
                adapter.bind(statement, note);
                statement.executeUpdateDelete();
            } finally {
                adapter.releaseStatement(statement);
            }

            // Reached only if the statement ran without throwing; otherwise the transaction ends
            // without being marked successful.
            db.getSupportDatabase().getDatabase().setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }


    }

    /**
     * Uses the same transaction and statement-claim steps as runMutation, then executes an insert
     * through the statement's delegate. The value executeInsert returns is discarded, so note.uid
     * keeps whatever value it had, including 0.
     */
    public final void insertNoteSync(Note note) {
        NotesRoomDatabase db = (NotesRoomDatabase_Impl) database;
        db.assertNotMainThread();
        db.assertNotSuspendingTransaction();
        SupportSqliteDatabase writableDatabase = db.getSupportDatabase().getDatabase();
        db.invalidationTracker.syncTriggers(writableDatabase);
        if (writableDatabase.isWriteAheadLoggingEnabled()) {
            writableDatabase.beginTransactionNonExclusive();
        } else {
            writableDatabase.beginTransaction();
        }
        try {

            NoteInsertionAdapter adapter = (NoteInsertionAdapter) insertAdapter;
            ((NotesRoomDatabase_Impl) adapter.database).assertNotSuspendingTransaction();
            AtomicBoolean flag = (AtomicBoolean) adapter.lock;

            SupportSqliteStatement statement = flag.compareAndSet(false, true)
                    ? (SupportSqliteStatement) ((Lazy) adapter.statementHolder).getValue()
                    : adapter.createNewStatement();

            try {
                adapter.bind(statement, note);
                statement.delegate.executeInsert();
            } finally {
                adapter.releaseStatement(statement);
            }

            db.getSupportDatabase().getDatabase().setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

    }

    /**
     * Stops the view's animation, ends its pending transition in the ViewGroup, marks the effect
     * complete, and then logs when verbose logging is enabled.
     */
    @Override
    public void onCancel() {
        View view = (View) database;
        view.clearAnimation();
        ((ViewGroup) insertAdapter).endViewTransition(view);
        ((EffectInfo) deleteAdapter).complete();
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Animation from operation " + ((EffectOperation) updateAdapter) + " has been cancelled.");
        }
    }

    /**
     * Keeps one MenuWrapperICS for each menu model in the updateAdapter map, so repeated calls
     * with the same model reuse it. The call is then forwarded to the platform callback with the
     * wrapped mode and menu.
     */
    public final boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, SupportMenu menuModel) {
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        SimpleArrayMap menus = (SimpleArrayMap) updateAdapter;
        Menu menu = (Menu) menus.getOrDefault(menuModel, null);
        if (menu == null) {
            menu = new MenuWrapperICS((Context) insertAdapter, menuModel);
            menus.put(menuModel, menu);
        }
        return ((ActionMode.Callback) database).onCreateActionMode(wrapper, menu);
    }

    /**
     * A new MenuItemWrapperICS is built on every click, while the mode wrapper is reused through
     * getActionModeWrapper.
     */
    public final boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem menuItem) {
        return ((ActionMode.Callback) database).onActionItemClicked(getActionModeWrapper(mode), new MenuItemWrapperICS((Context) insertAdapter, (SupportMenuItem) menuItem));
    }

    /**
     * Searches the wrapper list by identity (==). With no match, a wrapper is created and
     * appended; no method here removes wrappers, so the list grows by one for each distinct mode.
     */
    public final ActionModeWrapper getActionModeWrapper(androidx.appcompat.view.ActionMode mode) {
        ArrayList wrappers = (ArrayList) deleteAdapter;
        int size = wrappers.size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) wrappers.get(i);
            if (wrapper != null && wrapper.wrappedMode == mode) {
                return wrapper;
            }
        }
        ActionModeWrapper newWrapper = new ActionModeWrapper((Context) insertAdapter, mode);
        wrappers.add(newWrapper);
        return newWrapper;
    }

    /**
     * Room DAO form: one insertion adapter, plus mutation adapters of kind 0 (delete) and kind 1
     * (update), all built on the same database, each with its own statementHolder.
     */
    public NoteDao(NotesRoomDatabase_Impl notesRoomDatabase_Impl) {
        database = notesRoomDatabase_Impl;
        insertAdapter = new NoteInsertionAdapter(notesRoomDatabase_Impl);
        deleteAdapter = new NoteMutationAdapter(notesRoomDatabase_Impl, 0);
        updateAdapter = new NoteMutationAdapter(notesRoomDatabase_Impl, 1);
    }

    /**
     * Only the first cursor row is used; an empty result returns null.
     */
    public Note getNoteByUid(int noteId) {
        Note note;
        // The 1 matches the single ? placeholder, and placeholders are 1-based, so bindLong(1, …)
        // fills it.
        RoomSqlQuery query = RoomSqlQuery.acquire("SELECT * FROM note_table WHERE uid LIKE ?", 1);
        query.bindLong(1, noteId);
        NotesRoomDatabase_Impl db = (NotesRoomDatabase_Impl) database;
        db.assertNotMainThread();
        Cursor cursor = db.query(query, null);
        try {

            // Columns are found by name, so the column order of SELECT * does not matter.
            int uidIndex = NoteHelper.getColumnIndex(cursor, "uid");
            int titleIndex = NoteHelper.getColumnIndex(cursor, "note_title");
            int descriptionIndex = NoteHelper.getColumnIndex(cursor, "note_desc");
            int protectedIndex = NoteHelper.getColumnIndex(cursor, "is_protected");
            int passwordIndex = NoteHelper.getColumnIndex(cursor, "password");
            int editedAtIndex = NoteHelper.getColumnIndex(cursor, "edited_at");
            int colorIndex = NoteHelper.getColumnIndex(cursor, "color");

            if (cursor.moveToFirst()) {
                String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                // is_protected is stored as an integer: NULL stays null, 0 becomes false, and any
                // other value becomes true (for example 2 gives true).
                Integer protectedValue = cursor.isNull(protectedIndex) ? null : Integer.valueOf(cursor.getInt(protectedIndex));
                Boolean isProtected = protectedValue == null ? null : Boolean.valueOf(protectedValue.intValue() != 0);
                String password = cursor.isNull(passwordIndex) ? null : cursor.getString(passwordIndex);
                String editedAt = cursor.isNull(editedAtIndex) ? null : cursor.getString(editedAtIndex);
                Date parseDate = DateConverter.toDate(editedAt);
                String color = cursor.isNull(colorIndex) ? null : cursor.getString(colorIndex);
                note = new Note(title, description, isProtected, password, parseDate, color);
                // Set after construction because the Note constructor has no uid parameter.
                note.uid = cursor.getInt(uidIndex);
            } else {
                note = null;
            }
            return note;

        } finally {
            // Runs on every path, so the cursor is closed and the query released even when a read
            // throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Fragment-store form (case 5 of the int constructor). A duplicate throws before the lock is
     * taken; the add itself is synchronized on the list, the same lock getAddedFragments copies
     * under.
     */
    public final void addFragment(FragmentEntry fragment) {
        if (((ArrayList) database).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        synchronized (((ArrayList) database)) {
            ((ArrayList) database).add(fragment);
        }
        fragment.added = true;
    }

    /**
     * A key whose value makeInactive set to null counts as free, so a fragment can be made active
     * again; an existing non-null holder wins, and the method returns without logging.
     */
    public final void makeActive(FragmentStateHolder holder) {
        FragmentEntry fragment = holder.fragment;
        String who = fragment.who;
        if (((HashMap) insertAdapter).get(who) != null) {
            return;
        }
        ((HashMap) insertAdapter).put(fragment.who, holder);
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment);
        }
    }

    /**
     * Returns a copy made under the list's lock, or an immutable empty list when nothing has been
     * added, so callers must not modify the result.
     */
    public final List getAddedFragments() {
        if (((ArrayList) database).isEmpty()) {
            return Collections.emptyList();
        }
        synchronized (((ArrayList) database)) {
            return new ArrayList((ArrayList) database);
        }
    }

    /**
     * Retained fragments are first removed from the RetainedFragments registry that updateAdapter
     * must hold. The who key is then mapped to null rather than removed, and the log line is
     * written only if a non-null holder was replaced.
     */
    public final void makeInactive(FragmentStateHolder holder) {
        FragmentEntry fragment = holder.fragment;
        if (fragment.retainInstance) {
            ((RetainedFragments) updateAdapter).removeRetained(fragment);
        }
        if (((HashMap) insertAdapter).put(fragment.who, null) == null) {
            return;
        }
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment);
        }
    }

    /**
     * Unlike getActiveStateHolders, each null value adds a null entry, so the result has one entry
     * per key in the map, in HashMap iteration order.
     */
    public final ArrayList getActiveFragmentsOrNull() {
        ArrayList fragments = new ArrayList();
        for (FragmentStateHolder holder : ((HashMap<String, FragmentStateHolder>) insertAdapter).values()) {
            if (holder != null) {
                fragments.add(holder.fragment);
            } else {
                fragments.add(null);
            }
        }
        return fragments;
    }

    public final FragmentEntry findFragment(String who) {
        FragmentStateHolder holder = (FragmentStateHolder) ((HashMap) insertAdapter).get(who);
        if (holder != null) {
            return holder.fragment;
        }
        return null;
    }

    /**
     * Checks each active fragment's who; on a mismatch it searches that fragment's child store
     * depth-first and returns the first hit. who must be non-null, because who.equals is called on
     * it.
     */
    public final FragmentEntry findFragmentRecursively(String who) {
        for (FragmentStateHolder holder : ((HashMap<String, FragmentStateHolder>) insertAdapter).values()) {
            if (holder != null) {
                FragmentEntry fragment = holder.fragment;
                if (!who.equals(fragment.who)) {
                    fragment = fragment.childManager.store.findFragmentRecursively(who);
                }
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    // Depth-first visit that appends every node after the nodes it depends on.
    public void sortDependencies(Object node, ArrayList result, HashSet visiting) {
        if (result.contains(node)) {
            return;
        }
        // A node still on the current path closes a cycle: with edges a→[b] and b→[a], visiting a
        // reaches b, which reaches a again and throws.
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        // insertAdapter maps each node to the nodes it depends on, and a node with no entry is a
        // leaf. For example, a→[b] and b→[c] produce the result c, b, a.
        ArrayList edges = (ArrayList) ((SimpleArrayMap) insertAdapter).getOrDefault(node, null);
        if (edges != null) {
            int size = edges.size();
            for (int i = 0; i < size; i++) {
                sortDependencies(edges.get(i), result, visiting);
            }
        }
        visiting.remove(node);
        result.add(node);
    }

    /**
     * Action-mode form: the context used to build wrappers, the platform callback, the list of
     * mode wrappers, and the menu-wrapper map.
     */
    public NoteDao(Context context, ActionMode.Callback callback) {
        insertAdapter = context;
        database = callback;
        deleteAdapter = new ArrayList();
        updateAdapter = new SimpleArrayMap();
    }

    /**
     * Case 5 builds the fragment store (added list, active holders by who, another map) and leaves
     * updateAdapter null. Case 7 builds an ArrayMap, a SparseArray, a LongSparseArray and a second
     * ArrayMap. Any other value builds the dependency-graph form, whose insertAdapter map feeds
     * sortDependencies and whose pool holds at most 10 objects.
     */
    public NoteDao(int kind) {
        switch (kind) {
            case 5:
                database = new ArrayList();
                insertAdapter = new HashMap();
                deleteAdapter = new HashMap();
                break;
            case 7:
                database = new ArrayMap();
                insertAdapter = new SparseArray();
                deleteAdapter = new LongSparseArray();
                updateAdapter = new ArrayMap();
                break;
            default:
                database = new Pools.SimplePool(10);
                insertAdapter = new SimpleArrayMap();
                deleteAdapter = new ArrayList();
                updateAdapter = new HashSet();
                break;
        }
    }

    // Collects the codepoint of every metadata entry and indexes the entries by codepoint.
    public NoteDao(Typeface typeface, MetadataList buffer) {
        updateAdapter = typeface;
        database = buffer;
        // The root that receives every entry with the range from 0 to its codepoint count minus 1.
        deleteAdapter = new MetadataNode(1024);
        // Field 6 is a vector, and a zero offset means it is absent, giving length 0. Otherwise
        // the vector starts at the stored int plus the position it was read from, and the first
        // int there is the element count. For example, a stored 40 read at position 100 puts the
        // count at 140.
        int listOffset = buffer.fieldOffset(6);
        int listLength;
        if (listOffset != 0) {
            int vectorOffset = listOffset + buffer.position;
            int vectorStart = ((ByteBuffer) buffer.byteBuffer).getInt(vectorOffset) + vectorOffset;
            listLength = ((ByteBuffer) buffer.byteBuffer).getInt(vectorStart);
        } else {
            listLength = 0;
        }
        // Two chars per entry, so a codepoint that needs a surrogate pair fits; a single-char
        // codepoint leaves the second slot as char zero.
        insertAdapter = new char[listLength * 2];
        int countOffset = buffer.fieldOffset(6);
        int count;
        if (countOffset != 0) {
            int vectorOffset = countOffset + buffer.position;
            int vectorStart = ((ByteBuffer) buffer.byteBuffer).getInt(vectorOffset) + vectorOffset;
            count = ((ByteBuffer) buffer.byteBuffer).getInt(vectorStart);
        } else {
            count = 0;
        }
        int index = 0;
        while (true) {
            if (index < count) {
                EmojiMetadata metadata = new EmojiMetadata(this, index);
                FlatTable item = metadata.getMetadataItem();
                int idOffset = item.fieldOffset(4);
                // An absent field 4 gives codepoint 0. Entry index writes to slots index*2 and
                // index*2+1, so entry 3 uses chars 6 and 7.
                int codepoint = idOffset != 0 ? ((ByteBuffer) item.byteBuffer).getInt(idOffset + item.position) : 0;
                Character.toChars(codepoint, (char[]) insertAdapter, index * 2);
                // An entry with no codepoints is rejected with IllegalArgumentException, since its
                // range would end at -1.
                Preconditions.checkArgument(metadata.getCodepointsLength() > 0, "invalid metadata codepoint length");
                ((MetadataNode) deleteAdapter).put(metadata, 0, metadata.getCodepointsLength() - 1);
                index++;
            } else {
                return;
            }
        }
    }

}
