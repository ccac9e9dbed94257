/*
 * Shows a modal wait dialog with the given text; neither back nor an outside tap closes it, so the
 * caller must dismiss it.
 */
package com.hx.tubanqinzi.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.hx.tubanqinzi.R;

public class MyProcessDialog extends Dialog {
    public MyProcessDialog(Context context, String text){
        super(context, R.style.dialog);
        setContentView(R.layout.progress_dialog);
        TextView textView = (TextView) findViewById(R.id.txt_wait);
        textView.setText(text);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
