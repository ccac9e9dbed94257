/*
 * A Dialog subclass whose three constructors only pass their arguments to Dialog's matching
 * constructors, adding no behavior of its own.
 */
package com.hx.tubanqinzi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class VideoDialog extends Dialog {

    public VideoDialog(Context context) {
        super(context);
    }
    public VideoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    protected VideoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
