// Stand-in for a resolvable future's listener node, the value q0.a_2's compareAndSetListeners installs on a future.
package s;

public final class c_2 {
}
