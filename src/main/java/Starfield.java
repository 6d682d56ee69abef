/*
 * Animated falling stars and dust for the game canvas. init must run before draw, since it
 * allocates the Random and the four coordinate arrays. Each draw call both paints and moves every
 * particle, so motion advances once per paint, and only the first 35 of the 70 entries are used.
 * The thread from start only sleeps 5 ms in a loop until stop clears thread, touching no particle
 * state.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

class Starfield implements Runnable {
    GameCanvas game;

    Thread thread;
    Random random;
    int counter;
    long timestamp;
    int starX[];
    int starY[];
    int dustX[];
    int dustY[];

    int starCount;
    int drift;
    int speed;
    int sleepMs;

    int paused = 0;


    public Starfield(GameCanvas gameCanvas) {
        this.game = gameCanvas;

    }

    public void init() {
        random = new Random();

        starCount = 70;
        sleepMs = 5;
        starX = new int[starCount];
        starY = new int[starCount];
        dustX = new int[starCount];
        dustY = new int[starCount];
        for(int i = 0; i < starCount; i++) {

            // Random.nextInt can be negative, so with width 240, nextInt % 120 lies in -119..119
            // and adding 120 gives 1..239; dust uses thirds, giving 1..159.
            starX[i] = random.nextInt() % (game.screenWidth / 2) + (GameCanvas.screenWidth / 2);
            dustX[i] = random.nextInt() % (game.screenWidth / 3) + (GameCanvas.screenWidth / 3);
            starY[i] = random.nextInt() % (game.screenHeight / 2) + (GameCanvas.screenHeight / 2);
            dustY[i] = random.nextInt() % (game.screenHeight / 3) + (GameCanvas.screenHeight / 3);

        }

        counter = 0;
    }

    public void start() {
        if(thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Clearing thread ends run after its current sleep; start can then create a new thread.
     */
    public void stop() {
        thread = null;
    }

    public void run() {

        while(thread != null) {

            try {
                Thread.sleep(sleepMs);
            } catch(InterruptedException e) {
                break;
            }


        }
    }

    public void draw(Graphics g) {
        g.setColor(255,255,255);

        // draw stars
        for(int i = 0; i < starCount/2; i++) {
            // draw star
            g.fillArc(starX[i], starY[i], 2, 2, 0, 360);


            // Stars shift by -1, 0 or 1 plus drift and always fall: nextInt % 6 is -5..5, plus 5
            // is 0..10, divided by 5 is 0..2, plus 1 gives 1 to 3 pixels.
            starX[i] = starX[i] + (random.nextInt() % 2) + drift;
            starY[i] = starY[i] + ((random.nextInt() % 6 + 5) / 5) + 1;

            // wrap around star
            if(starX[i] >= game.screenWidth) {
                starX[i] = 0;
            }
            if(starX[i] < 0) {
                starX[i] = game.screenWidth - 1;
            }
            // Leaving the top or bottom respawns on row 0 with x of |nextInt % width|, 0 to width
            // - 1.
            if(starY[i] >= game.screenHeight || starY[i] < 0) {
                starX[i] = Math.abs(random.nextInt() % GameCanvas.screenWidth);
                starY[i] = 0;
            }
        }

        for(int i = 0; i < starCount/2; i++) {

            // draw dust
            g.fillArc(dustX[i], dustY[i], 1, 1, 0, 360);

            // Dust moves -4..4 sideways; >>> 1 makes the vertical random non-negative, so it falls
            // 0..11 plus speed, which is 0 before the first wind pick.
            dustX[i] = dustX[i] + ((random.nextInt() % 5));
            dustY[i] = dustY[i] + ((random.nextInt()>>>1) % 12 + speed);

            // wrap around
            if(dustX[i] >= game.screenWidth) {
                dustX[i] = 0;
            }
            if(dustX[i] < 0) {
                dustX[i] = game.screenWidth - 1;
            }
            if(dustY[i] >= game.screenHeight || dustY[i] < 0) {
                dustX[i] = Math.abs(random.nextInt() % GameCanvas.screenWidth);
                dustY[i] = 0;
            }

        }

        // random wind
        switch(((random.nextInt()>>1) % 3)) {
        // The signed shift keeps the sign, so % 3 yields -2..2 and every value has a case; the new
        // drift and speed apply on the next draw.
        case 0:
            drift = 0;
            speed = 8;
            break;
        case -1:
            drift = -1;
            speed = 4;
            break;
        case 1:
            drift = 1;
            speed = 4;
            break;
        case -2:
            drift = -2;
            speed = 6;
            break;
        case 2:
            drift = 2;
            speed = 6;
            break;

        }
    }
}
