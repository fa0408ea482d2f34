/*
 * Holds one slot's index, type, blast and frame; a new slot has type -1.
 */
package game;

public final class Slot {
    public int index;
    int type;
    int blast;
    int frame;

    public Slot() {
        type = -1;
        blast = 0;
    }

}
