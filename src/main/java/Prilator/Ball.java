package Prilator;

/**
 * One slot of the chain on the path. A ballColor of -1 marks an empty slot.
 */
class Ball {

    public int index;
    public int ballColor = -1;
    public int destroy = 0;
    public int counter;
}
