package app.marble;

/**
 * A shot ball: its position, its velocity a frame and its colour, all zero after construction.
 */
public final class Slot {

    int x;
    int y;
    int velX;
    int velY;
    int colour;
    public Slot() {
    }
}
