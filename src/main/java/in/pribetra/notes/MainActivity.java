/*
 * Sets up the notes screen. It applies the stored night-mode choice to the window and theme,
 * attaches a vertical list, and binds a live query over note_table that notifies a NotesObserver
 * tied to this activity. The query is wired by hand in a fixed order: view model, then DAO, then
 * the database's invalidation tracker, then its live-data container. The tracker must confirm
 * every table name before the live data is built. The last step binds three click handlers that
 * share this activity and differ only by index.
 */
package in.pribetra.notes;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.NotesObserver;

import com.google.android.material.button.MaterialButton;

import in.pribetra.notes.db.NotesRoomDatabase;
import in.pribetra.notes.db.NotesRoomDatabase_Impl;

import java.util.Locale;

import room.InvalidationTracker;
import room.RoomSqlQuery;
import room.TrackingLiveData;

import state.StateHolder;

import notes.storage.NoteDao;
import notes.storage.NoteQueryCallable;
import notes.storage.NoteViewModel;

import ui.ClickHandler;

public class MainActivity extends AppCompatActivity {

    /**
     * Wraps the app's preferences; its value field is cast to SharedPreferences wherever it is
     * read below.
     */
    public StateHolder prefsHelper;
    /**
     * Static, so it is shared by all instances of this activity and holds the package name from
     * the most recent onCreate.
     */
    public static String packageName;
    public ImageView modeIcon;
    public RelativeLayout emptyLayout;
    public RecyclerView notesList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        packageName = getApplicationContext().getPackageName();

        modeIcon = findViewById(R.id.modeIcon);

        prefsHelper = new StateHolder(this);

        // A missing key reads as false, so a fresh install starts in day mode. Both branches draw
        // an opaque status bar in statusBarColor. They differ in the night-mode default and in the
        // icon: night mode shows the day icon, and day mode shows the night icon.
        if (((SharedPreferences) prefsHelper.value).getBoolean("night_mode", false)) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusBarColor));
            // setDefaultNightMode changes the default for the whole app, not only for this
            // activity.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            modeIcon.setImageResource(R.drawable.day_icon);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusBarColor));
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M). It makes the status-bar
            // icons dark for a light bar, so older versions keep light icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = findViewById(android.R.id.content);
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            modeIcon.setImageResource(R.drawable.icon_night);
        }


        emptyLayout = findViewById(R.id.emptyLayout);

        notesList = findViewById(R.id.notesList);
        notesList.setLayoutManager(new LinearLayoutManager(this));

        NoteViewModel mNoteViewModel = new ViewModelProvider(this).get(NoteViewModel.class);
        // The DAO comes from the view model's database, so the query runs against the same
        // instance the view model holds.
        NoteDao noteDao = mNoteViewModel.database.getNoteDao();

        // Build a live query over note_table through the database's invalidation tracker.
        RoomSqlQuery query = RoomSqlQuery.acquire("SELECT * FROM note_table", 0);
        NotesRoomDatabase database = (NotesRoomDatabase_Impl) noteDao.database;
        String[] tableNames = {"note_table"};
        NoteQueryCallable callable = new NoteQueryCallable(noteDao, 0, query);
        InvalidationTracker tracker = database.invalidationTracker;
        // resolveViews maps the requested names to the tables behind them. The check and the live
        // data both use this result, not tableNames.
        String[] resolvedTables = tracker.resolveViews(tableNames);
        for (String table : resolvedTables) {
            // Lookup keys are lowercase, so each name is lowered with Locale.US to avoid
            // locale-specific case rules; for example, NOTE_TABLE becomes note_table. Any unknown
            // table aborts onCreate with IllegalArgumentException before any live data exists.
            if (!tracker.tableIdLookup.containsKey(table.toLowerCase(Locale.US))) {
                throw new IllegalArgumentException("There is no table with name ".concat(table));
            }
        }
        StateHolder container = tracker.liveDataContainer;
        // Receives the container's value cast to the database, the container itself, the callable
        // that runs the query, and the resolved tables to watch.
        TrackingLiveData liveData = new TrackingLiveData((NotesRoomDatabase_Impl) container.value, container, callable, resolvedTables);

        // Register the observer for this activity's lifecycle, unless it is already destroyed.
        NotesObserver observer = new NotesObserver(this);
        // With the activity as lifecycle owner, delivery to the observer follows the activity's
        // started and destroyed states.
        liveData.observe(this, observer);


        MaterialButton scriptButton = findViewById(R.id.scriptButton);
        ImageView shareButton = findViewById(R.id.shareIcon);

        // Each handler gets this activity plus index 0, 1 or 2; the index is the only difference
        // between them.
        scriptButton.setOnClickListener(new ClickHandler(this, 0));
        shareButton.setOnClickListener(new ClickHandler(this, 1));
        modeIcon.setOnClickListener(new ClickHandler(this, 2));

    }
}
