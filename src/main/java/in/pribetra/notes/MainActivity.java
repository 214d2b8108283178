package in.pribetra.notes;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.A_2;
import androidx.lifecycle.Q_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.u_2;
import androidx.lifecycle.y_2;
import androidx.lifecycle.z_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.NotesObserver;

import collection.ObserverEntry;
import collection.ObserverMap;

import com.google.android.material.button.MaterialButton;

import compat.FragmentHost;
import compat.NightMode;

import in.pribetra.notes.db.NotesRoomDatabase;
import in.pribetra.notes.db.NotesRoomDatabase_Impl;

import java.util.Locale;
import java.util.Map;

import room.InvalidationTracker;
import room.RoomSqlQuery;
import room.TrackingLiveData;

import state.StateHolder;

import notes.storage.NoteDao;
import notes.storage.NoteQueryCallable;
import notes.storage.NoteViewModel;

import ui.ClickHandler;

/**
 * Main screen. It applies the saved theme, shows notes from a live query over note_table and wires
 * the three header buttons.
 */
public class MainActivity extends FragmentHost {

    public StateHolder prefsHelper;
    public static String packageName;
    public ImageView modeIcon;
    public RelativeLayout emptyLayout;
    public RecyclerView notesList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This is a static field, so it holds the package name from the most recently created
        // instance and is reassigned on every onCreate.
        packageName = getApplicationContext().getPackageName();

        modeIcon = findViewById(R.id.modeIcon);

        prefsHelper = new StateHolder(this);

        // A missing "night_mode" key reads as false, so a first launch takes the light branch.
        if (((SharedPreferences) prefsHelper.value).getBoolean("night_mode", false)) {
            Window window = getWindow();
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the status bar is not translucent, so both flags are set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusBarColor));
            NightMode.setDefaultNightMode(2);
            modeIcon.setImageResource(R.drawable.day_icon);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusBarColor));
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. Below that the light branch
            // keeps the default status bar icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = findViewById(android.R.id.content);
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            NightMode.setDefaultNightMode(1);
            modeIcon.setImageResource(R.drawable.icon_night);
        }


        emptyLayout = findViewById(R.id.emptyLayout);

        notesList = findViewById(R.id.notesList);
        notesList.setLayoutManager(new LinearLayoutManager(1));

        NoteViewModel mNoteViewModel = (NoteViewModel) new Q_2(getApplication()).a(NoteViewModel.class);
        NoteDao noteDao = mNoteViewModel.database.getNoteDao();

        // Build a live query over note_table through the database's invalidation tracker.
        RoomSqlQuery query = RoomSqlQuery.acquire("SELECT * FROM note_table", 0);
        NotesRoomDatabase database = (NotesRoomDatabase_Impl) noteDao.database;
        String[] tableNames = {"note_table"};
        NoteQueryCallable callable = new NoteQueryCallable(noteDao, 0, query);
        InvalidationTracker tracker = database.invalidationTracker;
        // Every resolved name must exist in tableIdLookup, or an IllegalArgumentException is
        // thrown before any LiveData is built.
        String[] resolvedTables = tracker.resolveViews(tableNames);
        for (String table : resolvedTables) {
            Map tableIdLookup = tracker.tableIdLookup;
            // Locale.US keeps the lower-casing independent of the device locale, such as the
            // Turkish dotted and dotless i.
            Locale locale = Locale.US;
            String lowerCaseName = table.toLowerCase(locale);
            if (!tableIdLookup.containsKey(lowerCaseName)) {
                String message = "There is no table with name ".concat(table);
                throw new IllegalArgumentException(message);
            }
        }
        StateHolder container = tracker.liveDataContainer;
        TrackingLiveData liveData = new TrackingLiveData((NotesRoomDatabase_Impl) container.value, container, callable, resolvedTables);

        // Register the observer for this activity's lifecycle, unless it is already destroyed.
        NotesObserver observer = new NotesObserver(this);
        A_2.a("observe");
        u_2 lifecycle = this.lifecycleRegistry;
        if (lifecycle.c != n_2.DESTROYED) {
            y_2 wrapper = new y_2(liveData, this, observer);
            // The observer map is a doubly linked list keyed by observer. A new entry is appended
            // at the tail, and size, head and tail change together. On an empty map the new entry
            // becomes both head and tail.
            ObserverMap observers = liveData.observers;
            ObserverEntry entry = observers.getEntry(observer);
            Object existing;
            if (entry != null) {
                existing = entry.value;
            } else {
                ObserverEntry newEntry = new ObserverEntry(observer, wrapper);
                observers.size++;
                ObserverEntry last = observers.tail;
                if (last == null) {
                    observers.head = newEntry;
                    observers.tail = newEntry;
                } else {
                    last.next = newEntry;
                    newEntry.previous = last;
                    observers.tail = newEntry;
                }
                existing = null;
            }
            z_2 existingWrapper = (z_2) existing;
            // An observer that is already present keeps its earlier wrapper. If the check on that
            // wrapper fails, registration is refused.
            if (existingWrapper != null && !existingWrapper.d(this)) {
                throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            }
            // Only a newly inserted wrapper is passed to the lifecycle, so registering the same
            // observer again adds nothing twice.
            if (existingWrapper == null) {
                lifecycle.a(wrapper);
            }
        }


        MaterialButton scriptButton = findViewById(R.id.scriptButton);
        ImageView shareButton = findViewById(R.id.shareIcon);

        // Each view gets its own ClickHandler index (0, 1, 2), and that index is the only thing
        // that tells the handlers apart.
        scriptButton.setOnClickListener(new ClickHandler(this, 0));
        shareButton.setOnClickListener(new ClickHandler(this, 1));
        modeIcon.setOnClickListener(new ClickHandler(this, 2));

    }
}
