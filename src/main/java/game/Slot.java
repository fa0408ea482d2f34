package game;

public final class Slot {
    public int position;
    int lastIndex;
    int hits;
    int limit;

    public Slot() {
        // -1 is outside every array index, so it cannot match a real position.
        lastIndex = -1;
        hits = 0;
    }

}
