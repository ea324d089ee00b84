// Stand-in for the PIN entry field of com.poovam:pin-edittext-field, which no registry serves:
// a plain AppCompat EditText (this app's callers only read its text).
package com.poovam.pinedittextfield;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LinePinField extends AppCompatEditText {
    public LinePinField(Context context) {
        super(context);
    }

    public LinePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
