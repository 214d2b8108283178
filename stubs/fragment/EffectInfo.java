// Stand-in for the fragment library's special-effect info: one running effect (e.g. an animation) of an operation.
package fragment;

public class EffectInfo {
    public final EffectOperation operation;

    public EffectInfo(EffectOperation operation) {
        this.operation = operation;
        operation.running.add(this);
    }

    // Marks this effect done; the operation completes when none of its effects is still running.
    public void complete() {
        if (operation.running.remove(this) && operation.running.isEmpty()) {
            operation.completed = true;
        }
    }
}
