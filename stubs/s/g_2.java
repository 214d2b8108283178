// Stand-in for a resolvable future whose fields q0.a_2's subclasses compare-and-set: value, listeners, waiters.
package s;

public class g_2 {
    public volatile Object value;
    public volatile c_2 listeners;
    public volatile f_2 waiters;
}
