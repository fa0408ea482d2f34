/*
 * Turns a path drawn in an image into coordinate arrays. It counts the non-zero pixels to size xs
 * and ys, starts at the first row whose leftmost pixel is a negative ARGB int (alpha byte of 0x80
 * or more), and walks pixel by pixel: each recognised pixel value gives a one-pixel step in one of
 * eight directions, and any other value ends the walk. Every visited pixel, including the one that
 * ends the walk, is stored shifted by the offsets.
 */
package calrarex;

import javax.microedition.lcdui.Image;

public final class PathFromImage {
    int pointCount = 0;
    int[] xs;
    int[] ys;

    public PathFromImage(Image myImage, int offsetX, int offsetY) {
        int x = 0;
        int y = 0;
        int imgWidth = myImage.getWidth();
        int imgHeight = myImage.getHeight();
        int[] rgbData = new int[imgWidth * imgHeight];
        myImage.getRGB(rgbData, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        //determine the number of points in the path
        for (int index = 0; index < imgWidth * imgHeight; index++) {
            if (rgbData[index] != 0) {
                pointCount++;
            }
        }
        pointCount++;
        xs = new int[pointCount + 2];
        ys = new int[pointCount + 2];
        //find the first row whose leftmost pixel is opaque
        for (; y < imgHeight && rgbData[y * imgWidth] >= 0; y++) {
        }
        int index = 0;

        // The walk has no step limit: it ends only on a pixel value that none of the checks match.
        while (true) {
            int argb = (rgbData[y * imgWidth + x]);
            xs[index] = x + offsetX;
            ys[index] = y + offsetY;
            index++;
            // The step is chosen by exact ARGB equality, so a partly transparent or blended pixel
            // stops the walk.
            if (argb == -16777216) {
                x++;
                continue;
            }
            if (argb == -65536) {
                x++;
                y++;
                continue;
            }
            if (argb == -16776961) {
                y++;
                continue;
            }
            if (argb == -65281) {
                x--;
                y++;
                continue;
            }
            if (argb == -16711936) {
                x--;
                continue;
            }
            if (argb == -1) {
                x--;
                y--;
                continue;
            }
            if (argb == -16711681) {
                y--;
                continue;
            }
            if (argb == -256) {
                x++;
                y--;
                continue;
            }
            break;
        }
        System.out.println(pointCount + " index = " + index);
        xs[pointCount - 1] = -100;
        ys[pointCount - 1] = -100;
        xs[pointCount - 2] = -100;
        ys[pointCount - 2] = -100;

    }
}
