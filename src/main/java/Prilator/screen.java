/*
 * Parses a colon-separated screen description string into the screen's id, type and per-element
 * settings. The constructor fills 30-slot bg and menu_text arrays with fresh objects, then extract
 * reads the id and type and hands the rest to set_menu, which reads each key name and dispatches
 * to one of four set_*_var parsers. All of them share the start and end fields as one cursor into
 * source: each parser expects end on the '=' after its key and leaves it on the ':' ending its
 * entry, so set_menu's next increment lands on the following key.
 */
package Prilator;

public class screen 
{
	public final static int INDEX_IMG_BG=0;
	public final static int INDEX_IMG_TOP=1;
	public final static int INDEX_IMG_BOTTOM=2;

	public final static int INDEX_IMG_LEFT=3;
	public final static int INDEX_IMG_RIGHT=4;

	public final static int INDEX_IMG_LEFT_SEL=5;
	public final static int INDEX_IMG_RIGHT_SEL=6;

	public final static int INDEX_IMG_UP=7;
	public final static int INDEX_IMG_DOWN=8;
	public final static int INDEX_IMG_CENTER=9;
	public final static int INDEX_IMG_CENTER_SEL=10;

	public final static int INDEX_IMG_MENUNODE=11;
	public final static int INDEX_IMG_MENUNODE_SEL=12;

	public final static int INDEX_TEXT_LEFT=13;
	public final static int INDEX_TEXT_RIGHT=14;
	public final static int INDEX_TEXT_CENTER=15;


	public final static int INDEX_IMG_DOWN_SEL=16;
	public final static int INDEX_IMG_UP_SEL=17;

	public final static int INDEX_IMG_MENU=18;
	public final static int INDEX_IMG_FORM=19;

	public final static int INDEX_FORM=20;
	public final static int INDEX_MENU=21;
	
	public final static int INDEX_IMG_FONT1=22;
	public final static int INDEX_IMG_FONT2=23;
	public final static int INDEX_IMG_FONT3=24;
	
	public final static int SCREEN_MENU=1;
	public final static int SCREEN_FORM=2;
	public final static int SCREEN_SPLASH=3;

	public final static int MAX_LENGTH=2000;
		
	
	
	public String screen_id;
	public String screen_type;
	
	
	/**
	 * bg is indexed by the INDEX_* constants, which run from 0 to 24, and menu_text by menu entry
	 * position; both get 30 slots.
	 */
	bg_image bg[];
	_menu_text menu_text[];
	
	
	public String total_nodes;
	public String form_title; 
	public String form_text;

	/**
	 * start marks the first character of the token being read and end the delimiter found after
	 * it; every parser reads and moves both.
	 */
	int start=0,end=0;

	screen(String source)
	{	
		bg=new bg_image[30];
		menu_text=new _menu_text[30];
		
		for(int i=0;i<30;i++)
		{
			bg[i]=new bg_image();
			menu_text[i]=new _menu_text();
		}	
		
		extract(source,0);
	}
	
	private void extract(String source,int depth)
	{
		char temp_str[]=new char[200];
		
		start=0;
		end=0;
		
		// Trace for "s=7:t=SCREEN_FORM:...": the first '=' is at 1, so start is 2 and the ':' at 3
		// yields screen_id "7"; the type is read the same way and trimmed, while screen_id is not.
		end=source.indexOf("=",0);			
		end++;
		start=end;
			
		end=source.indexOf(":",start);
		source.getChars(start,end,temp_str,0);			
		screen_id=new String(temp_str,0,end-start);
			
		end=end+1;			
		start=end;
			
		end=source.indexOf("=",start);
		end=end+1;
		start=end;
			
		end=source.indexOf(":",start);
		source.getChars(start,end,temp_str,0);				
		screen_type=new String(temp_str,0,end-start);	
		screen_type=screen_type.trim();
		
			

		// The three recognised types all get the same parsing; any other type leaves everything
		// after the type unread.
		if(screen_type.compareTo("SCREEN_SPLASH")==0)
		{
			set_menu(source);	
		}
		else
        if(screen_type.compareTo("SCREEN_MENU")==0)
		{
			set_menu(source);			
		}
		else
		if(screen_type.compareTo("SCREEN_FORM")==0)
		{
			set_menu(source);	
		}
	}
	
	void set_menu(String source)
	{
		// current_id is not reset per entry, so an unrecognised key is parsed with the previous
		// key's handler, or the bg_image handler on the first entry.
		int current_id=0;
	
		
		for(;;)
		{
		char temp_char[]=new char[200];
		
		// end sits on the ':' that closed the previous entry, so stepping past it gives the start
		// of the next key; passing the string's end stops parsing.
		end++;
		start=end;
		
		if(end>=source.length())
		{
		  break;
		}
		
		end=source.indexOf("=",start);
		source.getChars(start,end,temp_char,0);			
		// The whole 200-char buffer becomes a string; trim drops the trailing '\0' padding along
		// with spaces, since it strips every char up to ' '.
		String temp_str=new String(temp_char);
		temp_str=temp_str.trim();
		if(temp_str.compareTo("bg_image")==0)
		 current_id=INDEX_IMG_BG;
		else
		if(temp_str.compareTo("top_image")==0)
		 current_id=INDEX_IMG_TOP;
		else
		if(temp_str.compareTo("left_button")==0)
		 current_id=INDEX_IMG_LEFT;
		else
        if(temp_str.compareTo("right_button")==0)
		 current_id=INDEX_IMG_RIGHT;
		else
		if(temp_str.compareTo("left_button_sel")==0)
		 current_id=INDEX_IMG_LEFT_SEL;
		else
		if(temp_str.compareTo("right_button_sel")==0)
		 current_id=INDEX_IMG_RIGHT_SEL;
		else
        if(temp_str.compareTo("center_button")==0)
		 current_id=INDEX_IMG_CENTER;
		else
        if(temp_str.compareTo("center_button_sel")==0)
		 current_id=INDEX_IMG_CENTER_SEL;
		else
        if(temp_str.compareTo("left_text")==0)
		 current_id=INDEX_TEXT_LEFT;
		else
        if(temp_str.compareTo("right_text")==0)
		 current_id=INDEX_TEXT_RIGHT;
		else
        if(temp_str.compareTo("up_arrow")==0)
		 current_id=INDEX_IMG_UP;
		else
        if(temp_str.compareTo("down_arrow")==0)
		 current_id=INDEX_IMG_DOWN;
		else
        if(temp_str.compareTo("up_arrow_sel")==0)
		 current_id=INDEX_IMG_UP_SEL;
		else
        if(temp_str.compareTo("down_arrow_sel")==0)
		 current_id=INDEX_IMG_DOWN_SEL;
		else
        if(temp_str.compareTo("menu_node_sel")==0)
		 current_id=INDEX_IMG_MENUNODE_SEL;
		else
        if(temp_str.compareTo("menu_node")==0)
		 current_id=INDEX_IMG_MENUNODE;
		else
        if(temp_str.compareTo("menu_bg")==0)
		 current_id=INDEX_IMG_MENU;
		else
        if(temp_str.compareTo("form_bg")==0)
		 current_id=INDEX_IMG_FORM;
		else 
		if(temp_str.compareTo("menu")==0)
		{
		 current_id=INDEX_MENU;
		}
		else 
		if(temp_str.compareTo("form")==0)
		{
		 current_id=INDEX_FORM;
		}
		else
	    if(temp_str.compareTo("bottom_image")==0)
		 current_id=INDEX_IMG_BOTTOM;

		switch(current_id)
		{
		case INDEX_IMG_BG:
		{     
		 set_image_var(source,temp_str,INDEX_IMG_BG);
		}
		break;

		case INDEX_IMG_TOP:
		{
		 set_image_var(source,temp_str,INDEX_IMG_TOP);
		}
		break;

		case INDEX_IMG_LEFT:
		{
		set_image_var(source,temp_str,INDEX_IMG_LEFT);
		}
		break;
	
		case INDEX_IMG_RIGHT:
		{
		set_image_var(source,temp_str,INDEX_IMG_RIGHT);
		}
		break;

		case INDEX_IMG_LEFT_SEL:
		{
		set_image_var(source,temp_str,INDEX_IMG_LEFT_SEL);
		}
		break;
	
		case INDEX_IMG_RIGHT_SEL:
		{
		set_image_var(source,temp_str,INDEX_IMG_RIGHT_SEL);
		}
		break;

		case INDEX_IMG_CENTER:
		{
		set_image_var(source,temp_str,INDEX_IMG_CENTER);
		}
		break;

		case INDEX_IMG_CENTER_SEL:
		{
		set_image_var(source,temp_str,INDEX_IMG_CENTER_SEL);
		}
		break;
	
		case INDEX_TEXT_CENTER:
		{
		set_text_var(source,temp_str,INDEX_TEXT_CENTER);
		}
		break;

		case INDEX_TEXT_LEFT:
		{
		set_text_var(source,temp_str,INDEX_TEXT_LEFT);
		}
		break;
	
		case INDEX_TEXT_RIGHT:
		{
		set_text_var(source,temp_str,INDEX_TEXT_RIGHT);
		}
		break;

		case INDEX_IMG_UP:
		{
		set_image_var(source,temp_str,INDEX_IMG_UP);
		}
		break;
	
		case INDEX_IMG_DOWN:
		{
		set_image_var(source,temp_str,INDEX_IMG_DOWN);
		}
		break;

		case INDEX_IMG_UP_SEL:
		{
		set_image_var(source,temp_str,INDEX_IMG_UP_SEL);
		}
		break;

		case INDEX_IMG_DOWN_SEL:
		{
		set_image_var(source,temp_str,INDEX_IMG_DOWN_SEL);
		}
		break;

		case INDEX_IMG_MENUNODE_SEL:
		{
		set_image_var(source,temp_str,INDEX_IMG_MENUNODE_SEL);
		}
		break;

		case INDEX_IMG_MENUNODE:
		{
		set_image_var(source,temp_str,INDEX_IMG_MENUNODE);
		}
		break;

		case INDEX_IMG_MENU:
		{
		set_image_var(source,temp_str,INDEX_IMG_MENU);
		}
		break;

		case INDEX_IMG_FORM:
		{
		set_image_var(source,temp_str,INDEX_IMG_FORM);
		}
		break;

		case INDEX_IMG_BOTTOM:
		{
		set_image_var(source,temp_str,INDEX_IMG_BOTTOM);
		}
		break;

		case INDEX_MENU:
		{
		set_menu_var(source,temp_str,INDEX_MENU);
		}
		break;

		case INDEX_FORM:
		{
		set_form_var(source,temp_str,INDEX_FORM);
		}
		break;
		}
		}
			
	}
	
	void set_text_var(String source,String temp_str,int index_id)
	{
		// Unlike the other parsers the flag is taken with substring and not trimmed, so spaces
		// around it make it differ from "1".
		end=end+1;
		start=end;
		
		end=source.indexOf(",",start);
		temp_str=source.substring(start,end);		
			
		// Only flag "1" reads the value and alignment; for any other flag end jumps to the entry's
		// ':' and bg is left untouched.
		if(temp_str.compareTo("1")==0)
		{
			bg[index_id].text="1";
			
			end=end+1;
			start=end;
			
			end=source.indexOf("=",start);
			end=end+1;
			start=end;
			
			end=source.indexOf(",",start);
			temp_str=source.substring(start,end);		
			
			// text is first set to "1" and then replaced by the value token, so after this branch
			// it holds that value.
			bg[index_id].text=temp_str;
			
			end=end+1;			
			start=end;
			
			
			end=source.indexOf("=",start);
			end=end+1;
			start=end;
			
			end=source.indexOf(":",start);
			temp_str=source.substring(start,end);			
			
			bg[index_id].allign=temp_str;
		}
		else
		{
			end=source.indexOf(":",start);
		}
	}

	void set_menu_var(String source,String temp_str,int index_id)
	{	     
		char temp[]=new char[200];	
		
		end=end+1;
		start=end;
		
		end=source.indexOf(",",start);
		source.getChars(start,end,temp,0);
		
		temp_str=new String(temp);
		temp_str=temp_str.trim();
			
		if(temp_str.compareTo("1")==0)
		{	
			int nn=0;
			char temp_in1[]=new char[200];
			
			bg[index_id].bg_img="1";
			end=end+1;
			start=end;
			
			end=source.indexOf("[",start);
			end=end+1;
			start=end;
			
			end=source.indexOf(",",start);

			source.getChars(start,end,temp_in1,0);
			temp_str=new String(temp_in1);
			temp_str=temp_str.trim();
			// The count after '[' drives the loop: parseInt throws NumberFormatException on a
			// non-numeric count, and a count above 30 runs past menu_text.
			total_nodes=temp_str;
			nn=Integer.parseInt(total_nodes);

			// Each entry is two comma-terminated tokens, node text then handle_id; e.g.
			// "[2,Play,p,Exit,x," fills menu_text[0] with Play and p and menu_text[1] with Exit
			// and x.
			for(int mm=0;mm<nn;mm++)
			{
				char temp_in2[]=new char[200];
				
				end=end+1;
				start=end;

				end=source.indexOf(",",start);
				source.getChars(start,end,temp_in2,0);
				
				temp_str=new String(temp_in2);	
				temp_str=temp_str.trim();				
				menu_text[mm].node=temp_str;
				
				end=end+1;
				start=end;

				end=source.indexOf(",",start);
				
				// A fresh buffer is needed because new String(temp_in2) takes the whole array, and
				// leftover chars from a longer node text would survive trim.
				temp_in2=new char[200];
				source.getChars(start,end,temp_in2,0);
				
				temp_str=new String(temp_in2);	
				temp_str=temp_str.trim();
				menu_text[mm].handle_id=temp_str;
			
			}
			
			// After the last handle_id, one more comma-terminated token is skipped before the key
			// whose value after '=' becomes the alignment.
			end=end+1;
			start=end;
			
			end=source.indexOf(",",start);
			end=end+1;
			start=end;
			
			end=source.indexOf("=",start);
			end=end+1;
			start=end;
			
			end=source.indexOf(":",start);
			
			bg[index_id].allign=source.substring(start,end).trim();
		}
		else
		{
			end=source.indexOf(":",start);
		}
	}

	void set_form_var(String source,String temp_str,int index_id)
	{
		// The 2000-char buffer bounds how long a title or form text getChars can copy.
		char temp[]=new char[2000];
		
		end=end+1;
		start=end;
		
		end=source.indexOf(",",start);
		source.getChars(start,end,temp,0);
		
		temp_str=new String(temp);
		temp_str=temp_str.trim();
		
		if(temp_str.compareTo("1")==0)
		{	
			int nn=0;
				
			bg[index_id].bg_img="1";
			end=end+1;
			start=end;
			
			// end stays on '[' so the loop's first increment starts the title right after it.
			end=source.indexOf("[",start);
			
			
			for(int mm=0;mm<2;mm++)
			{
				end=end+1;
				start=end;

				// The title ends at the first ',' while the body runs to ']', so the body may
				// contain commas but not ']'.
				if(mm==0)
				{
					end=source.indexOf(",",start);
					source.getChars(start,end,temp,0);
		
					// Passing end-start keeps only the chars copied for this token, so the reused
					// buffer's earlier contents do not leak in.
					temp_str=new String(temp,0,end-start);	
					temp_str=temp_str.trim();
					
					form_title=temp_str;
				}
				else
				{
					end=source.indexOf("]",start);
					source.getChars(start,end,temp,0);
		
					temp_str=new String(temp,0,end-start);	
					temp_str=temp_str.trim();
					
					form_text=temp_str;
				}
			
			} 
	
			// end is on ']'; the next '=' after it introduces the alignment, read up to ':'.
			end=end+1;
			start=end;
					
			end=source.indexOf("=",start);
			end=end+1;
			start=end;
			
			end=source.indexOf(":",start);
			source.getChars(start,end,temp,0);		
			temp_str=new String(temp,0,end-start);	
			temp_str=temp_str.trim();
					
			bg[index_id].allign=temp_str;
				
		}
		else
		{
			end=source.indexOf(":",start);
		}
	}

	void set_image_var(String source,String temp_str,int index_id)
	{

		char temp[]=new char[200];	
		
		end=end+1;
		start=end;
		
		end=source.indexOf(",",start);
		
		source.getChars(start,end,temp,0);
		
		temp_str=new String(temp);
		temp_str=temp_str.trim();
		
		if(temp_str.compareTo("1")==0)
		{
			// An image entry with flag "1" sets text to "0" and stores the token after the next
			// '=' as value.
			bg[index_id].text="0";
			
			end=end+1;
			start=end;
			
			end=source.indexOf("=",start);
		
			end=end+1;
			start=end;
			
			end=source.indexOf(",",start);
						
			source.getChars(start,end,temp,0);		
			temp_str=new String(temp,0,end-start);
			temp_str=temp_str.trim();
			
			bg[index_id].value=temp_str;
			
			end=end+1;			
			start=end;
			
			
			end=source.indexOf("=",start);
			end=end+1;
			start=end;
			
			end=source.indexOf(":",start);
			source.getChars(start,end,temp,0);		
			temp_str=new String(temp,0,end-start);	
			temp_str=temp_str.trim();
			
			bg[index_id].allign=temp_str;
		}
		else
		{
			// For any other flag the rest of the entry is skipped to its ':' and bg keeps whatever
			// it held.
			end=source.indexOf(":",start);
		}	
	}
}
