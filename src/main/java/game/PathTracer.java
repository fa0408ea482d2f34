/*
 * Builds the point arrays pathX and pathY in the constructor from a colour-coded image, with every
 * point shifted by (x, y). pixelCount, set from the image, sizes the arrays and places the two
 * -100 entries written when tracing ends.
 */
package game;

import javax.microedition.lcdui.Image;

/**
 * Traces a pixel path from a colour-coded image.
 *
 */
public final class PathTracer {
    int pixelCount; //number of non-transparent pixels, plus one
    /**
     * Positions of the path, filled from index 0.
     */
    int[] pathX;
    int[] pathY;

    public PathTracer(Image image, int x, int y) {
        pixelCount = 0;
        int index = 0;
        int width = image.getWidth();
        int height = image.getHeight();

        int pixels[] = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        // Counts every pixel whose ARGB value is non-zero, including partly transparent ones.
        for (int p = 0; p < width * height; p++) {
            if (pixels[p] != 0) {
                pixelCount++;
            }
        }

        System.out.println("========" + pixelCount + "==================");

        int col = 0;
        int row = 0;

        pixelCount++;

        // e.g. 3 non-zero pixels give pixelCount 4 and arrays of 6 entries.
        pathX = new int[pixelCount + 2];
        pathY = new int[pixelCount + 2];

        // the path starts at the first opaque pixel of the left column
        for (row = 0; row < height; row++) {
            // A negative ARGB int has an alpha of 0x80 or more; the scan starts at row 0.
            if (pixels[row * width] < 0x00000000) {
                break;
            }
        }

        // each pixel's colour gives the direction to the next pixel of the path
        while (true) {
            int color = pixels[row * width + col];

            pathX[index] = col + x;
            pathY[index] = row + y;
            index++;

            // Straight steps: 0xff000000 moves right, 0xff0000ff down, 0xff00ff00 left and
            // 0xff00ffff up.
            if (color == 0xff000000) {
                col++;
            } else if (color == 0xff0000ff) {
                row++;
            } else if (color == 0xff00ff00) {
                col--;
            } else if (color == 0xff00ffff) {
                row--;
            } else if (color == 0xffff0000) {
                col++;
                row++;
            } else if (color == 0xffffff00) {
                col++;
                row--;
            } else if (color == 0xffff00ff) {
                col--;
                row++;
            } else if (color == 0xffffffff) {
                col--;
                row--;
            } else {
                // Any other colour, including 0, ends the trace after that pixel has been
                // recorded; -100 is then written at pixelCount - 2 and pixelCount - 1.
                System.out.println(pixelCount + " index = " + index);
                pathX[pixelCount - 1] = -100;
                pathY[pixelCount - 1] = -100;
                pathX[pixelCount - 2] = -100;
                pathY[pixelCount - 2] = -100;
                return;
            }
        }


    }
}
