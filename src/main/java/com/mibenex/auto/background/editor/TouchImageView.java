package com.mibenex.auto.background.editor;

/**
 * Holds the brush size that BrushView scales its preview from.
 */
public class TouchImageView {
    /** The base brush size in px. */
    public static float baseBrushSize = 100;
}
