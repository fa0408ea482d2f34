/*
 * Draws text with two bitmap fonts cut from horizontal glyph strips, and measures text widths.
 * Each font has three parallel arrays: the character code a glyph matches, its width, and its x
 * position in the strip. One index links all three. drawString finds each character by linear
 * search, copies that slice of the strip and advances a pen. The static measure methods repeat the
 * same advance arithmetic against the small-font tables.
 */
package app.marble;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontRenderer {

    //Small font type character list, width and offset values:

	private static int[] smallFontChars = new int[] { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 
			79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 
			107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 33, 40, 41, 44, 
			46, 45, 39, 34, 124, 92, 47, 61, 37, 35, 36, 126, 43, 60, 62, 63, 58, 59, 91, 93, 
			123, 125, 64, 94, 95, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57 };
	/**
	 * Glyph widths in pixels; drawing and measuring both add 2 pixels of spacing to each one.
	 */
	private static int[] smallFontWidths = new int[] { 5, 4, 4, 4, 4, 4, 4, 4, 5, 3, 
			4, 4, 5, 4, 4, 4, 5, 4, 4, 5, 
			4, 5, 4, 5, 5, 5, 5, 4, 4, 4, 
			4, 4, 4, 4, 3, 3, 4, 4, 5, 4, 
			4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 
			4, 4, 1, 3, 3, 2, 2, 3, 2, 3, 
			1, 5, 5, 5, 5, 5, 4, 5, 4, 4, 
			4, 4, 2, 2, 3, 3, 3, 3, 5, 4, 
			5, 4, 5, 4, 4, 5, 3, 4, 4, 4, 4 };
	/**
	 * Left edge of each glyph in the small strip image, used as the source x of the copied region.
	 */
	private static int[] smallFontOffsets = new int[] { 0, 7, 14, 20, 27, 34, 
			41, 48, 54, 62, 68, 75, 82, 88, 95, 102, 109, 116, 122, 129, 136, 143, 
			150, 156, 163, 170, 177, 184, 190, 197, 204, 211, 218, 224, 231, 238, 
			245, 252, 258, 264, 272, 279, 286, 292, 299, 306, 313, 320, 326, 333, 
			340, 347, 356, 362, 368, 375, 382, 389, 395, 402, 410, 414, 422, 428, 
			435, 443, 450, 457, 464, 470, 477, 484, 492, 499, 506, 512, 519, 526, 
			532, 538, 545, 552, 559, 566, 573, 579, 587, 593, 601, 606, 613 };
	
/**
 * Lookup table for the big font; its code list matches the small one entry for entry, so both
 * fonts share glyph order.
 */
private static int[] bigFontChars = new int[] { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 
		79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 
		107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 33, 40, 41, 44, 
		46, 45, 39, 34, 124, 92, 47, 61, 37, 35, 36, 126, 43, 60, 62, 63, 58, 59, 91, 93, 
		123, 125, 64, 94, 95, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57 };
private static int[] bigFontWidths = new int[] { 9, 9, 10, 10, 9, 8, 10, 9, 1, 6, 
		9, 7, 11, 9, 10, 9, 10, 9, 9, 9, 9, 9, 15, 11, 9, 9, 
		7, 7, 6, 7, 7, 4, 7, 6, 1, 3, 7, 1, 11, 6, 7, 7, 
		7, 4, 6, 4, 6, 7, 11, 7, 7, 7, 1, 3, 3, 1, 1, 4, 
		1, 3, 1, 4, 4, 7, 12, 9, 7, 8, 7, 7, 7, 7, 1, 1, 
		3, 3, 5, 5, 13, 7, 9, 7, 4, 7, 7, 8, 7, 7, 7, 7, 
		7 };

private static int[] bigFontOffsets = new int[] { 0, 14, 28, 44, 59, 73, 86, 
		101, 116, 122, 133, 147, 159, 176, 190, 205, 219, 234, 249, 
		262, 275, 289, 302, 321, 335, 347, 360, 372, 385, 396, 408, 
		419, 427, 440, 451, 456, 464, 475, 482, 498, 509, 521, 533, 
		546, 554, 564, 572, 582, 593, 607, 617, 627, 639, 647, 655, 
		664, 671, 676, 686, 693, 701, 706, 713, 722, 734, 750, 763, 
		774, 788, 800, 812, 824, 836, 844, 851, 857, 864, 872, 882, 
		900, 910, 923, 936, 948, 960, 971, 984, 996, 1009, 1021, 1033 };
	
	/**
	 * Both strips are loaded once per instance and then read by every drawString call.
	 */
	private Image smallFontImage;
	private Image bigFontImage;
	
	public FontRenderer() {
		try {
			// Resource names are resolved from the application's resources; any load exception is
			// dropped, and a field not yet assigned stays null.
			smallFontImage = Image.createImage("/Font-strip.png");
			bigFontImage = Image.createImage("/big-font.png");
		} catch (Exception e) {
		}
	}
	
	/**
	 * fontType 0 selects the small font and 1 the big font; any other value draws nothing. Text is
	 * placed with its top-left corner at the given position.
	 */
	public final void drawString(Graphics g, String stringToDraw, int finalXPosition, int finalYPosition, int fontType) {
		int penX = finalXPosition;
		int glyph;
		int charIdx;
		if (fontType == 0) {
			//small font
		for (charIdx = 0; charIdx < stringToDraw.length(); charIdx++) {
			// A space has no glyph in the table, so it only moves the pen 4 pixels and the search
			// below finds no match for it.
			if (stringToDraw.charAt(charIdx) == ' ') {
				penX += 4;
			}
			// A character absent from the table is skipped without moving the pen.
			for (glyph = 0; glyph < smallFontChars.length; glyph++) {
				if (smallFontChars[glyph] == stringToDraw.charAt(charIdx)) {
					// A colon is matched but neither drawn nor advanced, so it takes no width in
					// the small font.
					if (stringToDraw.charAt(charIdx) != ':') {
						// Copies a region width+2 wide and the full strip height, untransformed,
						// anchored top-left at the pen; e.g. a glyph of width 4 at offset 7 copies
						// strip x 7 to 12 and moves the pen 6 pixels.
						g.drawRegion(smallFontImage, smallFontOffsets[glyph], 0, smallFontWidths[glyph] + 2,
								smallFontImage.getHeight(), 0, penX, finalYPosition, 0);
						penX += smallFontWidths[glyph] + 2;
					}
					break;
				}
			}
		}
		}
		

     
		// Same walk for the big font, with an 8-pixel space; here the colon is drawn like any
		// other glyph.
		if (fontType == 1) {
			//big font
			for (charIdx = 0; charIdx < stringToDraw.length(); charIdx++) {
				if (stringToDraw.charAt(charIdx) == ' ') {
					penX += 8;
				}

				for (glyph = 0; glyph < bigFontChars.length; glyph++) {
					if (bigFontChars[glyph] == stringToDraw.charAt(charIdx)) {
						g.drawRegion(bigFontImage, bigFontOffsets[glyph], 0, bigFontWidths[glyph] + 2,
								bigFontImage.getHeight(), 0, penX, finalYPosition, 0);
						penX += bigFontWidths[glyph] + 2;
						break;
					}
				}
			}
		}
	}

	/**
	 * Sums the same advances as the small-font drawing path: 4 per space and width+2 per matched
	 * character. For example, two glyphs of widths 4 and 5 measure 6 + 7 = 13 pixels.
	 */
	public static int measureString(String text, int fontType) {
		//small font
		int width = 0;
		for(int i = 0; i < text.length(); i++) {
			if(text.charAt(i) == ' ') {
				width+=4;
			}
			for(int i2 = 0; i2 < smallFontChars.length; i2++) {
				if(smallFontChars[i2] == text.charAt(i)) {
					width+=smallFontWidths[i2]+2;
					break;
				}
			}
		}
		return width;
	}

	/**
	 * Single-character form of measureString: 4 for a space, width+2 for a known character, 0 for
	 * anything else.
	 */
	public static int measureChar(char c, int fontType) {
		int width = 0;
			//small font
			if(c==' ') {
				width+=4;
			}
			for(int i2 = 0; i2 < smallFontChars.length; i2++) {
				if(smallFontChars[i2] == c) {
					width+=smallFontWidths[i2]+2;
					break;
				}
			}
		return width;
	}
}
