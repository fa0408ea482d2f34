/*
 * Draws text on an MIDP Graphics by copying glyph slices out of two font strip images, a small
 * font (type 0) and a big font (type 1), and measures text the same way. Each font has three
 * parallel tables: one maps a character code to a glyph index, and that index gives a width and an
 * x offset in the strip. The constructor loads both strips, which drawString then needs.
 * stringWidth and charWidth read only the static tables.
 */
package Prilator;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class mfont {
	
    
        /**
         * Character codes in glyph order: 'A' to 'Z', 'a' to 'z', punctuation, then '0' to '9'.
         * The index where a code is found selects the matching entry of SMALL_FONT_WIDTH and
         * SMALL_FONT_POSITION, so the three arrays must keep the same length and order. Space is
         * not listed; each method treats it as a fixed gap.
         */
        static final int[] SMALL_FONT_CHARACTER = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 33, 40, 41, 44, 46, 45, 39, 34, 124, 92, 47, 61, 37, 35, 36, 126, 43, 60, 62, 63, 58, 59, 91, 93, 123, 125, 64, 94, 95, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57};
        /**
         * Glyph widths in pixels. Every use adds 2, giving both the region copied from the strip
         * and the pen advance. Example: 'A' at index 0 has width 5, so 7 columns are drawn and the
         * pen moves 7.
         */
        static final int[] SMALL_FONT_WIDTH = {
            5, 4, 4, 4, 4, 4, 4, 4, 5, 3,
            4, 4, 5, 4, 4, 4, 5, 4, 4, 5,
            4, 5, 4, 5, 5, 5, 5, 4, 4, 4,
            4, 4, 4, 4, 3, 3, 4, 4, 5, 4,
            4, 4, 4, 4, 4, 4, 4, 4, 4, 5,
            4, 4, 1, 3, 3, 2, 2, 3, 2, 3,
            1, 5, 5, 5, 5, 5, 4, 5, 4, 4,
            4, 4, 2, 2, 3, 3, 3, 3, 5, 4,
            5, 4, 5, 4, 4, 5, 3, 4, 4, 4,
            4};
        /**
         * Left x of each glyph in Font-strip.png, where drawRegion starts copying.
         */
        static final int[] SMALL_FONT_POSITION = {0, 7, 14, 20, 27, 34, 41, 48, 54, 62,
            68, 75, 82, 88, 95, 102, 109, 116, 122, 129,
            136, 143, 150, 156, 163, 170, 177, 184, 190, 197,
            204, 211, 218, 224, 231, 238, 245, 252, 258, 264,
            272, 279, 286, 292, 299, 306, 313, 320, 326, 333,
            340, 347, 356, 362, 368, 375, 382, 389, 395, 402,
            410, 414, 422, 428, 435, 443, 450, 457, 464, 470,
            477, 484, 492, 499, 506, 512, 519, 526, 532, 538,
            545, 552, 559, 566, 573, 579, 587, 593, 601, 606,
            613};

        /**
         * Same code order as the small table, used to index BIG_FONT_WIDTH and BIG_FONT_POSITION.
         */
        static final int[] BIG_FONT_CHARACTER = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 33, 40, 41, 44, 46, 45, 39, 34, 124, 92, 47, 61, 37, 35, 36, 126, 43, 60, 62, 63, 58, 59, 91, 93, 123, 125, 64, 94, 95, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57};
        static final int[] BIG_FONT_WIDTH = {
            9, 9, 10, 10, 9, 8, 10, 9, 1, 6,
            9, 7, 11, 9, 10, 9, 10, 9, 9, 9,
            9, 9, 15, 11, 9, 9, 7, 7, 6, 7,
            7, 4, 7, 6, 1, 3, 7, 1, 11, 6,
	    7, 7, 7, 4, 6, 4, 6, 7, 11, 7, 7, 7,
	    1, 3, 3, 1, 1, 4, 1, 3, 1, 4, 4, 7,
            12, 9, 7, 8, 7, 7, 7, 7, 1, 1, 3, 3,
	    5, 5, 13, 7, 9, 7, 4, 7, 7, 8, 7, 7,
            7, 7, 7};
        /**
         * Left x of each glyph in big-font.png. Example: 'B' at index 1 starts at x 14 and, with
         * width 9, is copied as 11 columns.
         */
        static final int[] BIG_FONT_POSITION = {0, 14, 28, 44, 59, 73, 86, 101, 116, 122, 133, 147, 159, 176, 190, 205, 219, 234, 249, 262, 275, 289, 302, 321, 335, 347, 360, 372, 385, 396, 408, 419, 427, 440, 451, 456, 464, 475, 482, 498, 509, 521, 533, 546, 554, 564, 572, 582, 593, 607, 617, 627, 639, 647, 655, 664, 671, 676, 686, 693, 701, 706, 713, 722, 734, 750, 763, 774, 788, 800, 812, 824, 836, 844, 851, 857, 864, 872, 882, 900, 910, 923, 936, 948, 960, 971, 984, 996, 1009, 1021, 1033};
        Image SMALL_FONT_STRIP;
        Image BIG_FONT_STRIP;
        /**
         * Loads both strips from the JAR root. Any exception is caught and dropped, so a strip
         * whose load fails stays null. If the small load throws first, the big strip is never
         * attempted.
         */
        public mfont()   {

                try {
                        SMALL_FONT_STRIP =Image.createImage("/Font-strip.png");
                        BIG_FONT_STRIP=Image.createImage("/big-font.png");
                }
                catch (Exception e)
                {
                }
        }

	// draws the string glyph by glyph from the font strip images
 public void drawString(Graphics g, String str, int x, int y, int loc,int type) {
        // Pen x, advanced after each glyph; y stays fixed, so the string is drawn on one line.
        int startingLoc = x;

        if(type == 0) {
                for(int i=0; i < str.length() ; i++) {
                        // A space is not in the table, so it only moves the pen by 4 pixels and
                        // the lookup below finds no match.
                        if(str.charAt(i) == ' ') startingLoc += 4;
                            
                        // Linear search of the code table. A character missing from it is skipped
                        // with no advance.
                        j:      for(int j=0 ; j < SMALL_FONT_CHARACTER.length; j++) {
                                if(SMALL_FONT_CHARACTER[j] == str.charAt(i)) {

                                  // A colon is matched here but is neither drawn nor given any
                                  // advance in the small font.
                                  if(str.charAt(i)!=':')  
                                  {
                                    // Copies a band of columns at the full strip height,
                                    // untransformed, with its top-left corner at the pen position.
                                    g.drawRegion(SMALL_FONT_STRIP,SMALL_FONT_POSITION[j],0,SMALL_FONT_WIDTH[j] + 2,SMALL_FONT_STRIP.getHeight(),0, startingLoc, y,0);
                                    startingLoc += SMALL_FONT_WIDTH[j]+2;
                                  }
                                    break j;
                                }
                        }
                }
        }

        // A type other than 0 or 1 draws nothing. The big font draws colons and uses an 8 pixel
        // space.
        if(type == 1) {
                 for(int i=0; i < str.length() ; i++) {

                        if(str.charAt(i) == ' ') startingLoc += 8;
                        for(int j=0 ; j < BIG_FONT_CHARACTER.length; j++) {
                                if(BIG_FONT_CHARACTER[j] == str.charAt(i)) {
                                    g.drawRegion(BIG_FONT_STRIP,BIG_FONT_POSITION[j],0,BIG_FONT_WIDTH[j] + 2,BIG_FONT_STRIP.getHeight(),0, startingLoc, y,0);
                                    startingLoc += BIG_FONT_WIDTH[j]+2;
                                    break;
                                }
                        }
                }
        }

 } //drwstring ends

/**
 * Sums glyph widths + 2 per character, with a space counting 4 in the small font and 8 in the big
 * one, as drawString advances, and returns 0 for a type other than 0 or 1. Example: "Ab" in the
 * small font is (5+2)+(4+2) = 13.
 */
public static int stringWidth(String str, int type) {
        int length = 0;
        if(type == 0)
        {
                for(int i=0; i < str.length() ; i++) {
                        if(str.charAt(i) == ' ') length += 4;

                        for(int j=0; j<SMALL_FONT_CHARACTER.length; j++) {
                                if(SMALL_FONT_CHARACTER[j] == str.charAt(i)) {
                                        length += SMALL_FONT_WIDTH[j] + 2;
                                        break;
                                }
                        }
                }
        }

        if(type == 1)
        {

                for(int i=0; i < str.length() ; i++) {
                        if(str.charAt(i) == ' ') length += 8;

                        for(int j=0; j<BIG_FONT_CHARACTER.length; j++) {
                                if(BIG_FONT_CHARACTER[j] == str.charAt(i)) {
                                        length += BIG_FONT_WIDTH[j] + 2;
                                        break;
                                }
                        }
                }
        }


        return length;

}// String Width ends

/**
 * Width of one character, computed as one step of stringWidth: glyph width plus 2, 4 for a space
 * in the small font or 8 in the big, and 0 for a character not in the table or a type other than 0
 * or 1. Example: 'I' in the big font has width 1, giving 3.
 */
public int  charWidth(char ch , int type){
  
  int length = 0;
  if (type==0) {
  
 if(ch == ' ') length += 4;
                        for(int j=0; j<SMALL_FONT_CHARACTER.length; j++) {
                                if(SMALL_FONT_CHARACTER[j] == ch) {
                                        length += SMALL_FONT_WIDTH[j] + 2;
                                        break;
                                }
                        }
   }
    if(type == 1)
        {

                        if(ch == ' ') length += 8;
        for(int j=0 ; j < BIG_FONT_CHARACTER.length; j++) {
             if(BIG_FONT_CHARACTER[j] == ch) {
                length += BIG_FONT_WIDTH[j] + 2;
                break;
             }
                  }


        }


   return length;
}
} //Font ends
