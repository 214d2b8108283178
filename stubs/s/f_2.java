// Stand-in for a resolvable future's waiter node: a blocked thread and the next waiter.
package s;

public final class f_2 {
    public volatile Thread thread;
    public volatile f_2 next;
}
