// Stand-in for the Android support library's FragmentTransaction (not served here): records the
// operations on a platform android.app.FragmentTransaction, with each support Fragment's peer.
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction platform;

    FragmentTransaction(android.app.FragmentTransaction platform) {
        this.platform = platform;
    }

    /** Adds the fragment's view into the container with this id. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        platform.add(containerViewId, fragment.peer);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        platform.add(containerViewId, fragment.peer, tag);
        return this;
    }

    /** Adds a fragment without a view. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        platform.add(fragment.peer, tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        platform.remove(fragment.peer);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        platform.hide(fragment.peer);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        platform.show(fragment.peer);
        return this;
    }

    /** Runs the operations on the next pass of the main looper; throws once the state is saved. */
    public int commit() {
        return platform.commit();
    }

    public int commitAllowingStateLoss() {
        return platform.commitAllowingStateLoss();
    }
}
