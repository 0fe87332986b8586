/*
 * Text view that shows the bundled bold Roboto face. The shorter constructors chain into the
 * three-argument one with a default style of 0, so the font is set once per view.
 */
package com.torlarix.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torlarix.font.FontLoader;

public class RobotoBoldTextView extends TextView {

    public RobotoBoldTextView(Context context) {
        this(context, null);
    }

    public RobotoBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RobotoBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RobotoBoldTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setFont(null);
    }

    /**
     * Public, so callers can swap in another face; null falls back to the bold asset from
     * FontLoader.
     */
    public void setFont(Typeface typeface) {
        if(typeface == null) {
            this.setTypeface(FontLoader.loadBoldFont(getContext()));
        } else {
            this.setTypeface(typeface);
        }
    }
}
