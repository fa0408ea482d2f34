/*
 * Canvas whose repaints leave the screen untouched.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class BlankCanvas extends Canvas {

  /**
   * The game argument is accepted but not kept.
   */
  BlankCanvas(BallGame game) {
  }

  protected final void paint(Graphics g) {
  }

}// end for class BlankCanvas
