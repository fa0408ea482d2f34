/*
 * Builds the track from a map image. The count of non-zero pixels sizes the coordinate arrays. The
 * walk starts in column 0 at the first row whose pixel is negative as an int, and each visited
 * pixel value picks the next step, so pathX and pathY hold one offset point per step.
 */
package app.marble;

import javax.microedition.lcdui.Image;

public final class PathMap {

    int pathLength;
    int[] pathX;
    int[] pathY;

    public PathMap(Image image, int offsetX, int offsetY) {
        pathLength = 0;
        int startCol = 0;
        int startRow = 0;
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, startCol, startRow, width, height);

        for (int i = 0; i < width * height; i++) {
            if (pixels[i] != 0) {
                pathLength++;
            }
        }

        // One extra entry plus two spare slots. The entries at pathLength-2 and pathLength-1 are
        // set to -100 at the end, so a bead parked there is drawn off screen.
        pathLength++;
        this.pathX = new int[pathLength + 2];
        this.pathY = new int[pathLength + 2];

        int index = 0;
        while (startRow < height && pixels[startRow * width] >= 0) {
            startRow++;
        }

        // each pixel colour of the map gives the direction of the next path step
        int colour = 0;
        int row = startRow;
        int column = startCol;
        while (true) {
            colour = pixels[row * width + column];
            pathX[index] = column + offsetX;
            pathY[index] = row + offsetY;
            index++;

            // Each of the eight recognised values moves one pixel, straight or diagonal. Any other
            // value ends the walk after that pixel is recorded.
            if (colour == -16777216) {
                column++;
            } else if (colour == -16776961) {
                row++;
            } else if (colour == -16711936) {
                column--;
            } else if (colour == -16711681) {
                row--;
            } else if (colour == -65536) {
                column++;
                row++;
            } else if (colour == -256) {
                column++;
                row--;
            } else if (colour == -65281) {
                column--;
                row++;
            } else if (colour == -1) {
                column--;
                row--;
            } else {
                break;
            }
        }

        System.out.println(pathLength + " index = " + index);

        pathX[pathLength - 1] = -100;
        pathY[pathLength - 1] = -100;
        pathX[pathLength - 2] = -100;
        pathY[pathLength - 2] = -100;
    }
}
