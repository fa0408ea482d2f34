/*
 * Turns an image into an ordered list of coordinates by walking a path whose pixel colours each
 * give the direction of the next step, storing each point shifted by addX and addY and ending the
 * list with -100 markers.
 */
package Prilator;

import javax.microedition.lcdui.Image;

public class pixelArray
{
	int pixLenth=0;
	int[] pixX;
	int[] pixY;
	
	
	public pixelArray(Image bitmap,int addX,int addY)
	{
		int[] pix;
		
		final int red=0xFFFF0000;
		final int blue=0xFF0000FF;
		final int green=0xFF00FF00;
		final int black=0xFF000000;
		final int white=0xFFFFFFFF;
		
		int index=0;
		int x=0,y=0;
		int mcolor=0xFFFFFFF0;
		
		
		int width=bitmap.getWidth();
		int height=bitmap.getHeight();
		
		pix=new int[(width*height)];
		
		bitmap.getRGB(pix,0,width,0,0,width,height);
		
		// Every pixel whose ARGB value is not zero is counted, and the arrays get that count plus
		// three slots.
		for(int i=0;i<(width*height);i++)
		{
			if(pix[i]!=0)
			  pixLenth+=1;
				
		}	
		
		pixLenth+=1;
		
		pixX=new int[pixLenth+2];
		pixY=new int[pixLenth+2];
		
		
			
		// The walk starts in column 0 at the first row whose pixel is negative, meaning its top
		// alpha bit is set.
		for(y=0;y<height;y++)
		{
			if(pix[y*width]<0)
			{
				mcolor=pix[y*width];
				break;
			}
		}
		
		// Each pixel colour encodes the step to the next pixel of the path
		for(;;)
		{
			mcolor=pix[(y*width)+x];
			
				pixX[index]=x+addX;
				pixY[index]=y+addY;
				index++;
					
			// Black steps right, blue down, green left, cyan up, red down-right, yellow up-right,
			// magenta down-left and white up-left; any other colour ends the walk after recording
			// that pixel.
			if(mcolor==black)
			{
				x++;
			}
			else
			if(mcolor==blue)
			{
				y++;
			}
			else
			if(mcolor==green)
			{
				x--;
			}
			else
			if(mcolor==(green|blue))
			{
				y--;
			}
			else
			if(mcolor==red)
			{
				x++;
				y++;
			}
			else
			if(mcolor==(red|green))
			{
				x++;
				y--;
			}
			else
			if(mcolor==(red|blue))
			{
				x--;
				y++;
			}
			else
			if(mcolor==white)
			{
				x--;
				y--;
			}
			else
					break;
			
		}
		
		
		
		System.out.println(pixLenth+" index = "+index);
		// Both -100 pairs sit at positions derived from the pixel count, not from index.
		pixX[pixLenth-1]=-100;
		pixY[pixLenth-1]=-100;
		
		pixX[pixLenth-2]=-100;
		pixY[pixLenth-2]=-100;
	}
}
