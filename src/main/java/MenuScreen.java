import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Draws the loading and menu screens of the game on the GameCanvas.

class MenuScreen {
	
	static int screenUnused=0;
	static int screenWidth=0;									//Keeps the screen width
	static int screenHeight=0;									//Keeps the screen height
	static int selectedItem;										//Indicates which menu item is selected 
	GameCanvas game;											//Instance of GameCanvas
	Image logoImage;											//Keeps the logo image
	Image [] cloudImages;										//Keeps the cloud images
	Image [] heartImages;										//Keeps the heart images
	Image soundOnImage;											//Sound on image
	Image soundOffImage;										//Sound off image
	static boolean assetsLoaded=false;							//Indicates if all external resources have been loaded
	int mode;													//Indicates current screen mode
	static String menuItems[]={"Continue","New game","Game controls","High scores","Settings","About","Exit"};
	int menuX;													//Menu X coodinate
	int menuY;													//Menu Y coodinate
	int menuSpacing;											//Menu text spacing
	int cloudX[];												//Cloud X coordinate
	int heartFrame=0;											//Current heart frame											
	String[] aboutLines=new String[10];							//Contains individual lines of the about screen

	public MenuScreen(GameCanvas gc){								//Constructor
		mode=0;
		menuX=45;
		menuY=35;
		menuSpacing=20;
		game=gc;												//Keep the GameCanvas instance		
		screenWidth=game.getWidth();							//Reads screen width
		screenHeight=game.getHeight();							//Reads screen height
		cloudImages=new Image[2];								//Allocate space for the cloud images
		heartImages=new Image[2];
		cloudX=new int[2];										//Allocate space for the cloud positions
		try{																				
			soundOnImage=(Image.createImage("/sound1.png"));	//Load the sound on image
			soundOffImage=(Image.createImage("/sound0.png"));	//Load the sound off image													
			logoImage=(Image.createImage("/logo.png"));			//Load the logo image
			heartImages[0]=(Image.createImage("/heart.png")); 	//Load the heart images
			heartImages[1]=(Image.createImage("/heart.png")); 					
			cloudImages[0]=(Image.createImage("/clouds.png"));	//Load the cloud images
			cloudImages[1]=(Image.createImage("/clouds.png"));
			loadAboutText();									//Load about text
			assetsLoaded=true;	
		}																																						
		catch(Exception e){
			System.out.println("error in GameInterface"+e);
		}	
		// Runs even when loading failed; if the clouds image did not load, cloudImages[1] is null
		// here and getWidth throws.
		for(int i=0;i<2;i++)									//Set initial position for the clouds
			cloudX[i]=i*cloudImages[1].getWidth();	
	}			
	public void drawLoading(Graphics g){										//This method is called to display the loading screen
		g.setColor(0,0,0);												
		g.fillRect(0,0,screenWidth,screenHeight);						
		g.drawImage(logoImage,
				(screenWidth/2)-(logoImage.getWidth()/2), 				//Set the image x, y coordinates
				(screenHeight/2)-(logoImage.getHeight()/2), 
				Graphics.LEFT | Graphics.TOP);
		g.setColor(255,255,255);										//Draw the progress bar background
		g.fillRect(28,170,120,10);
		g.setColor(255,0,0);										//Draw the loading progress
		// Integer division happens first, so with loadTarget 7 each step fills 17 pixels and a
		// full bar is 119, not 120; a loadTarget above 120 gives a width of 0.
		g.fillRect(28,170,(120/GameCanvas.loadTarget)*GameCanvas.loadProgress,10);
		g.setColor(252,255,0);
		g.drawRect(28,170,120,10);
	}
	public void drawIdle(Graphics g){
	}			
	public void drawClouds(Graphics g){										//This method draws the cloud image
		for(int i=0;i<2;i++){												//Draw cloud images
			g.drawImage(cloudImages[i],cloudX[i],0,Graphics.TOP|Graphics.LEFT);
			// Each call scrolls the clouds 7 pixels left, so the scroll speed is tied to the
			// repaint rate.
			cloudX[i]-=7;
		}
		// Once the second cloud reaches the left edge it covers the view alone, so both jump back
		// by one image width and the scroll looks seamless.
		if(cloudX[1]<=0){													//Clouds have completed one full rotation?
			for(int i=0;i<2;i++)											//Go back to initial position for the clouds
				cloudX[i]=i*cloudImages[0].getWidth();	
			return;
		}
	}
	public void drawOverlay(Graphics g){

	}
	public void drawBackground(Graphics g){								//This method draws the menu background
		g.setColor(0,210,255);
		g.fillRect(0, 0, screenWidth, screenHeight);					//Draw menu background    
		drawClouds(g);                                                                              
		g.setColor(255,0,0); 
		g.drawRoundRect(10,10,screenWidth-20,screenHeight-20,10,10);
	}
	public void drawMainMenu(Graphics g){												
		drawBackground(g);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));			//Set text font
		// When Continue is hidden the loop starts at item 1 and every row moves up one slot, so
		// selectedItem counts visible rows, not menuItems indexes.
		for(int i=(GameCanvas.afterGame?0:1);i<7;i++){					//Draw all visible menu texts
			g.setColor(255,255,255); 
			if(GameCanvas.afterGame)
				g.drawString(menuItems[i],menuX,menuY+i*menuSpacing, Graphics.TOP |Graphics.LEFT);
			else
				g.drawString(menuItems[i],menuX,menuY+(i-1)*menuSpacing, Graphics.TOP |Graphics.LEFT);
		}
			// The heart image alternates on every repaint, which animates it.
			heartFrame=heartFrame==0?1:0;
			// The heart's y uses selectedItem directly because selectedItem already counts visible
			// rows.
			g.drawImage(heartImages[heartFrame],menuX-heartImages[0].getWidth()-10,menuY+(selectedItem)*menuSpacing, 
					Graphics.TOP | Graphics.LEFT);			//Draw the heart image    		 
														//Draw the menuitem selection indicator
			g.setColor(64,0,255);
			if(GameCanvas.afterGame){
				g.setColor(223,223,255);
				g.fillRoundRect(menuX-4,menuY+(selectedItem)*menuSpacing-3,100,17,2,2);//Draw the selection box
				g.setColor(64,0,255);		
				g.drawString(menuItems[selectedItem],menuX,menuY+(selectedItem)*menuSpacing,Graphics.TOP | Graphics.LEFT);
			}
			else{
				g.setColor(223,223,255);
				g.fillRoundRect(menuX-4,menuY+(selectedItem)*menuSpacing-3,100,17,2,2);//Draw the selection box
				g.setColor(64,0,255);		
				// Continue is hidden, so visible row n shows menuItems[n+1]; selectedItem must
				// stay from 0 to 5 here.
				g.drawString(menuItems[selectedItem+1],menuX,menuY+(selectedItem)*menuSpacing,Graphics.TOP | Graphics.LEFT);
			}	
	}
	public void drawSettings(Graphics g){												
		drawBackground(g);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));			//Set text font
		int i=0;
		g.setColor(157,255,255);
		g.drawString("Settings",screenWidth/2,30, Graphics.BOTTOM |Graphics.HCENTER);
		g.setColor(255,255,255); 
		heartFrame=heartFrame==0?1:0;
		// The heart is placed one row lower and 5 pixels higher than the option rows, which start
		// 15 pixels lower; with menuSpacing 20, row 0 lands at menuY+15.
		g.drawImage(heartImages[heartFrame],menuX-heartImages[0].getWidth()-10,menuY+((selectedItem+1)*menuSpacing)-5, 
				Graphics.TOP | Graphics.LEFT);			//Draw the heart image    		 
		g.drawString("Sound ",menuX,15+menuY+((i++)*menuSpacing), Graphics.TOP |Graphics.LEFT);
		g.drawString("Reset High scores",menuX,15+menuY+((i++)*menuSpacing), Graphics.TOP |Graphics.LEFT);
		g.drawString("Menu",menuX,15+menuY+((i++)*menuSpacing), Graphics.TOP |Graphics.LEFT);
		g.setColor(255,0,0); 
		if(GameCanvas.soundOn==1)
			g.drawImage(soundOnImage,95,15+menuY, Graphics.TOP | Graphics.LEFT);	
		else
			g.drawImage(soundOffImage,95,15+menuY, Graphics.TOP | Graphics.LEFT);	
	}
	public void drawControls(Graphics g){												
		drawBackground(g);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));			//Set text font
		g.setColor(64,0,255);
		g.drawString("Game controls",screenWidth/2,30, Graphics.BOTTOM |Graphics.HCENTER);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		g.setColor(64,0,255);
		int y=45;
		int y_spacing=17;
		int x=13;
		// pressCount 0 selects the joystick help; any other value selects the number-key help.
		if(game.pressCount==0){
			g.drawString("Joystick ",x+5,y, Graphics.TOP  |Graphics.LEFT);
			g.drawString("Up    - Move Cupid up",x+5,y+=y_spacing, Graphics.TOP  |Graphics.LEFT);
			g.drawString("Down  - Move Cupid down",x+5,y+=y_spacing, Graphics.TOP  |Graphics.LEFT);
			g.drawString("Left  - Move Cupid left",x+5,y+=y_spacing, Graphics.TOP  |Graphics.LEFT);
			g.drawString("Right - Move Cupid right",x+5,y+=y_spacing, Graphics.TOP  |Graphics.LEFT);
			g.drawString("Press - Fire",x+5,y+=y_spacing, Graphics.TOP  |Graphics.LEFT);
			g.drawString("      - Shoot at hearts",x+5,y+=y_spacing, Graphics.TOP  |Graphics.LEFT);
			g.drawString("        to collect them.",x+5,y+=y_spacing, Graphics.TOP  |Graphics.LEFT);
		}
		else{
			g.drawString("Number keys",x+5,y, Graphics.TOP   |Graphics.LEFT);
			g.drawString("2  - Move Cupid up",x+5,y+=y_spacing, Graphics.TOP   |Graphics.LEFT);
			g.drawString("8  - Move Cupid down",x+5,y+=y_spacing, Graphics.TOP  |Graphics.LEFT);
			g.drawString("4  - Move Cupid left",x+5,y+=y_spacing, Graphics.TOP  |Graphics.LEFT);
			g.drawString("6  - Move Cupid right",x+5,y+=y_spacing, Graphics.TOP |Graphics.LEFT);
			g.drawString("5  - Shoot at hearts",x+5,y+=y_spacing, Graphics.TOP  |Graphics.LEFT);
			g.drawString("        to collect them.",x+5,y+=y_spacing, Graphics.TOP  |Graphics.LEFT);
		}
		g.setColor(64,0,255);
		g.drawString("Press joystick",screenWidth/2,196, Graphics.BOTTOM |Graphics.HCENTER);		
	}
	public void loadAboutText(){													//Load the about screen text
		int i=0;
		try{
			InputStream is = this.getClass().getResourceAsStream("/about.txt");
			String cur="";
			byte[] bs=new byte[1];
			// Reads one byte at a time and turns each into a one-character String, so only
			// single-byte characters come out as intended.
			while(is.read(bs)!=-1){
				if(new String(bs).equals("~")){					//'~' ends a line
					// Each '~' stores a line; more than 10 lines overflow aboutLines, and text
					// after the last '~' is dropped.
					aboutLines[i]=cur;
					cur="";
					i++;
					continue;
				}
				cur=cur+new String(bs);
			}
			is.close();	
		}
		catch(IOException ie){
			ie.printStackTrace();
		}
	}		
	public void drawAbout(Graphics g){												
		drawBackground(g);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));			//Set text font
		g.setColor(64,0,255);
		g.drawString("About",screenWidth/2,30, Graphics.BOTTOM |Graphics.HCENTER);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		g.setColor(64,0,255);
		for(int i=0;i<aboutLines.length;i++){
			// Unfilled slots are null, so the first null marks the end of the loaded text.
			if(aboutLines[i]==null)
					break;
			g.drawString(aboutLines[i],20,50+15*i, Graphics.TOP |Graphics.LEFT);
		}			
		g.setColor(64,0,255);
		g.drawString("Press joystick",screenWidth/2,196, Graphics.BOTTOM |Graphics.HCENTER);		
	}
	public void drawHighScores(Graphics g){													
		drawBackground(g);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));			//Set text font
		g.setColor(64,0,255);
		g.drawString("High scores",screenWidth/2,30, Graphics.BOTTOM |Graphics.HCENTER);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		g.setColor(64,0,255);
		g.drawString("Name            Score",40,48, Graphics.TOP   |Graphics.LEFT);
		for(int i=0;i<GameCanvas.highScoreCount;i++){
			// The ""+ prefix turns a null name into the text "null" instead of failing.
			g.drawString(""+game.names[i],40,68+i*(20), Graphics.TOP   |Graphics.LEFT);
			g.drawString(""+game.scores[i],120,68+i*(20), Graphics.TOP   |Graphics.LEFT);
			
		}	
		g.setColor(64,0,255);
		g.drawString("Press joystick",screenWidth/2,196, Graphics.BOTTOM |Graphics.HCENTER);
	}
}
