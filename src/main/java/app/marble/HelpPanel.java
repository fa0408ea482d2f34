package app.marble;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that draws a scrolling text list over a background, with its own arrows and
 * soft-key handling.
 */
public final class HelpPanel extends Canvas {
	int itemCount; // counts the number of items in the list
	int scrollOffset; // the scroll offset
	int maxScroll;
	private int visibleEnd; // index just past the last visible item on the current page
	private String emptyMessage = "No Data ";

	private Image background;
	private int backgroundWidth;
	private int backgroundHeight;

	private int lineHeight; // the height of each item in pixels
	private int lineSpacing = 10; // the number of pixels to be spaced apart
	// from the item above or below it
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	private int canvasHeight = getHeight(); // height of the Canvas

	private boolean upHighlighted; // up arrow highlighted
	private boolean downHighlighted; // down arrow highlighted

	private Command leftCommand; // left soft key command

	private Command rightCommand; // right soft key command

	private CommandListener commandListener; // receives the soft key commands

	private int[] upArrowPos = { 1, 1 }; // up arrow
	private int[] downArrowPos = { 1, 1 }; // down arrow
	String[] items = null; // the items themselves will be stored in this array
	private Image upArrow;

	private Image downArrow;
	private Image upArrowPressed;

	private Image downArrowPressed;
	private Image titleImage;
	private Image overlay;

	private FontRenderer renderer=new FontRenderer();

	public HelpPanel(final String HelpPageTitle, final Image bg,
			final int shadowColor, final int textColor, Image upArrow,
			Image downArrow, Image upArrowPressed, Image downArrowPressed,
			Image titleImage, Image overlay) {

		setFullScreenMode(true);

		// Row pitch is the font height plus 10 pixels, e.g. a 14-pixel font gives 24-pixel rows.
		this.lineHeight = (this.font.getHeight() + this.lineSpacing);

		this.background = bg;
		this.overlay = overlay;
		this.backgroundWidth = this.background.getWidth();
		this.backgroundHeight = this.background.getHeight();

		this.upArrow = upArrow;
		this.downArrow = downArrow;
		this.upArrowPressed = upArrowPressed;
		this.downArrowPressed = downArrowPressed;
		this.titleImage = titleImage;
	}

	/** Titles are ignored. */
	public final void setTitle(final String title) {
	}

	/** Called when a key is pressed. */

	public final void keyPressed(final int keyCode) {

		if (this.getGameAction(keyCode) == Canvas.DOWN) {
			this.upHighlighted = false;
			this.downHighlighted = true;
			// visibleEnd is only set by paint, so scrolling depends on at least one paint having
			// run.
			if (this.maxScroll > visibleEnd)
				this.scrollOffset++;

		} else if (this.getGameAction(keyCode) == Canvas.UP) {
			this.upHighlighted = true;
			this.downHighlighted = false;
			if (this.scrollOffset > 0)
				this.scrollOffset--;

		} else if (keyCode == -6) {
			// Key code -6 fires the left command and -7 the right one, and only when a listener
			// was stored by the setCommandListener fallback.
			if (this.leftCommand != null && this.commandListener != null)
				this.commandListener.commandAction(this.leftCommand, this);

		}

		else if (keyCode == -7) {
			if (this.rightCommand != null && this.commandListener != null)
				this.commandListener.commandAction(this.rightCommand, this);

		}

		this.repaint(); // force repaint

	}

	/** The override method to paint in Canvas class. */
	public final void paint(final Graphics g) {
		g.setFont(this.font);
		if (this.background != null)
			g.drawImage(this.background, 0, 0, 0);
		else
			g.fillRect(0, 0, this.backgroundWidth, this.backgroundHeight);
		if (this.overlay != null)
			g.drawImage(this.overlay,
					(this.getWidth() / 2) - (this.overlay.getWidth() / 2),
					(this.getHeight() / 2) - (this.overlay.getHeight() / 2), 0);

		int x = (this.getWidth() / 2);
		final int y = (this.getHeight() / 8);
		final int imageWidth = this.background.getWidth();
		final int imageHeight = this.background.getHeight();
		if (this.titleImage != null) {
			g.drawImage(this.titleImage, (this.backgroundWidth - this.titleImage
					.getWidth())
					/ 2, y - 20, 0);
		}

		g.setFont(this.font);

		// check if there are any available items
		if (this.itemCount == 0) {
			renderer.drawString(g,
					this.emptyMessage,
				(this.backgroundWidth - FontRenderer.measureString(
									this.emptyMessage, 0)) / 2, 65
									+ (this.lineSpacing / 2) + 5, 0);
		} else {
			// check if we have all items to display
			int scrollerY = 65; // top of the text area
			int j = this.scrollOffset;
			// to count items in the current page, in order to identify
			// which item is the last visible item on the current page,
			// and set visibleend to that value +1
			int bottomMargin = 70;
			// Rows start at y 65 and stop before backgroundHeight minus 70. With a 320-pixel
			// background and 24-pixel rows, seven rows fit, at y 65 to 209.
			while (j < this.itemCount) {
				if (scrollerY + this.lineHeight < (this.backgroundHeight - bottomMargin)) {
					// if this isn't the last item, render it
					renderer.drawString(g, this.items[j],
							107, scrollerY,
							1 );
					scrollerY += this.lineHeight;
					j++;
				} else { // we must have rendered all items on this page
					break;
				}
			}
			// Index just past the last drawn row; the key and pointer handlers and the down arrow
			// read it.
			this.visibleEnd = j;
		}

		// Both arrows sit 80 pixels above the background's bottom edge, 20 pixels to either side
		// of its centre.
		int upArrowY = this.backgroundHeight - 80;
		final int widthAdd = 20;
		upArrowPos[0] = ((this.backgroundWidth / 2) - this.upArrow.getWidth())
				- widthAdd;
		upArrowPos[1] = upArrowY;
		downArrowPos[0] = (this.backgroundWidth / 2) + widthAdd;
		downArrowPos[1] = upArrowY;
		// The up arrow shows only when scrolled past the first item and the list has more than one
		// item.
		if ((this.scrollOffset > 0) && (this.itemCount > 1)) {
			if (!this.upHighlighted)
				g.drawImage(this.upArrow, upArrowPos[0], upArrowPos[1],
						Graphics.TOP | Graphics.LEFT);
			else
				g.drawImage(this.upArrowPressed, upArrowPos[0], upArrowPos[1],
						Graphics.TOP | Graphics.LEFT);

		}

		if ((this.visibleEnd < this.itemCount) && (this.itemCount > 1)) {
			if (!this.downHighlighted)
				g.drawImage(this.downArrow, downArrowPos[0], downArrowPos[1],
						Graphics.TOP | Graphics.LEFT);
			else
				g.drawImage(this.downArrowPressed, downArrowPos[0],
						downArrowPos[1], Graphics.TOP | Graphics.LEFT);

		}

	}

	public final void removeCommand(final Command command){
		try {
			super.removeCommand(command);
		} catch (Exception e) {
		}
		// Clearing the stored slot stops the soft key from firing a removed command.
		if (command == this.leftCommand)
			this.leftCommand = null;
		else if (command == this.rightCommand)
			this.rightCommand = null;
	}

	/**
	 * If the platform rejects the command, it is kept for soft keys. EXIT, CANCEL and BACK go
	 * right, all other types left.
	 */
	public final  void addCommand( Command command)
	{ 
		try {
			super.addCommand(command);
			return;
		} catch (Exception e) {
			final int type = command.getCommandType();

			if (type == Command.EXIT || type == Command.CANCEL
					|| type == Command.BACK)
				this.rightCommand = command;
			else
				this.leftCommand = command;
		}
	}

	public final void setCommandListener( CommandListener l)
	{ 
		try {
			super.setCommandListener(l);
		} catch (Exception e) {
			this.commandListener = l;
		} 
	}

	/**
	 * The caller passes the current item count; a full array grows by five slots, keeping order.
	 */
	public final void growItems( final int count){
		if (count == this.items.length) {
			final String[] newItems = new String[this.items.length + 5];
			System.arraycopy(this.items, 0, newItems, 0, this.items.length);
			this.items = null; 
			
			this.items = newItems;
			System.gc();
		}
	}

	/**
	 * Hit areas are twice the arrow image size from the positions set in the last paint. A tap
	 * moves two items, and the up step is clamped at 0.
	 */
	public final void pointerPressed(final int x, final int y) {
		// up arrow
		if ((x > this.upArrowPos[0])
				&& (x < (this.upArrowPos[0] + (this.upArrow.getWidth() << 1)))
				&& (y > this.upArrowPos[1])
				&& (y < (this.upArrowPos[1] + (this.upArrow.getHeight() << 1)))) {
			if (this.scrollOffset > 0) {
				this.scrollOffset -= 2;
				if (this.scrollOffset < 0)
					this.scrollOffset = 0;
			}
			this.downHighlighted = false;
			this.upHighlighted = true;
		}

		// down arrow
		if ((x > this.downArrowPos[0])
				&& (x < (this.downArrowPos[0] + (this.downArrow.getWidth() << 1)))
				&& (y > this.downArrowPos[1])
				&& (y < (this.downArrowPos[1] + (this.downArrow.getHeight() << 1)))) {
			if (this.maxScroll > visibleEnd)
				this.scrollOffset += 2;
			this.upHighlighted = false;
			this.downHighlighted = true;
		}

		this.repaint(); // force repaint

	}

}
