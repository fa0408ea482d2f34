/*
 * Holds a ball's position, per-frame velocity and color type.
 */
package calrarex;

public final class Sprite {
  long posX; //Position
  long posY;
  long velX; //Speed
  long velY;
  /**
   * 0 draws red, 1 yellow, 2 blue, anything else green.
   */
  int type;
  
}
