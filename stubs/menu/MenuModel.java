// Stand-in for the core library's SupportMenu (androidx.core.internal.view.SupportMenu).
package menu;

import androidx.core.internal.view.SupportMenu;

public interface MenuModel extends SupportMenu {
}
