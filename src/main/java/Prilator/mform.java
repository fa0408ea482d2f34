/*
 * Shows a block of text full screen, one page at a time, with up and down arrows to scroll.
 * setMessage first splits the text into lineStr, wrapping by small-font widths. paint then draws
 * lines from startLine in the big font until the area above height - 70 is full, and records the
 * first undrawn line in lineEnd. keyPressed and pointerPressed move startLine by comparing lineEnd
 * with endLine, then repaint. Arrow positions for touch are set only by paint, and soft commands
 * are kept locally only when the Canvas command methods throw.
 */
package Prilator;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreNotOpenException;

public class mform extends Canvas

{

        /**
         * Starting capacity of lineStr; checkLength adds 5 slots whenever the line count reaches
         * the array length.
         */
        final static int ARRAY_SIZE = 200;

        final static int PAINT_WIDTH = 300;

        int form_state = 0;

        int tip_rarr_x = 0, tip_larr_x = 0;

        String defaultStr = "No Data ";

        String temp_str[] = null;

        String temp_hold[] = null;

        int up_x = 0, up_y = 0, dn_x = 0, dn_y = 0,menu_node_count=0;

        main mnu = null;

        /**
         * lineCount and endLine hold the number of wrapped lines, startLine the first line
         * painted, and lineEnd the first line paint could not fit. width and height come from the
         * background image, not the canvas.
         */
        int lineCount, startLine, endLine, lineEnd, curIndex, lft_x, rt_x, lft_y, width, height, strHeight, tickerHeight, spaceHeight = 10, endCount;

        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        int maxy = getHeight(), maxx = getWidth();

        int displacing = maxy / 21;

        int hg = font.getHeight();

        boolean frm_search = false;

        boolean up_flag = false, down_flag = false, lft_flg = false, right_flg = false;

        int currentY = 70;

        Command leftCommand;

        Command rightCommand;

        /**
         * Listener fired by the right soft key; it is only set when Canvas.setCommandListener
         * throws.
         */
        CommandListener parent;

        static Image back;

        Image backImg, mbase;

        int id;

        public int form_morex = 0, form_morey = 0, form_moredx = 0, form_moredy = 0;

        /**
         * {x, y} of the up and down arrow areas, written by paint and read by pointerPressed;
         * until the first paint both hold {1, 1}.
         */
        public int upkey[] = { 1, 1 }, downkey[] = { 1, 1 };

        Image detail_bg;
        Image upArrow, uponsel, dnonsel, downArrow, bar, btm_bar, home, home_sel, more, more_sel, left_arr, right_arr;
        Image upsel, downsel, help, stupid_img;

        String stupid_str;

        int Page_cnt = 0;

        mfont fstrip;

        String title;

        String lineStr[] = null;

        MIDlet mid;

        /**
         * bg must be non-null, because its width and height become the drawing area. The bar
         * argument is kept as mbase, the image paint centres on screen, not in the bar field.
         */
        public mform(String str, Image bg, int id, int state, Image up, Image down, Image upsel, Image downsel, Image help, Image bar)
                        throws IOException, RecordStoreNotOpenException

        {

                fstrip = new mfont();

                this.setFullScreenMode(true);

                title = str;

                this.id = id;

                this.form_state = state;

                // Line pitch for paint: the small system font height plus 10 pixels of gap.
                strHeight = font.getHeight() + spaceHeight;

                this.backImg = bg;

                this.mbase = bar;

                width = backImg.getWidth();

                height = backImg.getHeight();

                this.upArrow = up;

                this.downArrow = down;

                this.upsel = upsel;

                this.downsel = downsel;

                this.help = help;

                up_x = width / 3;

        }

        public void setTitle(String str)
        {
                this.title = str;
        }

        public void paint(Graphics g)

        {

                // currentY here is a local starting at 65 for the first text line, separate from
                // the field of the same name.
                int lastPara = 20, currentY = 65, i;
                int x = 0, y = 0, dx = 0, dy = 0;

                g.setFont(font);

                if (backImg != null)

                        g.drawImage(backImg, 0, 0, 0);

                else

                        g.fillRect(0, 0, width, height);

                if (mbase != null)

                        g.drawImage(mbase, (getWidth() - mbase.getWidth()) / 2, (getHeight() - mbase.getHeight()) / 2,
                                        0);

                x = getWidth() / 8;
                y = getHeight() / 8;

                dx = backImg.getWidth() / 8 * 6;
                dy = backImg.getHeight() / 8 * 6;

                if (bar != null) {
                }

                if (help != null)
                        g.drawImage(help, (width - help.getWidth()) / 2, y - 20, 0);

                g.setFont(font);

                // lineCount is 0 only before setMessage runs, so the placeholder is drawn centred
                // in the small font. setMessage always leaves lineCount at least 1.
                if (lineCount == 0)

                        fstrip.drawString(g, defaultStr, (width - fstrip.stringWidth(defaultStr, 0)) / 2, currentY + spaceHeight / 2 + 5,
                                        lastPara, 0);

                else {

                        for (i = startLine; i < lineCount;)

                        {

                                // A line is drawn only if it ends above height - 70. Example: with
                                // height 320 and strHeight 22, lines start at 65, 87 and so on up
                                // to 219. The next would end at 263, past 250, so eight lines fit.
                                if ((currentY + strHeight) < (height - 70))

                                        fstrip.drawString(g, lineStr[i], 30, currentY, lastPara, 1);

                                else

                                        break;

                                currentY = currentY + strHeight;

                                i++;

                        }

                        // lineEnd equals lineCount when all remaining lines fit. keyPressed and
                        // the down arrow compare it with endLine to decide whether scrolling down
                        // is possible.
                        lineEnd = i;

                }

                // Recomputed on every paint: each arrow sits 20 pixels from the centre and 40
                // pixels above the bottom. The images are drawn 10 pixels nearer the centre than
                // these points, and pointerPressed applies the same offsets.
                upkey[0] = width / 2 - upArrow.getWidth() - 20;
                upkey[1] = height - 40;
                downkey[0] = width / 2 + 20;
                downkey[1] = height - 40;
                // The up arrow shows only when earlier lines are scrolled off, and the down arrow
                // only when lines remain after lineEnd.
                if (startLine > 0)

                {
                        if (lineCount > 1)
                        {
                                if (!up_flag)

                                        g.drawImage(upArrow, upkey[0] + 10, upkey[1], g.TOP | g.LEFT);

                                else

                                        g.drawImage(upsel, upkey[0] + 10, upkey[1], g.TOP | g.LEFT);

                                up_y = height - 40;
                        }

                }

                if (lineEnd < lineCount)

                {
                        if (lineCount > 1)
                        {
                                if (!down_flag)

                                        g.drawImage(downArrow, downkey[0] - 10, downkey[1], g.TOP | g.LEFT);

                                else

                                        g.drawImage(downsel, downkey[0] - 10, downkey[1], g.TOP | g.LEFT);

                        }

                }

                tip_larr_x = width / 3;

                up_x = width / 3;

        }

        /**
         * Removes the command through the Canvas, ignoring any exception, and clears whichever
         * local soft-command slot held c.
         */
        public void removeCommand(Command c) {

                try {super.removeCommand(c);} catch(Exception e) {}
    if(c == leftCommand) {
                    leftCommand = null;
    }else if(c == rightCommand) {
                    rightCommand = null;
    }
        }

        /**
         * If the Canvas call throws, the command is kept locally instead. BACK, CANCEL or EXIT
         * goes to rightCommand, which the right soft key fires; any other type goes to
         * leftCommand.
         */
        public void addCommand(Command c) {
                try
                {
                    super.addCommand(c);
                }
    catch(Exception e)
    {
        int type  = c.getCommandType();

        if(type == Command.BACK || type == Command.CANCEL || type == Command.EXIT)
                {
                    rightCommand = c;
                }
                else
                {
                    leftCommand = c;
                }
    }
        }

        public void setCommandListener(CommandListener c) {
                try {super.setCommandListener(c);} catch(Exception e) {
    parent = c;
                }
        }

        public int getbig(int m1, int m2, int m3) {
                // get big will return the biggest of three numbers
                int big = 0;

                // Ties keep the earlier argument; example: getbig(3, 7, 5) gives 7.
                if (m1 >= m2)
                        big = m1;
                else
                        big = m2;

                if (m3 > big)
                        big = m3;

                return big;

        }

        /**
         * Wraps by small-font widths with a 140 pixel limit. cnt marks the start of text not yet
         * copied into lineStr, curWidth is the width the current line already holds, and tempWidth
         * is the width of the word in progress. A carriage return or a line feed each ends a line,
         * so a CR LF pair leaves an empty line between. Example: "ab", a line feed, then "cd"
         * gives the lines "ab" and "cd" and lineCount 2.
         */
        public void setMessage(String str) {
                int tempWidth = 0, curWidth = 0, cnt = 0;
                int stdLen = 140;
                startLine = 0;
                lineStr = new String[ARRAY_SIZE];
                lineCount = 0;
                lineStr[lineCount] = "";
                char data[];
                data = str.toCharArray();
                boolean space = false;

                int i = 0;
                for (i = 0; i < data.length; i++) {
                        tempWidth += fstrip.charWidth(data[i], 0);

                        if (data[i] == '\r' || data[i] == '\n') {
                                lineStr[lineCount] += new String(data, cnt, i - cnt);
                                lineCount++;
                                // Called after every increment, so index lineCount is inside the
                                // array before it is written.
                                checkLength(lineCount);
                                lineStr[lineCount] = "";
                                curWidth = tempWidth = 0;
                                space = false;

                                cnt = i+1;
                        } else if (data[i] == ' ') {
                                // The word and its trailing space join the line, curWidth is
                                // remeasured, and the next word starts at zero width.
                                lineStr[lineCount] += new String(data, cnt, i - cnt) + " ";
                                curWidth = fstrip.stringWidth(lineStr[lineCount], 0);
                                tempWidth = 0;
                                cnt = i + 1;
                                space = true;

                        } else if (tempWidth + curWidth > stdLen) {
                                // On overflow with a space earlier on the line, the pending word,
                                // up to but not including data[i], moves to a new line. With no
                                // space, the long run is cut just before data[i]. Either way
                                // data[i] begins the next pending text. Example: a lowercase
                                // letter of width 4 takes 6 pixels, so an unbroken run of them
                                // splits after 23, since 24 would reach 144.
                                if (space) {
                                        lineCount++;
                                        checkLength(lineCount);
                                        lineStr[lineCount] = new String(data, cnt, i - cnt);
                                        space = false;
                                } else {
                                        lineStr[lineCount] += new String(data, cnt, i - cnt);
                                        lineCount++;
                                        checkLength(lineCount);
                                        lineStr[lineCount] = "";
                                }
                                tempWidth = fstrip.charWidth(data[i], 0);
                                curWidth = fstrip.stringWidth(lineStr[lineCount], 0);
                                cnt = i;
                        }
                }
                // keep the text after the last space or line break
                lineStr[lineCount] += new String(data, cnt, data.length - cnt);
                // Counts the final line even when it is empty; endLine records the total for
                // scrolling.
                lineCount++;
                checkLength(lineCount);
                endLine = lineCount;
        }
        public void checkLength(int lineCount) {
                // Grows only when full. Example: at 200 lines the array becomes 205 slots, keeping
                // the existing entries.
                if (lineCount == lineStr.length) {
                        String temp[] = new String[lineStr.length + 5];
                        System.arraycopy(lineStr, 0, temp, 0, lineStr.length);
                        lineStr = null;
                        lineStr = temp;
                        System.gc();
                }
        }

        public void keyPressed(int keyCode) {
                // Down scrolls one line only while lines remain past the last one drawn; up stops
                // at 0. Either key sets the arrow highlight even when nothing moves.
                if (getGameAction(keyCode) == Canvas.DOWN) {
                        up_flag = false;
                        down_flag = true;
                        if (endLine > lineEnd) {
                                startLine++;
                        }
                } else if (getGameAction(keyCode) == Canvas.UP) {
                        up_flag = true;
                        down_flag = false;
                        if (startLine > 0) {
                                startLine--;
                        }
                } else if (keyCode == -7) // right soft key
                {
                        if (rightCommand != null) {
                                if (parent != null) {
                                        parent.commandAction(rightCommand, this);
                                }
                        }

                }
                repaint();
        }

        /**
         * True when (x, y) is strictly inside the rectangle at (a, b) with width r and height s.
         * Edges do not count, so check_touch(10, 5, 0, 0, 10, 10) is false.
         */
        public boolean check_touch(int x, int y, int a, int b, int r, int s)

        {

                if (x > a && x < (a + r))

                        if (y > b && y < (b + s)) return true;

                return false;

        }

        /**
         * Hit tests use the arrow rectangles paint last placed. A tap on the up arrow scrolls back
         * two lines, clamped at 0. A tap on the down arrow scrolls forward two lines while lines
         * remain past lineEnd.
         */
        public void pointerPressed(int x, int y) {
                if (x > (upkey[0] + 10) && x < (upkey[0] + 10 + upArrow.getWidth()) && y > upkey[1] && y < (upkey[1] + upArrow.getHeight())) {
                        if (startLine > 0) {
                                startLine -= 2;
                                if (startLine < 0) {
                                        startLine = 0;
                                }
                        }

                        down_flag = false;
                        up_flag = true;
                }

                if (x > (downkey[0] - 10) && x < (downkey[0] - 10 + downArrow.getWidth()) && y > downkey[1] && y < (downkey[1] + downArrow.getHeight())) {
                        if (endLine > lineEnd) {
                                startLine += 2;

                        }

                        up_flag = false;
                        down_flag = true;
                }

                repaint();
        }

        /**
         * Index of the first space in str, or -1 when there is none or str is empty.
         */
        int getIndex(String str) {

                for (int i = 0; i < str.length(); i++) {
                        if (str.charAt(i) == ' ')
                        {
                                return i;
                        }
                }
                return -1;
        }
        public void set_imgstr(String s,Image s1)
        {
                this.stupid_img=s1;
                this.stupid_str=s;
        }

}
