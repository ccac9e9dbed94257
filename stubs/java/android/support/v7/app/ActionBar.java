// Stand-in for the AppCompat library's ActionBar (not served here): passes hide/show on to the
// activity's platform android.app.ActionBar.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    /** Nothing to set: the platform bar shows and hides at once here. */
    public void setShowHideAnimationEnabled(boolean enabled) {
    }

    public void hide() {
        platform.hide();
    }

    public void show() {
        platform.show();
    }
}
