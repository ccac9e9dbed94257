// Stand-in for the AppCompat library's ContextThemeWrapper (not served here): the video players
// test a view's context against this class (and then unwrap it with getBaseContext()) when
// looking for the hosting AppCompatActivity; it is the platform ContextThemeWrapper.
package android.support.v7.view;

/**
 * The library's class extends ContextWrapper, not the platform class.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
