// Stand-in for the AppCompat library's AppCompatActivity (not served here): a FragmentActivity
// whose support action bar is the platform action bar of its window (none with a NoActionBar theme).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    /** The action bar, or null when the theme has none (the video players check for null). */
    public ActionBar getSupportActionBar() {
        // Unlike the library, this uses only the platform bar.
        android.app.ActionBar platform = getActionBar();
        if (platform == null) {
            return null;
        }
        if (supportActionBar == null) {
            supportActionBar = new ActionBar(platform);
        }
        return supportActionBar;
    }
}
