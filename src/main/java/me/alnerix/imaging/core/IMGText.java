/*
 * Holds a text sticker's words, colour and orientation as plain mutable fields; being Serializable
 * lets it travel as an Intent extra, which is how the text editor returns it.
 */
package me.alnerix.imaging.core;

import java.io.Serializable;

/**
 * The content of a text sticker: its text, colour and whether it runs vertically.
 */
public class IMGText implements Serializable {
    private String text;
    /**
     * A colour int, not a resource id; the sticker view passes it straight to setTextColor.
     */
    private int color;
    private boolean vertical;

    public IMGText(String text, int color, boolean vertical) {
        this.text = text;
        this.color = color;
        this.vertical = vertical;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}
