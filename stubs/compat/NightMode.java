// Stand-in for the support library's night-mode switch; hands on to the real AppCompatDelegate.
package compat;

import androidx.appcompat.app.AppCompatDelegate;

public final class NightMode {

    public static void setDefaultNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
