// Stand-in for a resolvable future whose fields future.AtomicHelper's subclasses compare-and-set: value, listeners, waiters.
package future;

public class ResolvableFuture {
    public volatile Object value;
    public volatile Listener listeners;
    public volatile Waiter waiters;
}
