/*
 * Text view fixed to the bundled light Roboto face: each constructor calls its own super and then
 * setFont(null).
 */
package com.torlarix.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torlarix.font.FontLoader;

public class RobotoLightTextView extends TextView {

    public RobotoLightTextView(Context context) {
        super(context);
        setFont(null);
    }

    public RobotoLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(null);
    }

    public RobotoLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont(null);
    }

    /**
     * Private and only called with null, so the light asset from FontLoader is always applied.
     */
    private void setFont(Typeface typeface) {
        if(typeface == null) {
            this.setTypeface(FontLoader.loadLightFont(getContext()));
        } else {
            this.setTypeface(typeface);
        }
    }
}
