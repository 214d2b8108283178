package in.pribetra.notes;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;

import in.pribetra.notes.db.NotesRoomDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import notes.storage.NoteDao;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Shared by the app's tests: the database singleton is closed after each test, background work and waits. */
public abstract class TestSupport {

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts the activity as the system does; it is destroyed after the test, so a later night mode change leaves it be. */
    public <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup();
    }

    public static NoteDao dao() {
        return NotesRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).getNoteDao();
    }

    /** Runs work on a background thread (the DAO refuses the main thread) and returns its result. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(10, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Collects the texts of every TextView under the view. */
    public static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    // The activities, the night mode, the database and the view-model factory (it keeps the first test's Application, so
    // NoteViewModel would reopen that test's file) are process-wide: each test starts from none and from a new file.
    @After
    public void closeDatabase() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        Field instance = NotesRoomDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        NotesRoomDatabase db = (NotesRoomDatabase) instance.get(null);
        if (db != null) {
            db.getSupportDatabase().close();
        }
        instance.set(null, null);
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }
}
