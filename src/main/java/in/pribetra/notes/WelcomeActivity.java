/*
 * Runs a three-slide introduction and then hands over to MainActivity. A boolean preference, true
 * by default, marks the first launch. Opening the main screen writes it as false, so later
 * launches skip the slides. Paging and the two buttons are handled by adapter and listener classes
 * that each receive this activity.
 */
package in.pribetra.notes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import state.StateHolder;

import ui.PageClickListener;
import ui.PageChangeListener;
import ui.SlidePagerAdapter;

public class WelcomeActivity extends AppCompatActivity {

    public ViewPager slidePager;
    public int[] slideLayouts;
    public StateHolder prefsHelper;
    public Button nextButton, skipButton;
    public static final int PRIVATE_MODE = 0;
    /**
     * Created with the instance, before onCreate, so it already holds this activity when it is
     * registered on the pager.
     */
    public final PageChangeListener pageChangeListener = new PageChangeListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefsHelper = new StateHolder(this);
        // finish() does not return from onCreate. On a repeat launch, the rest of the setup below
        // still runs on the finishing activity.
        if (!((SharedPreferences) prefsHelper.value).getBoolean("IsFirstTimeLaunch", true)) {
            openMainActivity();
            finish();
        }

        // These flags let the layout extend under the status bar, which is made transparent
        // further down.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_welcome);

        slidePager = findViewById(R.id.slidePager);
        LinearLayout dotsLayout = findViewById(R.id.linearLayout);
        nextButton = findViewById(R.id.button);
        skipButton = findViewById(R.id.skipButton);

        // Three slides: page positions 0, 1 and 2 map to these layouts in this order.
        slideLayouts = new int[]{
                R.layout.slide_one,
                R.layout.slide_two,
                R.layout.slide_three};

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        SlidePagerAdapter slideAdapter = new SlidePagerAdapter(this);
        slidePager.setAdapter(slideAdapter);
        slidePager.addOnPageChangeListener(pageChangeListener);

        nextButton.setOnClickListener(new PageClickListener(this,0));
        skipButton.setOnClickListener(new PageClickListener(this,1));
    }

    public final void openMainActivity() {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) prefsHelper.editor;
        editor.putBoolean("IsFirstTimeLaunch", false);
        // commit writes synchronously, so the flag is already stored when MainActivity starts.
        editor.commit();
        Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
