package calrarex;

/**
 * One token of the stream: its path index, its colour type (-1 for an empty slot), its blast
 * frame and its animation frame.
 */
public final class LevelState {
    public int index;
    int type = -1;
    int blast = 0;
    int frame;


}
