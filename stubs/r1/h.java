// Stand-in for a library holder whose state q0.a_2.markReady marks ready: a ready state refuses further changes.
package r1;

public class h {
    public final State a = new State();

    public static final class State {
        public boolean l;

        // Checks that the state may still change, i.e. it is not ready yet.
        public void b() {
            if (l) {
                throw new IllegalStateException("Already ready");
            }
        }
    }
}
