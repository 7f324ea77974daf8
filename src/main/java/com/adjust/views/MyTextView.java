/*
 * An AppCompat text view with the usual three constructors, all ending in the one that reads the
 * CustomTextView styled attributes.
 */
package com.adjust.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import net.lorsalin.allamazing.R;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceType")
    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        a.getString(R.styleable.CustomTextView_customFont);
        a.getBoolean(R.styleable.CustomTextView_customFontBold,false);
        // Returns the TypedArray to its pool; it must not be read after this call.
        a.recycle();
    }

}
