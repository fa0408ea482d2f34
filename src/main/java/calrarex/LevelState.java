package calrarex;

/**
 * previous starts at -1 and count at 0; value and mark start at 0.
 */
public final class LevelState {
    public int value;
    int previous = -1;
    int count = 0;
    int mark;


}
