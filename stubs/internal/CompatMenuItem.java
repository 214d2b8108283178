// Stand-in for the core library's SupportMenuItem (androidx.core.internal.view.SupportMenuItem).
package internal;

import androidx.core.internal.view.SupportMenuItem;

public interface CompatMenuItem extends SupportMenuItem {
}
