/*
 * Word-wraps a text into lines, paints one page of them over a background image with an optional
 * logo and title image, and scrolls the page by keys or by taps on two arrow images. layoutText
 * fills lines and lineCount; until it runs, paint shows only the placeholder message. paint
 * records visibleEnd and the arrow positions, which keyPressed and pointerPressed then read, so
 * scroll limits and tap areas follow the last painted frame. Commands go to the Canvas first, and
 * are kept and fired from soft keys here only when that call throws.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Prilator.mfont;

public final class PagedTextCanvas extends Canvas {

    private String message;
    private int lineCount;
    /**
     * Index in lines of the first line painted; scrolling changes it and layoutText resets it to
     * 0.
     */
    private int topLine;
    /**
     * Copy of lineCount taken at the end of layoutText; scrolling down is allowed only while it
     * exceeds visibleEnd.
     */
    private int lastLine;
    /**
     * Written by paint on each frame; the key and tap handlers read the value left by the last
     * paint.
     */
    private int visibleEnd;
    /**
     * Width and height of the background image, used as the layout bounds for text and arrows
     * instead of the canvas size.
     */
    private int imageWidth;
    private int imageHeight;
    private int lineHeight;
    private int margin;
    private Font font;
    private int canvasHeight;
    /**
     * Choose the pressed image for each arrow; the last scroll direction sets one true and the
     * other false.
     */
    private boolean scrollUpActive;
    private boolean scrollDownActive;
    /**
     * Held only when Canvas.addCommand threw; key code -6 fires leftCommand and -7 fires
     * rightCommand.
     */
    private Command leftCommand;
    private Command rightCommand;
    /**
     * Listener that keyPressed calls for those commands; set only when Canvas.setCommandListener
     * threw.
     */
    private CommandListener commandListener;
    private Image background;
    private Image logo;
    /**
     * {x, y} of the arrow's top-left corner, recomputed in every paint.
     */
    private int[] upButtonPos = {1, 1};
    private int[] downButtonPos = {1, 1};
    private Image upButton;
    private Image downButton;
    private Image upButtonPressed;
    private Image downButtonPressed;
    private Image titleImage;
    private mfont painter;
    /**
     * Wrapped lines; capacity may exceed lineCount, and only indices below lineCount are filled.
     */
    private String[] lines;

    /**
     * The background must not be null, as its size is read here; text appears only after
     * layoutText is called.
     */
    public PagedTextCanvas(String text, Image background, int canvasWidth, int canvasHeight,
            Image scrollUp, Image ScrollDown, Image scrollUpSelected, Image scrollDownSelected, Image titleImage,
            Image image) {
        message = "No Data ";
        margin = 10;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.canvasHeight = getHeight();
        getWidth();
        font.getHeight();
        scrollUpActive = false;
        scrollDownActive = false;
        lines = null;
        painter = new mfont();
        setFullScreenMode(true);
        // Row pitch is font height plus margin, e.g. a 14-pixel font gives 14 + 10 = 24.
        lineHeight = font.getHeight() + margin;
        this.background = background;
        logo = image;
        imageWidth = this.background.getWidth();
        imageHeight = this.background.getHeight();
        upButton = scrollUp;
        downButton = ScrollDown;
        upButtonPressed = scrollUpSelected;
        downButtonPressed = scrollDownSelected;
        this.titleImage = titleImage;
    }


    /**
     * Empty override, so a title passed to this canvas is neither stored nor drawn.
     */
    public final void setTitle(String text) {
    }

    public final void paint(Graphics g) {
    	int y = 65;
        g.setFont(font);
        if(background != null){
	        g.drawImage(background, 0, 0, 0);
        }else{
        	g.fillRect(0, 0, imageWidth, imageHeight);
        }
        if(logo != null){
        	// The logo is centred on the canvas, shifted 3 pixels down.
        	g.drawImage(logo, (getWidth()-logo.getWidth())/2, (getHeight()-logo.getHeight())/2 + 3, 0);
        }
        getWidth();
        // The title image's top edge sits 20 pixels above an eighth of the canvas height, e.g.
        // height 320 gives y1 = 40 and a top edge at 20.
        int y1 = getHeight()/8;
        background.getWidth();
        background.getHeight();
        if (titleImage != null) {
			g.drawImage(
					titleImage,
					(imageWidth - titleImage.getWidth())/2,
					(y1-20),
					0);
		}
        g.setFont(font);
        if (this.lineCount == 0) {
            // With no laid-out lines, the placeholder is centred horizontally using its mfont
            // width.
            painter.drawString(g, message, (imageWidth - mfont.stringWidth(message, 0))/2,65 + this.margin/2+5, 0, 0);
        } else {
            int i = this.topLine;
            // Rows start at y = 65, x = 69, and stop before a row would come within 70 pixels of
            // the background bottom; e.g. imageHeight 320 and lineHeight 24 allow rows at 65
            // through 209, seven rows, so visibleEnd becomes topLine + 7 unless lineCount is
            // reached first.
            for (; (i < this.lineCount) && (y + this.lineHeight < imageHeight - 70); i++) {
                painter.drawString(g, lines[i], 69, y, 0, 1);
                y += this.lineHeight;
            }
            // index of the first line that did not fit on screen
            this.visibleEnd = i;
        }

        // The arrows sit 80 pixels above the background bottom, 20 pixels either side of its
        // centre; anchor 20 is TOP | LEFT.
        this.upButtonPos[0] = imageWidth/2 - this.upButton.getWidth() - 20;
        this.upButtonPos[1] = imageHeight - 80;
        this.downButtonPos[0] = imageWidth/2 + 20;
        this.downButtonPos[1] = imageHeight - 80;

        // The up arrow is drawn only when lines are hidden above the page.
        if ((this.topLine > 0) && (this.lineCount > 1)) {
            if (!this.scrollUpActive) {
                g.drawImage(this.upButton, upButtonPos[0], upButtonPos[1], 20);
            } else {
                g.drawImage(this.upButtonPressed, upButtonPos[0], upButtonPos[1], 20);
            }
        }

        // The down arrow is drawn only when the page stopped before the last line.
        if ((visibleEnd < lineCount) && (lineCount > 1)) {
            if (!this.scrollDownActive) {
                g.drawImage(this.downButton, downButtonPos[0], downButtonPos[1], 20);
            } else {
                g.drawImage(this.downButtonPressed, downButtonPos[0], downButtonPos[1], 20);
            }
        }
    }

    /**
     * The Canvas call's exception is swallowed; the matching locally held command, if any, is
     * cleared either way.
     */
    public final void removeCommand(Command cmd) {
        try {
            super.removeCommand(cmd);
        } catch (Exception ex) {
        }
        if (cmd == this.leftCommand) {
            this.leftCommand = null;
        } else if (cmd == this.rightCommand) {
            this.rightCommand = null;
        }
    }

    /**
     * Keeps the command locally only when the Canvas refuses it: CANCEL, BACK and EXIT take the
     * right soft key, and any other type takes the left.
     */
    public final void addCommand(Command cmd) {
        try {
            super.addCommand(cmd);
        } catch (Exception ex) {
            int type;
            if (((type = cmd.getCommandType()) == Command.CANCEL) || (type == Command.BACK) || (type == Command.EXIT)) {
                this.rightCommand = cmd;
            } else {
                this.leftCommand = cmd;
            }
        }
    }

    public final void setCommandListener(CommandListener cl) {
        try {
            super.setCommandListener(cl);
        } catch (Exception ex) {
            this.commandListener = cl;
        }
    }

    /**
     * Splits text into lines whose mfont width stays within 130, breaking at spaces where it can.
     * wordWidth sums the characters since the last space or cut, currentLineWidth is the width of
     * the line so far, and lastCol marks the first character not yet copied into a line. wordWrap
     * is true once the current line holds a word ended by a space, so an overflowing word can move
     * whole to the next line.
     */
    public final void layoutText(String text) {
        int i = 0;
        int wordWidth = 0;
        int currentLineWidth = 0;
        int lastCol = 0;
        boolean wordWrap = false;
        this.topLine = 0;
        // Starts with room for 200 lines; growLines adds more as needed.
        this.lines = new String[200];
        this.lineCount = 0;
        this.lines[this.lineCount] = "";
        char[] c = text.toCharArray();
        for (i = 0; i < c.length; i++) {
            wordWidth += painter.charWidth(c[i], 0);

            // \r and \n each end a line, so a \r\n pair also leaves an empty line.
            if ((c[i] == '\r') || (c[i] == '\n')) {
                lines[this.lineCount] += new String(c, lastCol, i - lastCol);
                this.lineCount++;
                growLines(this.lineCount);
                this.lines[this.lineCount] = "";
                currentLineWidth = 0;
                wordWidth = 0;
                wordWrap = false;
                lastCol = i + 1;
            } else if (c[i] == ' ') {
                lines[this.lineCount] +=
                        new String(c, lastCol, i - lastCol) + " ";
                lastCol = i + 1;
                wordWidth = 0;
                // The line width is remeasured from the stored text after each space.
                currentLineWidth = mfont.stringWidth(lines[this.lineCount], 0);
                wordWrap = true;
            } else if (wordWidth + currentLineWidth > 130) {

                // The word so far moves to a new line and c[i] stays pending, since lastCol is set
                // to i below.
                if (wordWrap) {
                    this.lineCount++;
                    growLines(this.lineCount);
                    this.lines[lineCount] =
                            new String(c, lastCol, i - lastCol);
                    wordWrap = false;
                } else {
                    lines[this.lineCount] +=
                            new String(c, lastCol, i - lastCol);
                    this.lineCount++;
                    growLines(this.lineCount);
                    this.lines[lineCount] = "";
                }
                // Counting restarts from c[i], the first character not yet copied.
                wordWidth = painter.charWidth(c[i], 0);
                currentLineWidth = mfont.stringWidth(lines[this.lineCount], 0);
                lastCol = i;
            }

        }
        // Keeps the text after the last space, line break or cut, then counts the last line, so
        // lineCount becomes the number of lines.
        lines[this.lineCount] += new String(c, lastCol, c.length - lastCol);
        this.lineCount++;
        growLines(this.lineCount);
        this.lastLine = this.lineCount;
    }


    /**
     * Grows the array by 5 slots when dst reaches its length; since lineCount rises by one before
     * each call, every overflow is caught, e.g. index 200 enlarges 200 slots to 205.
     */
    private void growLines(int dst) {
        if (dst == this.lines.length) {
            String[] tmp = new String[this.lines.length + 5];
            System.arraycopy(this.lines, 0, tmp, 0, this.lines.length);
            this.lines = null;
            this.lines = tmp;
            System.gc();
        }
    }

    public final void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == DOWN) {
        	System.out.println("______________DOWN");
            this.scrollUpActive = false;
            this.scrollDownActive = true;
            if (this.lastLine > this.visibleEnd) {
                this.topLine++;
            }
        } else if (getGameAction(keyCode) == UP) {
        	System.out.println("______________UP");
            this.scrollUpActive = true;
            this.scrollDownActive = false;
            if (this.topLine > 0) {
                this.topLine--;
            }
        } else if (keyCode == -6) {
            if (leftCommand != null) {
                if (this.commandListener != null) {
                    this.commandListener.commandAction(this.leftCommand, this);
                }
            }

        } else if (keyCode == -7) {
            if (this.rightCommand != null) {
                if (this.commandListener != null) {
                    this.commandListener.
                            commandAction(this.rightCommand, this);
                }
            }
        }
        repaint();
    }

    public final void pointerPressed(int x, int y) {

        // Tap areas are the arrow rectangles from the last paint, and the strict comparisons
        // exclude their edges.
        if ((x > upButtonPos[0]) &&
                (x < upButtonPos[0] + upButton.getWidth()) &&
                (y > upButtonPos[1]) &&
                (y < upButtonPos[1] + upButton.getHeight())) {
            if (topLine > 0) {
                // The up arrow steps two lines, clamped at 0, e.g. topLine 1 becomes 0.
                topLine -= 2;
                if (topLine < 0) {
                    topLine = 0;
                }
            }
            scrollDownActive = false;
            scrollUpActive = true;
        }
        if ((x > downButtonPos[0]) &&
                (x < downButtonPos[0] + downButton.getWidth()) &&
                (y > downButtonPos[1]) &&
                (y < downButtonPos[1] + downButton.getHeight())) {
            // The down arrow steps two lines when any line lies past the last painted page.
            if (lastLine > visibleEnd) {
                topLine += 2;
            }
            scrollUpActive = false;
            scrollDownActive = true;
        }
        repaint();
    }

}
