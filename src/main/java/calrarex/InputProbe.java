package calrarex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas whose paint draws nothing; it is only asked whether the device has pointer events.
 */
final class InputProbe extends Canvas {

  InputProbe(GameCanvas game) {
  }

  protected final void paint(Graphics g) {
  }

}// end for class InputProbe
