// Stand-in for the Android support library's ContextCompat (not served here): hands the call on
// to the platform Context.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    protected ContextCompat() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, as the platform answers. */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        // Needs API 23 here, unlike the library, which also works on older platforms.
        return context.checkSelfPermission(permission);
    }
}
