/*
 * Holds a BlurActivity and a LinearLayout; its empty constructor sets neither.
 */
package com.mibenex.auto.background.fancyBlur;

import android.widget.LinearLayout;

class BlurActivityCapture
{
    BlurActivity activity;
    LinearLayout layout;

    BlurActivityCapture()
    { }
}
