package Prilator;

/**
 * The shot in flight: position, velocity and colour.
 */
class ThroughBall {

    public long x, y, vx, vy;
    public int Color;
}
