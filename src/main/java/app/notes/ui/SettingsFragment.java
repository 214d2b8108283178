/*
 * Builds the settings screen: it shows the installed version name and attaches a
 * SettingsClickListener with codes 0 to 3 to the share, rate, more-apps and privacy entries.
 */
package app.notes.ui;

import base.BaseFragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.pribetra.notes.R;

public final class SettingsFragment extends BaseFragment {

    /**
     * Must be set before onCreateView, which uses it right away for the package lookup.
     */
    public Context context;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.settings_screen, container, false);

        TextView version = view.findViewById(R.id.versionNumber);
        // If the lookup throws NameNotFoundException, the trace is printed and the version view
        // keeps its layout text.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version.setText(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        view.findViewById(R.id.shareApp).setOnClickListener(new SettingsClickListener(this, 0));
        view.findViewById(R.id.rateApp).setOnClickListener(new SettingsClickListener(this, 1));
        view.findViewById(R.id.moreApps).setOnClickListener(new SettingsClickListener(this, 2));
        view.findViewById(R.id.privacyPolicy).setOnClickListener(new SettingsClickListener(this, 3));
        return view;
    }
}
