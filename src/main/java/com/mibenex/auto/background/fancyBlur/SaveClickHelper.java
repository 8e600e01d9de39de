/*
 * Keeps the SaveClickListener passed to its constructor in a final field.
 */
package com.mibenex.auto.background.fancyBlur;

class SaveClickHelper
{
    final BlurActivity.SaveClickListener listener;

    SaveClickHelper(BlurActivity.SaveClickListener listener)
    {
        this.listener = listener;
    }
}
