// Stand-in for the support library's activity base: the real AppCompatActivity under the name the app uses.
package compat;

import androidx.appcompat.app.AppCompatActivity;

public class FragmentHost extends AppCompatActivity {
}
