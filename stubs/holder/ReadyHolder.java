// Stand-in for a library holder whose state future.AtomicHelper.markReady marks ready: a ready state refuses further changes.
package holder;

public class ReadyHolder {
    public final State state = new State();

    public static final class State {
        public boolean ready;

        // Checks that the state may still change, i.e. it is not ready yet.
        public void checkNotReady() {
            if (ready) {
                throw new IllegalStateException("Already ready");
            }
        }
    }
}
