/*
 * Runs the game's screens as a state machine keyed on the static int state, which paint and
 * keyPressed both switch on. The constructor starts a Timer that runs an UpdateTask every 200 ms
 * and a loader thread that loads scores, settings, images, sounds and the PlayGame, then moves
 * state from 0 (loading) to 1 (title). paint draws the screen for the current state into an
 * off-screen image when the platform does not double-buffer, and draws directly otherwise.
 * keyPressed moves menu selections and switches states, and keyLock makes each press act once
 * until keyReleased clears it. The hearts, cupid and enemy position fields are shared by the title
 * animation, the story sequence and resetGame.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
* GameCanvas.java
*
* Main canvas of the game - loads the resources, draws the title,
* menus, story and game screens and dispatches the key input.
*/
class GameCanvas extends FullCanvas {

    public UpdateTask timerTask;
    public Timer timer;
    /**
     * Raw key codes for the game actions, resolved once in the constructor so keyPressed can
     * compare codes directly; keypad 2, 8 and 5 are accepted alongside up, down and fire.
     */
    public int keyDown, keyUp, keyFire, keyLeft, keyRight, keyBack;
    /**
     * Static so other classes can read GameCanvas.screenWidth and screenHeight; both are set once
     * from getWidth and getHeight in the constructor.
     */
    static int screenWidth = 0, screenHeight = 0;
    /**
     * Non-null only when the platform does not double-buffer; paint uses that as its signal to
     * draw off-screen and copy the result out.
     */
    Image backBuffer;

    // the main menu graphics
    MenuScreen menu;

    // the midlet that owns this canvas
    GameMidlet midlet;

    // gamescore storage
    ScoreStore objStorage;

    /**
     * Screen codes as used here: 0 loading, 1 title, 2 main menu, 4 instructions, 5 about, 6 play,
     * 7 menu shown after leaving play (it has an extra Resume item at index 0), 8 settings,
     * 9/99/991 high scores, 10 name entry, 999 story, 1000 level intro.
     */
    static int state = 0;
    /**
     * Becomes true when play is left through hideNotify or the -6 key; Back from instructions,
     * about, settings and scores then returns to state 7 instead of 2, and leaving states 99/991
     * clears it.
     */
    static boolean afterGame = false;

    /**
     * Set to 1 after each key press handled outside play; while it is 1, keyPressed ignores
     * presses until keyReleased resets it to 0, so one press moves a menu only one step.
     */
    static int keyLock = 0;
    /**
     * Counts finished loading stages; the loader loop repeats its whole body while this is below
     * loadTarget.
     */
    static int loadProgress = 0;
    static int loadTarget = 4;
    /**
     * Sizes the names and scores arrays the loader allocates.
     */
    static int highScoreCount = 5;
    String[] names;
    int[] scores;

    // the game play
    PlayGame playGame;

    /**
     * Cleared to null on the first title paint once loading has finished.
     */
    Thread loaderThread;

    // Sounds
    Sound bgSound;
    Sound hallSound, hiscoreSound, scene1Sound, scene2Sound, scene3Sound;

    // images
    Image cloudsImage;
    Image titleImage;
    Image cupidImage;
    Image sadCupidImage;
    Image heartAnim1;
    Image heartAnim2;
    Image heartCover;
    /**
     * 1 turns music on, 0 off; the settings screen toggles it and saves the choice through
     * objStorage.saveSettings.
     */
    static int soundOn = 0;
    /**
     * paintCount makes the name-entry defaults run on the first paint only; sceneSoundCount and
     * hallSoundCount limit the hiscore and hall tune restarts to the first two paints of their
     * screens and are reset when those screens are left or entered again.
     */
    int paintCount = 0, sceneSoundCount = 0, hallSoundCount = 0;

    SoundPlayer soundPlayer;
    /**
     * Enemy positions indexed like enemyImages; the loader places all five off the right edge,
     * while the story and resetGame use only the first three.
     */
    int[] enemyX = new int[5];
    int[] enemyY = new int[5];

    Image[] enemyImages;

    Image unusedImage;

    /**
     * Counts level-intro paints; "Press joystick" is drawn only when it is a multiple of 3, so the
     * prompt blinks.
     */
    int frameCount = 0;

    boolean started = false;


    /* the story drive */
    int introX = 0;

    /**
     * Advanced once per story paint; scene boundaries are ticks 25, 60 and 95, and resetGame sets
     * it back to 0.
     */
    int storyTicks = 0;

    /**
     * 0 until the first paint of the Cupid scene, which stops the previous sound once and sets it
     * to 1.
     */
    int cupidSpawned = 0;
    int enemyPhase = 1;
    /**
     * Alternates between 1 and 2 on each story paint to swap enemy images 1 and 2, giving the
     * flying enemy a two-frame flap.
     */
    int flyerDir = 1;

    /**
     * Six animated hearts for the title screen; the story reuses the first three. Each Layout
     * carries x, y, stage, broken and direction.
     */
    Layout[] hearts;
    Layout cupid;
    Layout extraHeart;

    // title screen animation ticks
    int heartTicks = 0;

    // key presses on the instructions screen
    int pressCount = 0;

    /**
     * Order matters here: the timer starts first, the screen size and key codes are read next, the
     * back buffer is created before the MenuScreen, and loading is handed to a thread last so the
     * constructor returns quickly.
     */
    public GameCanvas(GameMidlet caller) {

        timerTask = new UpdateTask(this);
        timer = new Timer();
        // First run at once, then every 200 ms, on the Timer's own thread, so it can run while the
        // loader is still filling the fields.
        timer.schedule(timerTask, 0, 200);

        // define the enemies
        enemyImages = new Image[5];

        soundPlayer = new SoundPlayer();

        // set initial states
        backBuffer = null;
        menu = null;

        // declare the objstorage as null
        objStorage = null;

        loaderThread = null;

        bgSound = null;
        hallSound = null;
        hiscoreSound = null;


        // take canvas control
        midlet = caller;


        screenWidth = getWidth();
        screenHeight = getHeight();

        // initialize keyCodes
        keyDown = getKeyCode(DOWN);
        keyUp = getKeyCode(UP);
        keyFire = getKeyCode(FIRE);
        keyLeft = getKeyCode(LEFT);
        keyRight = getKeyCode(RIGHT);

        // create the backbuffer
        if (!super.isDoubleBuffered()) {
            // Only needed when the platform does not double-buffer; on double-buffered canvases
            // backBuffer stays null and paint draws straight to the screen.
            backBuffer = Image.createImage(screenWidth, screenHeight);
        }

        // engage the loading threads
        // instantiate the menu AFTER the backbuffer
        menu = new MenuScreen(this);

        // Loading runs off the UI thread so the canvas can be shown and repaint the loading screen
        // (state 0) while resources arrive.
        loaderThread = new Thread(new LoaderTask());

        // kick-start loader thread
        loaderThread.start();
    }

    /**
     * On any exception the body restarts from the top, because loadProgress is still below
     * loadTarget; increments from the failed attempt are kept, so a retry can push loadProgress
     * past loadTarget.
     */
    class LoaderTask implements Runnable {
        public void run() {
            // do loading tasks in the thread
            while (loadProgress < loadTarget) {
                try {
                    // Allocated fresh on each attempt, before the ScoreStore is built and
                    // loadHighScores runs.
                    names = new String [highScoreCount];
                    scores = new int [highScoreCount];

                    objStorage = new ScoreStore(GameCanvas.this);
                    objStorage.loadHighScores();
                    objStorage.loadSettings();

                    cloudsImage = Image.createImage("/clouds.png");
                    titleImage = Image.createImage("/nametitle.png");
                    cupidImage = Image.createImage("/titlecupid1.png");
                    sadCupidImage = Image.createImage("/sadcupid.png");
                    heartAnim1 = Image.createImage("/heartanim1.png");
                    heartAnim2 = Image.createImage("/heartanim2.png");
                    heartCover = Image.createImage("/heartcover.png");
                    // Each stage increments the counter and calls repaint so the loading screen
                    // can show progress.
                    loadProgress++;
                    repaint();
                    bgSound = SoundPlayer.load(midlet, "/bg.ott");
                    loadProgress++;
                    repaint();
                    hallSound = SoundPlayer.load(midlet, "/hall.ott");
                    scene1Sound = SoundPlayer.load(midlet, "/scene1.ott");
                    scene2Sound = SoundPlayer.load(midlet, "/scene2.ott");
                    scene3Sound = SoundPlayer.load(midlet, "/scene3.ott");
                    loadProgress++;
                    repaint();
                    playGame = new PlayGame(GameCanvas.this);
                    loadProgress++;
                    repaint();
                    // Each pass loads all five enemy images, then parks enemy i just past the
                    // right edge: for a 176-pixel screen and a 20-pixel image, x is 196, and y is
                    // half the height minus 30.
                    for (int i = 0; i < 5; i++) {
                        enemyImages[0] = Image.createImage("/witch.png");
                        enemyImages[1] = Image.createImage("/evil1.png");
                        enemyImages[2] = Image.createImage("/evil11.png");
                        enemyImages[3] = Image.createImage("/evil4.png");
                        enemyImages[4] = Image.createImage("/evil2.png");
                        enemyX[i] = screenWidth + enemyImages[i].getWidth();
                        enemyY[i] = screenHeight / 2 - 30;
                    }
                    hiscoreSound = SoundPlayer.load(midlet, "/hiscore.ott");
                    // The Layouts must exist before initHearts writes their positions and stages.
                    hearts = new Layout [6];
                    hearts[0] = new Layout();
                    hearts[1] = new Layout();
                    hearts[2] = new Layout();
                    hearts[3] = new Layout();
                    hearts[4] = new Layout();
                    hearts[5] = new Layout();
                    cupid = new Layout();
                    extraHeart = new Layout();
                    // Needs playGame.heartImgs, so PlayGame must be built before this call.
                    initHearts();
                    // Either branch ends with state 1 if still loading. If a retry pushed
                    // loadProgress above 4 (for example to 5) it is left as is; otherwise it is
                    // set to exactly 4, which ends the while loop.
                    if (loadProgress > loadTarget) {
                        if (state == 0) {
                            state = 1;
                        }
                    } else {
                        loadProgress = loadTarget;
                        if (state == 0) {
                            state = 1;
                        }
                    }
                } catch (Exception e) {
                    // The message is printed and the while loop tries the whole load again.
                    System.out.println("Exceptiokn inloading other data" + e);
                }
            }
        }
    }

    /*
    * This method handles the rendering of all the game contents;
    * Buffering involved
     */
    public void paint(Graphics g) {
        // determine output graphics context
        Graphics out = g;
        // From here g may be the back buffer's context while out keeps the screen's, so the copy
        // at the end knows where to draw.
        if (backBuffer != null) g = backBuffer.getGraphics();

        // draw the screen
        switch (state) {
            // Nothing is drawn in the loading state until MenuScreen.assetsLoaded becomes true.
            case 0:

                // check if loader is done
                if (MenuScreen.assetsLoaded) menu.drawLoading(g);
                break;
            case 1:
                // Requested on every title paint while sound is on.
                if (soundOn == 1) soundPlayer.playSound(bgSound);
                // Drops the reference to the finished loader on the first title paint.
                if (loaderThread != null) {
                    loaderThread = null;
                }

                // draw the title screen
                drawTitle(g);
                break;
            case 2:
                menu.drawMainMenu(g);
                break;
            case 4:
                menu.drawControls(g);
                break;
            case 8:
                menu.drawSettings(g);
                break;
            case 9:
            // State 9 is entered from the menus and 99 after clearing records in settings; all
            // three draw the high score table.
            case 99:
            case 991:
                if (soundOn == 1) {
                    // Stops whatever is playing and restarts the hall tune on the first two paints
                    // only; leaving state 9, 99 or 991 by key resets hallSoundCount to 0 so the
                    // next visit plays it again.
                    if (hallSoundCount < 2) {
                        soundPlayer.stopPlayback();
                        soundPlayer.playSound(hallSound);
                        hallSoundCount++;
                    }
                }
                menu.drawHighScores(g);
                break;
            case 6:
                playGame.paintGame(g);
                break;
            case 5:
                menu.drawAbout(g);
                break;
            case 7:
                menu.drawMainMenu(g);
                break;
            case 999:
                drawStory(g);
                break;
            case 1000:
                drawLevelIntro(g);
                break;
            case 10:
                // Runs only on the first name-entry paint (paintCount 0): it sets the storage
                // fields and clears the entered name before the entry screen is shown.
                if (paintCount == 0) {
                    objStorage.reserved5 = 20;
                    objStorage.reserved6 = 1;
                    objStorage.reserved7 = 10;
                    objStorage.reserved8 = 10;
                    objStorage.reserved9 = 0;
                    objStorage.reserved10 = 0;
                    ScoreStore.entryName = "";
                }
                paintCount++;
                g.setColor(0, 210, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                playGame.drawClouds(g);
                playGame.updateEnemies(g);
                midlet.showNameEntry();
                if (soundOn == 1) {
                    if (sceneSoundCount < 2) {
                        soundPlayer.stopPlayback();
                        soundPlayer.playSound(hiscoreSound);
                        sceneSoundCount++;
                    }
                }
                break;
        }
        // Only true when drawing went to backBuffer; the finished frame is copied to the screen in
        // one step.
        if (g != out) {
            out.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Shown between the story and play (state 1000); fire moves on to state 6.
     */
    public void drawLevelIntro(Graphics g) {
        g.setColor(0, 210, 255);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        playGame.drawClouds(g);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // draw speachbar
        g.setColor(223, 223, 255);
        g.fillRect(30, GameCanvas.screenHeight / 2 - 20, GameCanvas.screenWidth - 60, 60);
        // Hearts needed per level: 5, 8, 10, 15, 20 for levels 1 to 5; any other level shows 0.
        int heartsToCollect = 0;
        if (PlayGame.level == 1) heartsToCollect = 5;
        if (PlayGame.level == 2) heartsToCollect = 8;
        if (PlayGame.level == 3) heartsToCollect = 10;
        if (PlayGame.level == 4) heartsToCollect = 15;
        if (PlayGame.level == 5) heartsToCollect = 20;

        g.setColor(64, 0, 255);
        g.drawString("Level " + PlayGame.level, GameCanvas.screenWidth / 2, 106, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString("" + heartsToCollect + " hearts to collect.", GameCanvas.screenWidth / 2, 120, Graphics.HCENTER | Graphics.BOTTOM);
        // With frameCount 0, 1, 2, 3 the prompt is drawn on paints 0 and 3, so it is visible one
        // paint in three.
        if (frameCount % 3 == 0) {
            g.drawString("Press joystick", GameCanvas.screenWidth / 2, 138, Graphics.HCENTER | Graphics.BOTTOM);
        }
        frameCount++;
    }

    /**
     * Called before entering the story (state 999): clears the story counters so drawStory starts
     * again at tick 1, and moves the first three enemies back off the right edge.
     */
    public void resetGame() {
        cupidSpawned = 0;
        started = false;
        storyTicks = 0;
        introX = 0;
        for (int i = 0; i < 3; i++) {
            enemyX[i] = screenWidth + enemyImages[i].getWidth();
            enemyY[i] = screenHeight / 2 - 30;
        }
    }

    /**
     * storyTicks is incremented before any check, so the first paint is tick 1. Ticks 1 to 24 show
     * the opening text, tick 25 lays out hearts and enemies, 26 to 59 show them with the breaking
     * hearts, 60 to 94 show Cupid, and tick 95 hands over to the level intro.
     */
    public void drawStory(Graphics g) {
        storyTicks++;

        g.setColor(152, 174, 248);
        g.fillRect(0, 0, screenWidth, screenHeight);

        //draw outline
        g.setColor(223, 223, 255);
        // The outline uses fixed coordinates rather than screenWidth and screenHeight, as does the
        // rest of the story.
        g.drawRect(2, 2, 172, 204);
        g.drawRect(4, 4, 168, 200);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        g.setColor(255, 255, 0);
        int i = 15, j = 62, k = 15;
        // DirectGraphics is used for the rotated and flipped enemy drawing below.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        // opening text
        if (storyTicks > 0 && storyTicks < 25) {
            // Requested on every paint of the opening scene while sound is on.
            if (soundOn == 1) soundPlayer.playSound(scene1Sound);

            g.setColor(223, 223, 255);
            g.fillRect(10, 78, 158, 51);
            g.setColor(64, 0, 255);
            g.drawRect(10, 78, 158, 51);

            int x = 15, y = 82, addy = 15;
            g.drawString("The importance of love and", x, y, Graphics.TOP | Graphics.LEFT);
            y += addy;
            g.drawString("affection in the world has", x, y, Graphics.TOP | Graphics.LEFT);
            y += addy;
            g.drawString("taken a drastic blow. ", x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (storyTicks == 25) {
            // initialize the three hearts
            hearts[0].x = (55 - 15);
            hearts[0].y = 55;
            // define positions of hearts
            hearts[1].x = (55 + heartCover.getWidth() - 15);
            hearts[1].y = 55;
            hearts[2].x = (55 + (heartCover.getWidth() / 2) - 15);
            hearts[2].y = 55 + heartCover.getHeight();

            // define positions of the enemies
            enemyX[0] = 55 + heartCover.getWidth() - 15;
            enemyY[0] = 55 + heartCover.getHeight() - 8;
            enemyPhase = 1;
            enemyX[1] = 55 - heartCover.getWidth() - 15;
            enemyY[1] = 55 - enemyImages[0].getHeight() + 10;
            flyerDir = 1;
            enemyX[2] = 55 + heartCover.getWidth() + 20 - 15;
            enemyY[2] = 55 - enemyImages[0].getHeight() + 20;

            flyerDir = 1;
        }

        if (storyTicks > 25 && storyTicks < 60) {
            if (soundOn == 1) soundPlayer.playSound(scene2Sound);

            // check if its time to move the hearts
            if (storyTicks == 30) {
                hearts[0].broken = 1;
                hearts[0].stage = 1;
            } else if (storyTicks == 40) {
                hearts[1].broken = 1;
                hearts[1].stage = 1;
            }
            // draw hearts
            for (k = 0; k < 3; k++) {
                // Only hearts 0 and 1 are drawn in this loop; k 2 draws only its enemy.
                if (k == 0 || k == 1) {
                    if (hearts[k].broken == 0) {
                        // all of them healthy
                        g.drawImage(heartCover, hearts[k].x, hearts[k].y, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(playGame.heartImgs[1], hearts[k].x + 8, hearts[k].y + 8, Graphics.TOP | Graphics.LEFT);
                    } else {
                        // A broken heart shows heartAnim1 on one paint and heartAnim2 on the next,
                        // then stage 3 draws nothing, so the heart disappears after two frames.
                        if (hearts[k].stage == 1) {
                            g.drawImage(heartAnim1, hearts[k].x + 8, hearts[k].y + 8, Graphics.TOP | Graphics.LEFT);
                            hearts[k].stage = 2;
                        } else if (hearts[k].stage == 2) {
                            g.drawImage(heartAnim2, hearts[k].x + 8, hearts[k].y + 8, Graphics.TOP | Graphics.LEFT);
                            hearts[k].stage = 3;
                        }
                    }
                }

                // The witch (image 0) is drawn rotated 270 degrees.
                if (k == 0)
                    dg.drawImage(enemyImages[k], enemyX[k], enemyY[k], 0, DirectGraphics.ROTATE_270);

                else if (k == 1) {
                    // Each paint draws image 1 or image 2, mirrored, and flips flyerDir, so the
                    // two frames alternate.
                    if (flyerDir == 1) {
                        dg.drawImage(enemyImages[1], enemyX[k], enemyY[k], 0, DirectGraphics.FLIP_HORIZONTAL);
                        flyerDir = 2;
                    } else if (flyerDir == 2) {
                        dg.drawImage(enemyImages[2], enemyX[k], enemyY[k], 0, DirectGraphics.FLIP_HORIZONTAL);
                        flyerDir = 1;
                    }

                } else if (k == 2) g.drawImage(enemyImages[3], enemyX[k], enemyY[k], Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(223, 223, 255);
            g.fillRect(10, 133, 158, 51);
            g.setColor(64, 0, 255);
            g.drawRect(10, 133, 158, 51);

            int x = 15, y = 137, addy = 15;
            g.drawString("Enemies of love, devilish souls", x, y, Graphics.TOP | Graphics.LEFT);
            y += addy;
            g.drawString("with evil intentions are out", x, y, Graphics.TOP | Graphics.LEFT);
            y += addy;
            g.drawString("to destroy love..", x, y, Graphics.TOP | Graphics.LEFT);
        }

        /* Cupid shows up!!! */
        if (storyTicks >= 60 && storyTicks < 95) {

            // The previous scene's sound is stopped once, on the first paint of this scene.
            if (cupidSpawned == 0) {
                soundPlayer.stopSound();
                cupidSpawned = 1;
            }
            if (soundOn == 1) soundPlayer.playSound(scene3Sound);

            g.setColor(223, 223, 255);
            g.fillRect(65, 90, 106, 36);
            g.setColor(64, 0, 255);
            g.drawRect(65, 90, 106, 36);

            int x = 70, y = 95, addy = 15;
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Up there in Heaven,", x, y, Graphics.TOP | Graphics.LEFT);
            y += addy;
            g.drawString("    Cupid is Worried", x, y, Graphics.TOP | Graphics.LEFT);

            // story board
            g.setColor(223, 223, 255);
            g.fillRect(10, 133, 158, 51);
            g.setColor(64, 0, 255);
            g.drawRect(10, 133, 158, 51);

            x = 15;
            y = 137;
            addy = 15;
            g.drawString("Help Cupid collect all the", x, y, Graphics.TOP | Graphics.LEFT);
            y += addy;
            g.drawString("hearts and restore the faith", x, y, Graphics.TOP | Graphics.LEFT);
            y += addy;
            g.drawString("in love..", x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(sadCupidImage, 1, 10, Graphics.TOP | Graphics.LEFT);
        }

        // The same steps run when the Skip key (-7) is pressed in keyPressed: stop playback, reset
        // the game, load the level and show the level intro.
        if (storyTicks >= 95) {
            soundPlayer.stopPlayback();
            playGame.resetGame();
            playGame.loadLevel();
            state = 1000;
            sceneSoundCount = 0;
        }

        // skip
        g.setColor(0, 0, 0);
        // Labels the key that keyPressed handles as code -7 in state 999.
        g.drawString("Skip", GameCanvas.screenWidth - 30, 190, Graphics.TOP | Graphics.LEFT);
    }

    /*
   *
    * This method draws the title screen..
    */
    public void drawTitle(Graphics g) {

        // Each title paint also advances the heart animation through moveHearts, so the animation
        // speed follows the repaint rate.
        g.setColor(0, 210, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // cloudy sky
        g.drawImage(cloudsImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        // title Name
        g.drawImage(titleImage, 5, 5, Graphics.TOP | Graphics.LEFT);

        g.setColor(255, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Press joystick", screenWidth / 2, screenHeight - 2, Graphics.HCENTER | Graphics.BOTTOM);

        // hearts on the title
        moveHearts(g);


    }

    /**
     * Draws the cupid and six hearts, then moves each heart for the next paint. Every heart is
     * heartImgs[0] drawn 6 pixels up and left of heartImgs[1].
     */
    public void moveHearts(Graphics g) {
        heartTicks++;
        int k;
        // cupid
        if (cupid.stage == 1) {
            // Both stages draw the same image and only swap stage.
            g.drawImage(cupidImage, cupid.x, cupid.y, Graphics.TOP | Graphics.LEFT);
            cupid.stage = 2;
        } else if (cupid.stage == 2) {
            g.drawImage(cupidImage, cupid.x, cupid.y, Graphics.TOP | Graphics.LEFT);
            cupid.stage = 1;
        }

        // hearts fly down, then to the left, and come back from the right
        for (k = 0; k < 6; k++) {
            g.drawImage(playGame.heartImgs[0], hearts[k].x - 8 + 2, hearts[k].y - 8 + 2, Graphics.TOP | Graphics.LEFT);
            g.drawImage(playGame.heartImgs[1], hearts[k].x + 2, hearts[k].y + 2, Graphics.TOP | Graphics.LEFT);
            // direction 0 moves down-left by 6 and 5 pixels per tick; direction 1 moves only left by
            // 5.
            switch (hearts[k].direction) {
                case 0:
                    hearts[k].x -= 6;
                    hearts[k].y += 5;
                    break;
                case 1:
                    hearts[k].x -= 5;
                    break;
            }
            // A heart moving down turns left once its bottom passes y 183; a heart moving left
            // that is fully past the left edge is reset to the right side and starts falling
            // again.
            if (hearts[k].y + playGame.heartImgs[0].getHeight() > 183 && hearts[k].direction == 0)
                hearts[k].direction = 1;
            else if (hearts[k].x + playGame.heartImgs[0].getWidth() < 0 && hearts[k].direction == 1) {
                // The reset staggers hearts by index: with a 16-pixel heart, heart 2 returns to x
                // 176 + 32 = 208 and y 52 - 20 = 32.
                hearts[k].x = (176 + (k * playGame.heartImgs[0].getWidth()));
                hearts[k].y = (52 - (k * 10));
                hearts[k].direction = 0;

            }
        }
    }

    // initialize the hearts
    public void initHearts() {
        // Called once by the loader after PlayGame exists. Hearts start off the right edge in a
        // rising diagonal: x = 176 + i*w and y = 52 - 5i, so with w 16 heart 3 starts at (224,
        // 37). Stages alternate 1 and 2 by parity, broken is cleared, and cupid is placed at (3,
        // 85).
        int i, k = playGame.heartImgs[0].getWidth(), step = 5;
        for (i = 0; i < 6; i++) {
            hearts[i].x = (176 + (i * playGame.heartImgs[0].getWidth()));
            hearts[i].y = (52 - (i * step));
            if ((i % 2) == 0) hearts[i].stage = 1;
            else hearts[i].stage = 2;
            hearts[i].broken = 0;
        }
        cupid.x = 3;
        cupid.y = 85;
        cupid.stage = 1;
    }

    /*
   * if the game is paused and the screen is hidden, let's stop whatever
   * sound is playing.
   */
    public void hideNotify() {
        // Stops sound whenever the canvas is hidden. If a game was in play, the canvas switches to
        // the after-game menu with item 0 (Resume) selected, so returning does not drop straight
        // back into play.
        soundPlayer.stopSound();
        if (state == 6) {
            afterGame = true;
            state = 7;
            MenuScreen.selectedItem = 0;
            repaint();
        }
        repaint();
    }

    /*
    * Receives the key press events
    */
    protected void keyPressed(int keyCode) {
        // During play every press goes to PlayGame and keyLock is not checked; every other state
        // accepts a press only while keyLock is 0.
        if (state == 6) {
            playGame.onKeyPress(keyCode);
        } else {
            if (keyLock == 0) {
                // Up wraps around at the top: the main menu has items 0 to 5, the after-game menu
                // 0 to 6 and settings 0 to 2, so up at item 0 in state 2 selects 5.
                if (keyCode == keyUp || keyCode == Canvas.KEY_NUM2) {
                    switch (state) {
                        case 2:  // main menu
                            if (menu.selectedItem > 0) menu.selectedItem--;
                            else menu.selectedItem = 5;
                            break;
                        case 7:
                            if (menu.selectedItem > 0) menu.selectedItem--;
                            else menu.selectedItem = 6;
                            break;
                        case 8: // settings
                            if (menu.selectedItem > 0) menu.selectedItem--;
                            else menu.selectedItem = 2;
                            break;
                        default:
                            break;
                    }
                } else if (keyCode == keyDown || keyCode == Canvas.KEY_NUM8) {
                    // Down wraps the same way, so down at item 5 in state 2 selects 0.
                    switch (state) {
                        case 2:  // main menu
                            if (menu.selectedItem < 5) menu.selectedItem++;
                            else menu.selectedItem = 0;
                            break;
                        case 7:
                            if (menu.selectedItem < 6) menu.selectedItem++;
                            else menu.selectedItem = 0;
                            break;
                        case 8: // settings menu
                            if (menu.selectedItem < 2) menu.selectedItem++;
                            else menu.selectedItem = 0;
                            break;
                        default:
                            break;
                    }
                } else if (keyCode == keyFire || keyCode == Canvas.KEY_NUM5) {
                    switch (state) {
                        case 1: // title screen
                            soundPlayer.stopPlayback();
                            state = 2;
                            break;
                        case 2: // main menu
                            switch (menu.selectedItem) {
                                case 0: // New Game
                                    // Clears the story counters so the story starts at tick 1, and
                                    // resets sceneSoundCount for the hiscore tune.
                                    resetGame(); // to clear stuff
                                    state = 999;
                                    sceneSoundCount = 0;
                                    break;
                                case 1:// instructions
                                    pressCount = 0;
                                    state = 4;
                                    break;
                                case 2: // hiscores
                                    state = 9;
                                    break;
                                case 3: // settings
                                    menu.selectedItem = 0;
                                    state = 8;
                                    break;
                                case 4: // about
                                    state = 5;
                                    break;
                                case 5: // exit
                                    midlet.showExitDialog();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 4: // instructions
                            // pressCount is reset to 0 on entry, so the instructions screen is
                            // left on the second fire press, not the first.
                            pressCount++;
                            if (pressCount > 1) {
                                if (!afterGame) state = 2;
                                else state = 7;
                            }
                            break;
                        case 5: // about
                            if (!afterGame) state = 2;
                            else state = 7;
                            break;
                        case 7:
                            switch (menu.selectedItem) {
                                case 0:
                                    // Resume returns straight to play (state 6) without resetting
                                    // the game.
                                    state = 6;
                                    break;
                                case 1:
                                    resetGame(); // to clear stuff
                                    state = 999;
                                    sceneSoundCount = 0;
                                    break;
                                case 2: // instructions
                                    pressCount = 0;
                                    state = 4;
                                    break;
                                case 3: // hiscores
                                    state = 9;
                                    break;
                                case 4: // settings
                                    menu.selectedItem = 0;
                                    state = 8;
                                    break;
                                case 5: // about
                                    state = 5;
                                    break;
                                case 6: // exit
                                    midlet.showExitDialog();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 8: // settings
                            switch (menu.selectedItem) {
                                case 0:
                                    // Flips the sound setting and saves it; the save is skipped
                                    // while objStorage is still null, which is the case until the
                                    // loader has created it.
                                    if (soundOn == 0) {
                                        soundOn = 1;
                                        if (objStorage != null) objStorage.saveSettings(1);
                                    } else if (soundOn == 1) {
                                        soundOn = 0;
                                        if (objStorage != null) objStorage.saveSettings(0);
                                    }
                                    break;
                                case 1:
                                    // After clearing, the high score screen is shown as state 99;
                                    // fire there goes back to the main menu and clears afterGame.
                                    objStorage.clearAllRecords();
                                    menu.selectedItem = 0;
                                    state = 99;
                                    break;
                                case 2: // back
                                    // Back re-selects the settings entry in the menu it returns
                                    // to: index 3 in the main menu, 4 in the after-game menu.
                                    if (!afterGame) {
                                        menu.selectedItem = 3;
                                        state = 2;
                                    } else {
                                        menu.selectedItem = 4;
                                        state = 7;
                                    }
                                    break;
                            }
                            break;
                        case 9: // scores
                            // Stops the hall tune and resets hallSoundCount so the next visit to
                            // the scores plays it again.
                            soundPlayer.stopPlayback();
                            hallSoundCount = 0;
                            if (!afterGame) state = 2;
                            else state = 7;
                            break;
                        case 99:
                        case 991:
                            menu.selectedItem = 0;
                            hallSoundCount = 0;
                            afterGame = false;
                            state = 2;
                            break;
                        case 1000:
                            state = 6;
                            break;
                        default:
                            break;
                    }
                } else if (keyCode == -7 && state == 999) { // skip
                    soundPlayer.stopPlayback();
                    playGame.resetGame();
                    playGame.loadLevel();
                    state = 1000;
                    sceneSoundCount = 0;
                } else if (keyCode == -6 && state == 6) {
                    afterGame = true;
                    state = 7;
                }
                // Set after every press handled here, including presses that matched nothing, so
                // no further press is handled until a key is released.
                keyLock = 1;
            }
        }
    }

    protected void keyReleased(int keyCode) {
        // During play, releases go to the game; they also clear keyLock, which the press that
        // started play left set.
        if (state == 6) {
            playGame.onKeyRelease(keyCode);
            keyLock = 0;
        } else {
            // Any key release outside play lets the next press through.
            if (keyLock == 1) keyLock = 0;
        }
    }
}
