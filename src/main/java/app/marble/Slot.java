package app.marble;

/**
 * Five package-visible ints, all zero after construction.
 */
public final class Slot {

    int first;
    int second;
    int third;
    int fourth;
    int fifth;
    public Slot() {
    }
}
