// Stand-in for appcompat's ActionMode (androidx.appcompat.view.ActionMode).
package action;

public abstract class CompatActionMode extends androidx.appcompat.view.ActionMode {
}
