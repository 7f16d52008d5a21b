package me.alnerix.imaging.core;

/**
 * The figure a doodle stroke draws: LINE follows the finger, the shapes span from where the stroke
 * starts to where it ends.
 */
public enum DoodleMode {
    /**
     * Freehand; every constant after it is a shape, with its figure noted above it.
     */
    LINE,
    // straight line
    SHAPE1,
    // rectangle outline
    SHAPE2,
    // oval outline
    SHAPE3,
    // arrow
    SHAPE4,
    // filled rectangle
    SHAPE5,
    // filled oval
    SHAPE6,
    // circle outline around the start point
    SHAPE7
}
