// Stand-in for a library's process-wide instance that q0.a_2.getInstance creates once: a kind and its context holder.
package E0;

public final class c_2 {
    public final int kind;
    public final d holder;

    public c_2(int kind, d holder) {
        this.kind = kind;
        this.holder = holder;
    }
}
