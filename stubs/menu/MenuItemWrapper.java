// Stand-in for appcompat's MenuItemWrapperICS: a framework MenuItem over a support menu item; hands on to it.
package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

import internal.CompatMenuItem;

public class MenuItemWrapper extends MenuItemWrapperICS {
    public MenuItemWrapper(Context context, CompatMenuItem item) {
        super(context, item);
    }
}
