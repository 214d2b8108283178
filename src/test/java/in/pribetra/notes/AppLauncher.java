/*
 * Finds the launcher activity through the package manager and builds it fully. It then walks the
 * decor view tree to print the texts a user would see, and renders the same decor into a PNG file.
 * Native graphics mode is what lets the draw call produce real pixels for the screenshot.
 */
package in.pribetra.notes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as its host does (the MAIN/LAUNCHER activity), prints the screen's texts and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Limiting the query to the app's own package means the match is this app's launcher and
        // not another installed one.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if no activity declares MAIN/LAUNCHER, and only the first match is used.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        // The intent now names its component explicitly, so the activity receives the same intent
        // a real launch would give it.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // asSubclass throws ClassCastException if the declared class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs the lifecycle through to visible, so the decor is laid out and has its size
        // before it is measured and drawn below.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        printTexts(decor);
        // The bitmap takes the decor's laid-out width and height; createBitmap throws if either is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not shown, or that has no visible rectangle on screen, is skipped
        // together with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews are left out, so only labels that carry text are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Recursion goes depth-first in child index order, so the printed order follows the view
        // hierarchy.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
