/*
 * Runs the settings entries chosen by code: 0 shares a promotional text, 1 opens the app's store
 * listing, 2 opens the developer's store page, and any other code opens the privacy policy page.
 * Each case gets its Context from the owning SettingsFragment at click time.
 */
package app.notes.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import in.pribetra.notes.MainActivity;
import in.pribetra.notes.R;

public final class SettingsClickListener implements View.OnClickListener {
    // Which settings entry this listener serves
    public final int action;
    public final SettingsFragment owner;

    public SettingsClickListener(SettingsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Shares a text/plain message through the system chooser. The app name is the subject,
            // and the text links the store page for MainActivity.packageName.
            case 0 -> {
                Context context = owner.context;
                String appPackage = MainActivity.packageName;
                String subject = context.getResources().getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The text/plain type lets any app that accepts plain text appear in the chooser.
                intent.setType("text/plain");
                String text = "Save your important notes on the \"Notes+\" App\n\nhttps://play.google.com/store/apps/details?id="
                        + appPackage;
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser makes the system show the app picker each time instead of using a
                // remembered default.
                context.startActivity(Intent.createChooser(intent, "Sharing is Caring"));
            }
            case 1 -> {
                Context context = owner.context;
                // This case takes the package from context.getPackageName(), while the share text
                // uses MainActivity.packageName.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app installed, open the store page in a browser
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            }
            case 2 -> {
                Context context = owner.context;
                // As for code 1: the store app first, the store page in a browser without one.
                Uri uri = Uri.parse("market://dev?id=YOUR_DEVELOPER_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
                }
            }
            default -> {
                Context context = owner.context;
                // The page opens in whichever app handles an https view intent.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://notes-app.example/p/privacy-policy-for-notes-android-app.html"));
                context.startActivity(intent);
            }
        }
    }
}
