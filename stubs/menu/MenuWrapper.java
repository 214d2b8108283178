// Stand-in for appcompat's MenuWrapperICS: a framework Menu over a support menu; hands on to it.
package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuWrapperICS;

public class MenuWrapper extends MenuWrapperICS {
    public MenuWrapper(Context context, MenuModel menu) {
        super(context, menu);
    }
}
