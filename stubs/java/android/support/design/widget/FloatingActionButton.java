// Stand-in for the design support library's FloatingActionButton (not served here): an
// ImageButton on a round background in the theme's accent colour.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        boolean ownBackground = a.hasValue(0);
        a.recycle();
        // Only a plain circle in the accent colour is set here, whereas the library's button also
        // draws elevation and reads its size and tint attributes.
        if (!ownBackground) {
            TypedArray t = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(t.getColor(0, 0xFFFF4081));
            t.recycle();
            setBackground(circle);
        }
    }
}
