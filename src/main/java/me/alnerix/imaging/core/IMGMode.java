package me.alnerix.imaging.core;

/**
 * What a touch on the canvas does: nothing, draw, or (with text and picture stickers) only move stickers.
 */
public enum IMGMode {
    NONE,
    /**
     * The only mode in which a touch draws on the canvas.
     */
    DOODLE,
    TEXT,
    PIC
}
