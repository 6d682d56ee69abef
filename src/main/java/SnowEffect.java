import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 *  Animates snow on the PlayGame canvas.
 */
class SnowEffect implements Runnable{

	PlayGame pcanvas;						// PlayGame canvas
	volatile Thread thread;					// Animation thread
	Random rand;							// Random number generator
	int ptr;								// Frame counter
	long stm;
	int px[];								// Particle x coordinate
	int py[];								// Particle y coordinate
	int numParticles;						// Number of particles being animated
	int wind;								// Simulated wind speed
	int windSpeed;							// Wind direction animation value
	int sleep;								// Animation frame delay
	/**
	 * initParticles
	 *  Creates and initializes the particles.
     *  @return void
	 */
	public void initParticles(){			// Random particle positions
		
		rand=new Random();					// Random number generator
		numParticles=50;					// Number of particles to be animated
		sleep=10;							// Sleep 10 msec between frames

		px=new int[numParticles];			// Array of particle x coordinates
		py=new int[numParticles];			// Array of particle y coordinates
		
		for(int i=0;i<numParticles;i++){	// Place the particles randomly
			// nextInt can be negative, so the remainder lies between -(wd/2-1) and wd/2-1 and x
			// ends up anywhere from 1 to wd-1.
			px[i]=rand.nextInt()%(pcanvas.screenWidth/2)+pcanvas.screenWidth/2;
			py[i]=rand.nextInt()%(pcanvas.screenHeight/2)+pcanvas.screenHeight/2;
		}

		ptr=0;								// Current frame counter starts at 0
		
	}
	
	/**
	 * start
	 *  Creates a new thread and starts the thread.
     *  @return void
	 */
	public void start(){
		if(thread==null){
			thread=new Thread(this);
			thread.start();
		}
	}
	
	/**
	 * stop
	 *  Stops the animation thread.
     *  @return void
	 */
	public void stop(){
		// run checks this field and exits its loop on its next wake-up, about 10 ms later.
		thread=null;
	}
	
	
	/**
	 * run
	 *  Sleeps in a loop until the animation is stopped.
     *  @return void
	 */
	public void run(){
		// The loop only sleeps; particles move in drawSnow, once per repaint.
		while(thread!=null){
			try{
				Thread.sleep(sleep);
			}catch(InterruptedException e){ break; }
		}
	}
	
	int p=0;								// Wind animation counter
	int st=0;								// Current wind state
	
	/**
	 * drawSnow
	 *  Draws the snow particles.
	 *  @param g Graphics object used for paining.
	 * 	@return void
	 */
	public void drawSnow(Graphics g){		// Draw the snow
		
		g.setColor(255,255,255);
		
		
		for(int i=0;i<numParticles;i++){
			g.fillArc(px[i],py[i],2,1,0,360);
			// The remainder adds a jitter of -1, 0 or 1 on top of the wind.
			px[i]+=rand.nextInt()%2+wind;
			// 5+(-5..5) spans 0..10, and dividing by 5 gives 0, 1 or 2, so each particle falls 1
			// to 3 pixels per frame.
			py[i]+=1+(5+rand.nextInt()%6)/5;
			if(px[i]>=pcanvas.screenWidth)px[i]=0;
			if(px[i]<0)px[i]=pcanvas.screenWidth-1;
			if(py[i]>=pcanvas.screenHeight||py[i]<0){		// Particle dropped off this object
				// abs keeps the new x within 0 to wd-1.
				px[i]=Math.abs(rand.nextInt()%pcanvas.screenWidth);
				py[i]=0;
			}
			
		}
		
		// Wind changes only above level 1, and p is never increased here, so it changes only if p
		// is advanced elsewhere.
		if(PlayGame.level>1){
			if(st==0&&p>=150)st=-1;
			if(st==-1&&p==300)st=1;
			if(st==1&&p==550)st=-2;
			if(st==-2&&p==800)st=2;
			if(st==2&&p==1050)st=0;
			// From 150 to 1300 the wind goes left, right, harder left, harder right, then calm,
			// and repeats.
			if(p==1300)p=150;
		}
		
		switch(st){
		case 0:wind=0;windSpeed=0;break;
		case 1:wind=1;windSpeed=4;break;
		case 2:wind=2;windSpeed=6;break;
		case -1:wind=-1;windSpeed=-4;break;
		case -2:wind=-2;windSpeed=-6;break;
		}
	}
	
	public SnowEffect(PlayGame pc){			// Constructor
		pcanvas=pc;

	}
	
}
