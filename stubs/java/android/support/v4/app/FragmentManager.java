// Stand-in for the Android support library's FragmentManager (not served here): works on a
// platform android.app.FragmentManager (an activity's or a fragment's child manager), where each
// support Fragment is present as its FragmentPeer.
package android.support.v4.app;

import java.util.List;

public class FragmentManager {

    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platform.beginTransaction());
    }

    /** The support fragment added under this tag, or null. */
    public Fragment findFragmentByTag(String tag) {
        Fragment found = Fragment.ownerOf(platform.findFragmentByTag(tag));
        if (found == null && tag != null) {
            // The platform answers with the first fragment of that tag, which may be a platform
            // fragment of a library sharing the tag; look for a support one among the others.
            List<android.app.Fragment> added = platform.getFragments();
            for (android.app.Fragment f : added) {
                if (f instanceof FragmentPeer && tag.equals(f.getTag())) {
                    return ((FragmentPeer) f).owner;
                }
            }
        }
        return found;
    }
}
