// Stand-in for the Android support library's ActivityCompat (not served here): hands the call on
// to the platform Activity, whose answer arrives in Activity.onRequestPermissionsResult.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
