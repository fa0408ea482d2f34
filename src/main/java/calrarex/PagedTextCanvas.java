/*
 * Full-screen canvas that shows a block of text over a background image, wraps it into lines with
 * the mfont renderer and lets the user scroll it with keys or on-screen arrows. layoutText must
 * run first to fill the line array; until then paint shows only the placeholder text. Each paint
 * records in pageEnd how far the page reached and where the arrows sit, and keyPressed and
 * pointerPressed read those values to decide whether scrolling is allowed and whether an arrow was
 * hit. Commands fall back to local fields only when the platform calls throw, and keyPressed then
 * delivers the stored command itself through the stored listener.
 */
package calrarex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Prilator.mfont;

public final class PagedTextCanvas
        extends Canvas {

    /**
     * Placeholder drawn centred until layoutText has produced at least one line.
     */
    private String text = "No Data ";
    private int lineCount;
    /**
     * Index of the first line drawn; layoutText resets it to 0 and the key and pointer handlers
     * move it.
     */
    private int scrollIndex;
    /**
     * Total line count after layoutText, compared with pageEnd to decide whether scrolling down is
     * still possible.
     */
    private int lastPage;
    /**
     * One past the last line drawn by the latest paint, so it only reflects the page as it was
     * last painted.
     */
    private int pageEnd;
    private int imageWidth;
    private int imageHeight;
    private int lineHeight;
    /**
     * Gap added under each line: lineHeight is the font height plus this value, e.g. 13 + 10 = 23
     * px.
     */
    private int margin = 10;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);;
    private int canvasHeight;
    /**
     * These flags select the pressed arrow images; a flag is cleared only when the other direction
     * is pressed.
     */
    private boolean scrollingUp;
    private boolean scrollingDown;
    private Command leftCommand;
    private Command okCommand;
    private CommandListener commandListener;
    private Image backgroundImage;
    private Image overlayImage;
    /**
     * Arrow top-left positions, recomputed on every paint and read by pointerPressed, so before
     * the first paint they hold these initial values.
     */
    private int[] upArrowPos = {
            1, 1};
    private int[] downArrowPos = {
            1, 1};
    private Image upArrowImage;
    private Image downArrowImage;
    private Image upArrowPressedImage;
    private Image downArrowPressedImage;

    private Image titleImage;
    private mfont renderer = new mfont();

    /**
     * The background image must be non-null: its width and height are read here and fix the text
     * area and arrow placement that paint uses.
     */
    public PagedTextCanvas(String title, Image backgroundImage, int width, int height, Image upArrowImage, Image downArrowImage, Image upArrowPressedImage, Image downArrowPressedImage, Image titleImage, Image overlayImage) {
        setFullScreenMode(true);
        lineHeight = font.getHeight() + margin;
        canvasHeight = this.getHeight();
        int canvasWidth = this.getWidth();
        int fontHeight = font.getHeight();
        this.backgroundImage = backgroundImage;
        this.overlayImage = overlayImage;
        imageWidth = this.backgroundImage.getWidth();
        imageHeight = this.backgroundImage.getHeight();
        this.upArrowImage = upArrowImage;
        this.downArrowImage = downArrowImage;
        this.upArrowPressedImage = upArrowPressedImage;
        this.downArrowPressedImage = downArrowPressedImage;
        scrollingUp = false;
        scrollingDown = false;
        this.titleImage = titleImage;
    }

    public final void setTitle(String title) {
    }

    /**
     * Layers are drawn in the order background, centred overlay, title, text, arrows, so each
     * later layer covers the earlier ones.
     */
    public final void paint(Graphics graphics) {
        graphics.setFont(font);

        // draw background
        if (backgroundImage != null) {
            graphics.drawImage(backgroundImage, 0, 0, 0);
        } else {
            graphics.fillRect(0, 0, imageWidth, imageHeight);
        }
        if (overlayImage != null) {
            graphics.drawImage(overlayImage, (this.getWidth() - overlayImage.getWidth()) / 2, (this.getHeight() - overlayImage.getHeight()) / 2, 0);
        }
        // draw title
        final int xc = getWidth() / 2;
        final int titleY = getHeight() / 8;
        final int imgW = backgroundImage.getWidth();
        final int imgH = backgroundImage.getHeight();
        if (titleImage != null) {
            graphics.drawImage(titleImage, (imageWidth - titleImage.getWidth()) / 2, titleY - 20, 0);
        }
        int lys = 65;
        graphics.setFont(font);
        // Before layoutText runs, lineCount is 0 and lines is null, so only the placeholder text
        // is drawn.
        if (lineCount == 0) {
            renderer.drawString(graphics, text, (imageWidth - mfont.stringWidth(text, 0)) / 2, lys + margin / 2 + 5, 0, 0);
        } else {
            // draw all lines
            int lastLine = scrollIndex;
            int ly = lys;
            // Lines are drawn while the next line still ends above 70 px from the image bottom;
            // for a 320 px image and 23 px lines, rows start at 65, 88, and so on up to 226,
            // giving 8 lines, since 249 + 23 is not below 250.
            for (; lastLine < lineCount && ly + lineHeight < imageHeight - 70; lastLine++) {
                renderer.drawString(graphics, lines[lastLine], 30, ly, 0, 1);
                ly += lineHeight;
            }
            // Saved for the scroll handlers: a pageEnd below lineCount means more text lies
            // beneath the page, which also makes the down arrow appear below.
            pageEnd = lastLine;
        }
        // Example with imageWidth 240 and 30 px arrows: up stored at 70 and drawn at 80..110,
        // down stored at 140 and drawn at 130. pointerPressed tests hits with the same offsets of
        // 10.
        upArrowPos[0] = imageWidth / 2 - upArrowImage.getWidth() - 20; // moves to the left
        upArrowPos[1] = imageHeight - 40;
        downArrowPos[0] = imageWidth / 2 + 20;
        downArrowPos[1] = imageHeight - 40;
        // The up arrow only appears once the view has scrolled, and neither arrow appears for a
        // single line.
        if (scrollIndex > 0 && lineCount > 1) {
            if (!scrollingUp) {
                graphics.drawImage(upArrowImage, upArrowPos[0] + 10, upArrowPos[1], Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(upArrowPressedImage, upArrowPos[0] + 10, upArrowPos[1], Graphics.TOP | Graphics.LEFT);
            }
        }
        if (pageEnd < lineCount && lineCount > 1) {
            if (!scrollingDown) {
                graphics.drawImage(downArrowImage, downArrowPos[0] - 10, downArrowPos[1], Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(downArrowPressedImage, downArrowPos[0] - 10, downArrowPos[1], Graphics.TOP | Graphics.LEFT);
            }
        }

    }

    /**
     * A failure of the platform call is ignored; clearing the matching fallback field stops
     * keyPressed from firing a removed command.
     */
    public final void removeCommand(Command command) {
        try {
            super.removeCommand(command);
        } catch (Exception e) {
        }
        if (command == leftCommand) {
            leftCommand = null;
        } else if (command == okCommand) {
            okCommand = null;
        }
    }

    /**
     * The fallback fields are filled only when the platform addCommand throws; BACK, CANCEL and
     * EXIT commands become okCommand, any other type becomes leftCommand.
     */
    public final void addCommand(Command command) {
        try {
            super.addCommand(command);
        } catch (Exception e) {
            int commandType = command.getCommandType();
            if (commandType == Command.BACK ||
                commandType == Command.CANCEL ||
                commandType == Command.EXIT) {
                okCommand = command;
            } else {
                leftCommand = command;
            }
        }
    }

    /**
     * As with addCommand, the listener is kept locally only when the platform call throws, and
     * keyPressed uses that local copy.
     */
    public final void setCommandListener(CommandListener commandlistener) {
        try {
            super.setCommandListener(commandlistener);
        } catch (Exception e) {
            commandListener = commandlistener;
        }
    }
    private String[] lines;

    /**
     * Text wraps at 140 px of mfont width, splitting at spaces or newlines, or mid-word when the
     * line has no space yet.
     */
    public final void layoutText(String s) {
        // line_start marks where the pending, uncommitted text begins; word_width holds the width
        // of text already committed to the current line and line_width the width of the pending
        // text since line_start.
        int line_start = 0;
        int word_width = 0;
        int line_width = 0;
        scrollIndex = 0;
        // Starts with 200 slots; ensureLineCapacity adds room as lineCount grows.
        lines = new String[200];
        lineCount = 0;
        lines[lineCount] = "";
        char[] chars = s.toCharArray();
        // started becomes true once the current line has received a space-terminated word, so an
        // overflow can move the pending word whole to the next line.
        boolean started = false;
        for (int i = 0; i < chars.length; i++) {
            final int w = renderer.charWidth(chars[i], 0);
            line_width += w;
            if (chars[i] == '\r' ||
                chars[i] == '\n') {
                // A line break commits the pending text, opens an empty line and resets both
                // widths; line_start skips the break character, so it is never stored.
                lines[lineCount] += new String(chars, line_start, i - line_start);
                lineCount++;
                ensureLineCapacity(lineCount);
                lines[lineCount] = "";
                word_width = line_width = 0;
                started = false;
                line_start = i + 1;
            } else if (chars[i] == ' ') {
                // A space commits the word plus the space, and word_width is recomputed from the
                // whole line so later overflow checks include it.
                lines[lineCount] += new String(chars, line_start, i - line_start) + " ";
                line_width = 0;
                word_width = mfont.stringWidth(lines[lineCount], 0);
                line_start = i + 1;
                started = true;
            } else if (line_width + word_width > 140) {
                if (started) {
                    // The line already holds whole words, so the pending partial word starts the
                    // new line instead of being split.
                    lineCount++;
                    ensureLineCapacity(lineCount);
                    lines[lineCount] = new String(chars, line_start, i - line_start);
                    started = false;
                } else {
                    // No space yet on this line, so the word is cut just before character i.
                    lines[lineCount] += new String(chars, line_start, i - line_start);
                    lineCount++;
                    ensureLineCapacity(lineCount);
                    lines[lineCount] = "";
                }
                // Character i is now the first pending character, so its width alone restarts
                // line_width, and word_width is measured from whatever the new line already holds.
                line_width = renderer.charWidth(chars[i], 0);
                word_width = mfont.stringWidth(lines[lineCount], 0);
                line_start = i;
            }
        }
        // keep the text after the last space, line break or cut
        lines[lineCount] += new String(chars, line_start, chars.length - line_start);
        // lineCount becomes the number of lines rather than the last index, which paint and the
        // scroll checks rely on.
        lineCount++;
        ensureLineCapacity(lineCount);
        lastPage = lineCount;
    }

    /**
     * This is called before each write to lines[lineCount], so an index equal to the length grows
     * the array by 5 first.
     */
    private void ensureLineCapacity(int newCapacity) {
        if (newCapacity == lines.length) {
            String[] aux = new String[lines.length + 5];
            System.arraycopy(lines, 0, aux, 0, lines.length);
            lines = null;
            lines = aux;
            System.gc();
        }
    }

    public final void keyPressed(int keyCode) {
        // DOWN moves one line only while lastPage exceeds pageEnd, meaning the last paint left
        // lines undrawn; UP stops at 0. The pressed flags switch the arrow images on the repaint
        // at the end.
        if (getGameAction(keyCode) == Canvas.DOWN) {
            scrollingUp = false;
            scrollingDown = true;
            if (lastPage > pageEnd) {
                scrollIndex++;
            }
        } else if (getGameAction(keyCode) == Canvas.UP) {
            scrollingUp = true;
            scrollingDown = false;
            if (scrollIndex > 0) {
                scrollIndex--;
            }
        } else if (keyCode == -7 &&
                okCommand != null &&
                commandListener != null) {
            commandListener.commandAction(okCommand, this);
        }
        repaint();
    }

    public final void pointerPressed(int x, int y) {
        // Hit boxes use the same 10 px offsets that paint applies, with exclusive bounds; an up
        // tap moves back two lines and clamps at 0.
        if (x > upArrowPos[0] + 10 && x < upArrowPos[0] + 10 + upArrowImage.getWidth() && y > upArrowPos[1] && y < upArrowPos[1] + upArrowImage.getHeight()) {
            if (scrollIndex > 0) {
                scrollIndex -= 2;
                if (scrollIndex < 0) {
                    scrollIndex = 0;
                }
            }
            scrollingDown = false;
            scrollingUp = true;
        }
        if (x > downArrowPos[0] - 10 && x < downArrowPos[0] - 10 + downArrowImage.getWidth() && y > downArrowPos[1] && y < downArrowPos[1] + downArrowImage.getHeight()) {
            // A down tap moves two lines whenever the last paint left lines undrawn.
            if (lastPage > pageEnd) {
                scrollIndex += 2;
            }
            scrollingUp = false;
            scrollingDown = true;
        }
        repaint();
    }
}
