// Stand-in for Room's tracking LiveData: while observed it runs its query off the main thread, and again after writes to its tables.
package room;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LiveData;

import in.pribetra.notes.db.NotesRoomDatabase_Impl;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import state.StateHolder;

public final class TrackingLiveData<T> extends LiveData<T> {
    public final NotesRoomDatabase_Impl database;
    public final StateHolder container;
    public final Callable<T> computeFunction;
    public final int[] tableIds;
    private final AtomicBoolean invalid = new AtomicBoolean(true);
    private final AtomicBoolean computing = new AtomicBoolean(false);

    public TrackingLiveData(NotesRoomDatabase_Impl database, StateHolder container, Callable<T> computeFunction, String[] tableNames) {
        this.database = database;
        this.container = container;
        this.computeFunction = computeFunction;
        tableIds = new int[tableNames.length];
        for (int i = 0; i < tableNames.length; i++) {
            tableIds[i] = database.invalidationTracker.tableIdLookup.get(tableNames[i].toLowerCase(Locale.US));
        }
    }

    // Writes made while inactive are not reported, so each activation queries afresh.
    @Override
    protected void onActive() {
        container.liveQueries.add(this);
        invalidate();
    }

    @Override
    protected void onInactive() {
        container.liveQueries.remove(this);
    }

    public boolean observesAny(Set<Integer> writtenTableIds) {
        for (int id : tableIds) {
            if (writtenTableIds.contains(id)) {
                return true;
            }
        }
        return false;
    }

    public void invalidate() {
        invalid.set(true);
        ArchTaskExecutor.getInstance().executeOnDiskIO(this::compute);
    }

    // One run at a time; a run that overlaps an invalidation runs once more, and only the latest result is posted.
    private void compute() {
        while (invalid.get() && computing.compareAndSet(false, true)) {
            try {
                boolean computed = false;
                T value = null;
                while (invalid.compareAndSet(true, false)) {
                    computed = true;
                    value = computeFunction.call();
                }
                if (computed) {
                    postValue(value);
                }
            } catch (Exception e) {
                throw new RuntimeException("Exception while computing database live data.", e);
            } finally {
                computing.set(false);
            }
        }
    }
}
