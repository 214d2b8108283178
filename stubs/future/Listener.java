// Stand-in for a resolvable future's listener node, the value future.AtomicHelper's compareAndSetListeners installs on a future.
package future;

public final class Listener {
}
