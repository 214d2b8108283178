// Stand-in for a library's process-wide instance that future.AtomicHelper.getInstance creates once: a kind and its context holder.
package instance;

public final class SharedInstance {
    public final int kind;
    public final ContextHolder holder;

    public SharedInstance(int kind, ContextHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }
}
