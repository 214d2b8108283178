// Stand-in for a resolvable future's waiter node: a blocked thread and the next waiter.
package future;

public final class Waiter {
    public volatile Thread thread;
    public volatile Waiter next;
}
