/*
 * Runs one play session of a side-scrolling shooter. paintGame is called once per frame and draws
 * one of three things: the level-over tally, the win or lose screen, or a gameplay frame. A
 * gameplay frame is built from clouds, collision checks, one enemy formation chosen by
 * attackPattern, the timed life item, the player, arrows and the HUD. Each formation's layout
 * method places its enemies past the right edge and moves the single shared heartBox beside them.
 * The matching update method scrolls both left and lays the wave out again once it has passed.
 * onKeyPress turns keys into movement flags, arrows and level changes, and writes GameCanvas.state
 * to hand control back to the menus; score and level are static, so they outlive this object.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class PlayGame
{
  /***** Animation timing *****/
  int frameTick                 = 0;
  /**
   * Counts frames once every letter of the level-over title has settled. "Press joystick" is drawn
   * only when this is a multiple of 5, so the prompt shows on one frame in five.
   */
  int blinkTick                 = 0;
  int stateTick                 = 0;
  /**
   * Raised at the start of every paintGame call, whichever screen is being drawn.
   */
  int frameCount                = 1;
  /**
   * Gameplay frames since the level began. The life item spawns on the frame this equals 300, and
   * it is set back to 0 by resetGame and when the next level loads.
   */
  int spawnTimer                = 1;
  int pauseTimer                = 0;
  /**
   * Freezes the win cutscene once Cupid has flown past x 200. It is set false before each end
   * screen so the scene starts out moving.
   */
  boolean scrollStopped         = false;

  /***** Wave / title animation *****/
  byte waveTop0, waveTop1, waveTop2, waveTop3, waveTop4;
  /**
   * Turning points for the bouncing GAME OVER letters. Each letter's y runs between waveBase and
   * its own top, and tops of 90, 85, 80, 75, 75, 80, 85, 90 make an arch in which the middle
   * letters rise highest.
   */
  byte waveTop5, waveTop6, waveTop7, waveBase;
  /**
   * Left edge of the first GAME OVER letter. The others sit at multiples of letterSpacing from it,
   * with one empty slot between the two words.
   */
  int textX;
  byte letterSpacing;
  /**
   * Current y of the first letter. waveByte0 keeps its y from the previous frame, which
   * drawTitleWave paints first in a darker colour as a trailing shadow. The values stay between 75
   * and 100, inside byte range, so the byte copy is exact.
   */
  int waveY0;
  byte waveByte0;
  int waveY1;
  byte waveByte1;
  int waveY2;
  byte waveByte2;
  int waveY3;
  byte waveByte3;
  int waveY4;
  byte waveByte4;
  int waveY5;
  byte waveByte5;
  int waveY6;
  byte waveByte6;
  int waveY7;
  byte waveByte7;
  int waveStep0, waveStep1, waveStep2, waveStep3, waveStep4;
  /**
   * Per-letter velocity of -1 (upward) or +1. drawTitleWave flips the sign when the letter reaches
   * its top or waveBase.
   */
  int waveStep5, waveStep6, waveStep7;

  /***** Bonus scoring *****/
  int bonusGiven                = 0;
  int idleCounter               = 0;
  int idleTicks                 = 0;

  /***** Enemy AI timers *****/
  int witchTick                 = 0;
  int devilTick                 = 0;
  int devils2Tick               = 0;
  int devils3Tick               = 0;
  int devils4Tick               = 0;
  int reservedTimer             = 0;
  int reservedCounter           = 0;
  int reservedValue             = 0;
  /**
   * Frames of protection after a hit. checkCollisions tests the player only while this is below 1.
   * paintGame counts it down each gameplay frame and clears hitPlayer and fadeStep once it runs
   * out.
   */
  int hitCooldown               = 0;

  /***** Canvas reference *****/
  GameCanvas canvas;

  /***** Screen dimensions *****/
  int screenWidth;
  int screenHeight;

  /***** Key codes (copied from canvas) *****/
  int keyRightCode;
  int keyLeftCode;
  int keyDownCode;
  int keyUpCode;
  int keyFireCode;
  /**
   * Set to 1 by a key press and back to 0 on release. onKeyPress ignores every key while it is 1,
   * so holding a key acts once, although the move flag it set keeps the sprite moving.
   */
  int keyLocked                 = 0;
  int lastKeyCode               = 0;
  int lastKeyRepeat             = 0;
  int unusedKeyState            = 0;

  /***** Sprite images — cupid (player) *****/
  Image cupidImg, cupidFrame0, cupidFrame2, cupidFrame1;
  Image brokenImg, sparkImg, starImg;                 // not used in this class
  Image[] heartImgs;                                  // heart.png × 2
  Image[] cloudImgs;                                  // clouds.png × 2, scrolled side by side
  Image[] missileImgs;                                // miss1/miss2.png alternating
  Image[] witchImgs;
  Image sandclockImg;                                 // loaded but not drawn
  Image[] fallingImgs;
  /**
   * devilImg0 with devilImg0b, and devilImg2 with devilImg2b, alternate frame by frame. devilImg1b
   * loads the same file as devilImg1, and devilImg3 has a single frame.
   */
  Image devilImg0, devilImg0b, devilImg1, devilImg1b;
  Image devilImg2, devilImg2b, devilImg3;
  Image[] lifeImgs;

  /***** Animation frame counters *****/
  int devilFrame0               = 1;                  // toggles 1/2 each frame
  /**
   * Same 1/2 toggle as devilFrame0, used for the second devil type in updateDevils2.
   */
  int devilFrame1               = 1;
  /**
   * Toggle for the third devil type, flipped by updateDevils3 and also by the win cutscene.
   */
  int devilFrame2               = 1;

  /***** Bullets / arrows *****/
  Image bulletImg;                                    // PBullet.png — enemy shots
  int spawnIndex;
  /**
   * Hearts collected over the whole game; resetGame sets it to 0, but a level change does not.
   */
  int hitCount                  = 0;
  int roundIndex                = 1;
  int messageFlag               = 0;
  int cupidX, cupidY;                                 // player position
  int spareOffset, spareDelay;
  Random rng;
  /**
   * Values 1 to 6 pick missiles, witches or one of the four devil types in updateEnemies. When a
   * wave leaves the screen the value is rerolled as 1 + r % (level + 1) with r non-negative. So
   * level 1 gives 1 or 2 and level 5 gives 1 to 6, and each new level starts at 1.
   */
  int attackPattern;                                  // enemy type for current wave
  /**
   * Steps 0 to 4 of animateCupidHit drop the sprite 10 px each, and step 5 takes a life. paintGame
   * sets it back to 0 when hitCooldown runs out.
   */
  int fadeStep                  = 0;                  // hit animation sub-step
  /**
   * Step counter of animateCupidFall: steps 0 to 4 tumble the sprite down and step 5 ends the
   * level. It is reset to 0 when the next level starts.
   */
  int endStep                   = 0;                  // end-of-level sub-step
  int flashTick                 = 0;
  int flashTick2                = 0;
  int deathTick                 = 0;
  int respawnTick               = 0;
  /**
   * Counts gameplay frames; animateCupidFall sets it back to 1.
   */
  int frameTick2                = 1;
  /**
   * While this is 0, the heart is drawn from heartImgs[0] beneath heartImgs[1]. Every layout
   * method and every heart pickup set it to 0.
   */
  int dropCooldown              = 0;
  /**
   * Also chooses the hit region used for missiles in checkCollisions. That check runs before
   * moveMissiles flips this value, so it tests the wing frame drawn on the previous paint.
   */
  int wingFlip                  = 0;                  // 0/1 missile frame
  int heartFlip                 = 0;
  int laneFlip                  = 0;
  int spareCount, spareLimit, spareStep, spareIndex;
  /**
   * x positions of the two cloud strips, kept one image width apart by drawClouds.
   */
  int[] cloudXs;
  int spareValue;
  int[] spareTable, spareList;

  /***** Boolean state flags *****/
  boolean pendingFlag           = false;
  boolean holdFlag              = false;
  /**
   * Set when an arrow meets the heart. The collection block at the end of the same checkCollisions
   * call scores it and clears the flag.
   */
  boolean heartHit              = false;
  /**
   * Direction of the bobbing lead enemy, shared by every formation; true means it is moving down.
   */
  boolean moveDown              = false;
  boolean cupidAlive            = true;
  boolean waitFlag              = false;
  /**
   * True from a hit until the hit animation respawns the player or hitCooldown runs out. While it
   * is set, paintGame draws the falling animation instead of drawCupid.
   */
  boolean hitPlayer             = false;
  /**
   * Set when the last life is lost or level 5 is won. paintGame then draws only the win or lose
   * screen, chosen by cutsceneFlag.
   */
  boolean endScreen             = false;
  /**
   * Set when the level's heart target is reached. paintGame then draws only the level-over tally
   * until the fire key advances.
   */
  boolean levelComplete         = false;
  /**
   * onKeyPress sets at most one of these four and clears the rest, and paintGame moves the player
   * 5 or 6 px per frame by whichever is set. They stay set after the key is released, since
   * onKeyRelease only clears keyLocked. The fire key and a respawn clear all four.
   */
  boolean moveLeft              = false;
  boolean moveRight             = false;
  boolean moveUp                = false;
  boolean moveDownKey           = false;
  boolean visible               = false;
  boolean devilsAttack          = false;              // true = shoot mode ON
  boolean shotsMoved            = false;              // enemy shots already moved this frame

  /***** Global statics *****/
  static int score              = 0;
  static int sharedCounter      = 0;
  /**
   * Current level, 1 to 5. It is static like score and is raised by the fire key on the level-over
   * screen.
   */
  static int level              = 1;
  static int returnCode         = 0;
  /**
   * heartsCollected * 10, worked out once per level-over screen; for example, 8 hearts give 80.
   */
  int levelBonus                = 0;

  /***** Collision bounding boxes *****/
  Box playerBox                 = new Box(0, 0, 0, 0);
  /**
   * The single heart to collect, shared by every formation. Each layout method moves it next to
   * its enemies, each update method scrolls it 7 px left, and collecting it parks it just past the
   * left edge.
   */
  Box heartBox                  = new Box(-20, -20, 0, 0);
  /**
   * Holds at most one Box per level, because spawnCount limits spawning and loadLevel empties it.
   */
  Vector lifeItems;                                   // extra-life pickups

  /**
   * Position of the tumbling sprite drawn by animateCupidFall.
   */
  Box fallingBox                = new Box(-20, -20, 0, 0);
  Box unusedBox                 = new Box(-20, -20, 0, 0);

  /***** Sound handles *****/
  Sound dropSound, fireSound, gotSound, fallingSound, byeSound, collSound;
  Sound lifeSound, hitSound;

  /***** Selection *****/
  int menuChoice                = 0;
  /**
   * Counts plays of fireSound on the level-over screen, so the sound plays on the first two frames
   * only. It is reset when the next level starts.
   */
  int fireSoundCount            = 0;

  /***** Helpers *****/
  GameMidlet midlet;
  SoundPlayer sound;

  /***** Level title letter positions *****/
  byte[] letterYs               = {92, 92, 92, 92, 92, 92, 92, 92, 92};
  /**
   * Hearts collected this level. They are compared with the per-level targets in checkCollisions
   * and turned into the bonus in drawLevelTitle.
   */
  int heartsCollected           = 0;
  /**
   * Recreated with 600 by every loadLevel call.
   */
  TimeFormatter tickTimer;

  /***** Run phase *****/
  int runPhase                  = 1;

  /***** Enemy position arrays (parallel to enemy Vectors) *****/
  int[] missileXs, missileYs, witchXs, witchYs;
  /**
   * Scratch coordinates filled by the layout methods before they build the Boxes. The Boxes in the
   * matching Vectors hold the live positions, and these arrays are not updated as enemies move.
   * Indexes 0 to 4 are the highest filled.
   */
  int[] devilXs, devilYs, devils2Xs, devils2Ys;
  int[] devils3Xs, devils3Ys, devils4Xs, devils4Ys;

  /***** Player arrows and enemy lists *****/
  Image arrowImg;
  /**
   * Each Vector holds Box objects. arrows holds the player's shots, and missiles, witches and
   * devils to devils4 each hold one formation. enemyShots holds at most one shot, as fireShot
   * allows.
   */
  Vector arrows, missiles, enemyShots, witches, devils;
  Vector devils2, devils3, devils4;

  /***** Timing / cycle counters *****/
  int reservedIndex             = 0;
  int spawnCount                = 0;                // enforces max 1 life item
  /**
   * 0 while no life item is shown. Spawning sets it to 1, and paintGame draws the item and counts
   * up while the value is between 1 and 99, so the item shows for 99 frames. The next level sets
   * it back to 0.
   */
  int spawnCooldown             = 0;
  /**
   * Set by the first shooting enemy to move into view. It enables the shot collision checks, and
   * only resetGame clears it.
   */
  boolean attackActive          = false;
  int lostPoints                = 18;
  /**
   * Starts at 3. A life item adds one, and each completed hit animation takes one away.
   */
  int lives                     = 3;
  boolean fallFlag              = false;
  /**
   * Sprite choice for drawCupid. States 1 and 4 alternate two frames each frame, 3 shows the
   * firing frame once, and 2 blinks for 25 frames after a respawn.
   */
  int cupidState                = 1;
  int cupidAnimTick             = 0;
  boolean cupidFlip             = false;
  /**
   * Hearts needed to finish the level, set per level by loadLevel and used for the "more to go"
   * text. checkCollisions tests the same numbers directly.
   */
  int targetHearts              = 0;
  /**
   * y of the floating "more to go" text. It starts just under the player and rises 10 px per
   * frame.
   */
  int messageY                  = 0;
  boolean showMessage           = false;
  /**
   * Set by any arrow hit on an enemy, and cleared by the update method of the hit enemy type when
   * its blink ends. While both this and that type's flag are set, the whole formation stops
   * moving.
   */
  boolean hitActive             = false;
  /**
   * Picks the win screen over the lose screen when endScreen is set.
   */
  boolean cutsceneFlag          = false;
  int speedX                    = 0;
  int speedY                    = 0;

  /***** Hit-reaction flags and tick counters (one per enemy type) *****/
  boolean missileHit            = false;
  /**
   * One flag per enemy type, set by an arrow hit together with hitActive.
   */
  boolean witchHit              = false;
  boolean devilHit              = false;
  boolean devils2Hit            = false;
  boolean devils3Hit            = false;
  boolean devils4Hit            = false;
  /**
   * Blink counters for the hit reaction. The update method adds one per enemy visited and ends the
   * reaction at 4.
   */
  int missileHitTick            = 0;
  int witchHitTick              = 0;
  int devilHitTick              = 0;
  int devils2HitTick            = 0;
  int devils3HitTick            = 0;
  int devils4HitTick            = 0;
  int hitIndex                  = 0;                // which enemy was hit

  /**
   * Reads the screen size and key codes from the canvas, loads every sound and image, then creates
   * empty enemy Vectors. No formation is laid out here; resetGame does that through loadLevel.
   */
  public PlayGame(GameCanvas gameCanvas)
  {
    canvas = gameCanvas;
    midlet = canvas.midlet;
    sound  = new SoundPlayer();
    // The screen size is static on GameCanvas and is read once here.
    screenWidth   = GameCanvas.screenWidth;
    screenHeight  = GameCanvas.screenHeight;

    // Copied so that onKeyPress can compare against them; later changes on the canvas are not
    // seen.
    keyRightCode = canvas.keyRight;
    keyLeftCode  = canvas.keyLeft;
    keyDownCode  = canvas.keyDown;
    keyFireCode  = canvas.keyFire;
    keyUpCode    = canvas.keyUp;

    // Drives formation placement, the life item position and the attackPattern rerolls.
    rng = new Random();

    // Parallel position arrays for each enemy type (max 10 each)
    missileXs  = new int[10];  missileYs  = new int[10];
    // Ten slots per type; the layout methods use indexes 0 to 4.
    witchXs  = new int[10];  witchYs  = new int[10];
    devilXs = new int[10];  devilYs = new int[10];
    devils2Xs = new int[10];  devils2Ys = new int[10];
    devils3Xs = new int[10];  devils3Ys = new int[10];
    devils4Xs = new int[10];  devils4Ys = new int[10];

    // Starting spot, also restored by resetGame. Several layouts read cupidY, so they place
    // enemies relative to the player's height at that moment.
    cupidX = screenWidth / 4;
    cupidY = 50;

    // Allocate image arrays (loaded below in try block)
    heartImgs   = new Image[2];
    lifeImgs    = new Image[1];
    witchImgs   = new Image[2];
    missileImgs = new Image[2];
    fallingImgs = new Image[1];
    cloudImgs   = new Image[2];
    cloudXs     = new int[2];

    // Load all sprites and sounds
    try
    {
      // Any failed load jumps to the catch, so the resources after it stay null. The only report
      // is the console line.
      gotSound     = SoundPlayer.load(midlet, "/got.ott");
      dropSound    = SoundPlayer.load(midlet, "/drop.ott");
      fireSound    = SoundPlayer.load(midlet, "/fire.ott");
      fallingSound = SoundPlayer.load(midlet, "/falling.ott");
      byeSound     = SoundPlayer.load(midlet, "/bye.ott");
      collSound    = SoundPlayer.load(midlet, "/coll.ott");
      lifeSound    = SoundPlayer.load(midlet, "/life.ott");
      hitSound     = SoundPlayer.load(midlet, "/hit.ott");
      cupidFrame0  = Image.createImage("/cupid1.png");
      cupidFrame2  = Image.createImage("/cupid3.png");
      cupidFrame1  = Image.createImage("/cupid2.png");
      lifeImgs[0]  = Image.createImage("/life.png");

      heartImgs[0]   = Image.createImage("/heart.png");
      heartImgs[1]   = Image.createImage("/heart.png");
      missileImgs[0] = Image.createImage("/miss1.png");
      missileImgs[1] = Image.createImage("/miss2.png");
      witchImgs[0]   = Image.createImage("/witch.png");
      witchImgs[1]   = Image.createImage("/witch.png");
      cloudImgs[0]   = Image.createImage("/clouds.png");
      cloudImgs[1]   = Image.createImage("/clouds.png");

      arrowImg     = Image.createImage("/arrow.png");
      bulletImg    = Image.createImage("/PBullet.png");
      sandclockImg = Image.createImage("/sandclock.png");
      devilImg0    = Image.createImage("/evil1.png");
      devilImg0b   = Image.createImage("/evil11.png");
      devilImg1    = Image.createImage("/evil2.png");
      devilImg1b   = Image.createImage("/evil2.png");
      devilImg2    = Image.createImage("/evil3.png");
      devilImg2b   = Image.createImage("/evil31.png");
      devilImg3    = Image.createImage("/evil4.png");
    } catch (Exception e)
    {
      System.out.println("Exception in PlayGame " + e);
    }

    // Stagger two cloud images so they fill the screen width
    for (int idx = 0; idx < 2; idx++)
    {
      // Cloud 0 starts at x 0 and cloud 1 one image width to its right, so together they span
      // twice the image width.
      cloudXs[idx] = idx * cloudImgs[1].getWidth();
    }

    arrows        = new Vector();
    missiles      = new Vector();
    witches       = new Vector();
    devils        = new Vector();
    devils2       = new Vector();
    devils3       = new Vector();
    devils4       = new Vector();
    enemyShots   = new Vector();
    lifeItems     = new Vector();
    // score is static, so a new PlayGame also clears the score left by the previous one.
    score         = 0;
  }

  /*************************************************************************************************************************************************/
  public void setSpeed(int xSpeed, int ySpeed) 
  {
    // speedX is stored 2 above the argument: setSpeed(3, 4) gives speedX 5 and speedY 4.
    speedX = (xSpeed + 2);
    speedY = ySpeed;
  }

  /*************************************************************************************************************************************************/
 /**
  * Spawns a bonus {@link Box} at a random screen position.
  * Only one life item is spawned until {@code spawnCount} is reset.
  */
  public void spawnLifeItem() 
  {
    // spawnCount caps this at one item until loadLevel sets it back to 0.
    if (spawnCount < 1) 
    {
      // Math.abs alone returns a negative number for Integer.MIN_VALUE; the unsigned shift makes
      // the value non-negative. So the remainder is 0 to 115 and x is 30 to 145.
      int x = 30 + (Math.abs(rng.nextInt()) >>> 1) % (116);
      // y runs from 30 to just above the cloud strip. The divisor, screenHeight minus the cloud
      // height minus 30, must stay positive, since a zero divisor makes % throw.
      int y = 30 + (Math.abs(rng.nextInt()) >>> 1) % (screenHeight - cloudImgs[0].getHeight() - 30);

      spawnCount++;
      lifeItems.addElement(new Box(x, y, 20, 20));
    }
  }

  /*************************************************************************************************************************************************/
  public void drawLifeItems(Graphics graphics) 
  {
    // Draws element 0 only. Before any item has spawned, elementAt throws and the empty catch
    // skips drawing. After collection the item is drawn at (-50, -50), off screen.
    for (int idx = 0; idx < 1; idx++)
    {
      try
      { 
        int x = ((Box)lifeItems.elementAt(idx)).x;
        int y = ((Box)lifeItems.elementAt(idx)).y;
        graphics.setColor(255, 0, 0);
        graphics.drawImage(lifeImgs[0], x, y, Graphics.TOP | Graphics.LEFT);
      }
      catch(Exception e) { }
    }
  }

  /*************************************************************************************************************************************************/

   /**
  * Fires an arrow from Cupid's position.
  * Maximum of 10 arrows on screen at a time.
  */
   public void spawnArrow() 
   {
    if (arrows.size() < 10)
    {
      // The arrow starts at Cupid's right edge, with its top at half the sprite height.
      arrows.addElement(new Box(cupidX + cupidFrame0.getWidth(),
      cupidY + (cupidFrame0.getHeight()/2), arrowImg.getWidth(),
      arrowImg.getHeight()));
    }
  }

  /*************************************************************************************************************************************************/

  /**
  * Move and render all active arrows.
  */
  public void drawArrows(Graphics graphics) 
  {
    // Each arrow is drawn where it is and then moved 10 px right, so a new arrow first appears at
    // its spawn point. Arrows that hit something are parked at y -100 but keep flying right until
    // they pass screenWidth + 17 and are removed.
    for (int idx = 0; idx < arrows.size(); idx++) 
    {
       int x = ((Box)arrows.elementAt(idx)).x;
       int y = ((Box)arrows.elementAt(idx)).y;

       graphics.drawImage(arrowImg, x, y, Graphics.TOP | Graphics.LEFT);
      ((Box)arrows.elementAt(idx)).x += 10;
      if (((Box)arrows.elementAt(idx)).x > screenWidth + 17) 
      {
        arrows.removeElementAt(idx);
      }
    } 
  }

  /*************************************************************************************************************************************************/

  /** Resets everything to initial state for a brand new game (level 1). */
  public void resetGame()
  {
    // Throws away every formation and the arrows. loadLevel at the end of this method fills the
    // Vectors for level 1 again.
    arrows = new Vector(); missiles = new Vector(); witches = new Vector();
    devils = new Vector(); devils2 = new Vector(); devils3 = new Vector(); devils4 = new Vector();
    cupidState = 1; initWaveLetters(); hitCount = 0; dropCooldown = 0;
    wingFlip = 0; heartFlip = 0; laneFlip = 0;
    endStep = 0; fadeStep = 0; flashTick = 0; flashTick2 = 0; deathTick = 0;
    roundIndex = 1; frameTick2 = 1; cupidAnimTick = 0; runPhase = 1;
    messageFlag = 0; attackPattern = 1; menuChoice = 0;
    pendingFlag = false; holdFlag = false; heartHit = false;
    moveDown = false; cupidAlive = true; waitFlag = false; hitPlayer = false;
    endScreen = false; levelComplete = false; moveLeft = false; moveRight = false;
    moveUp = false; moveDownKey = false; visible = true;
    lives = 3; lostPoints = 18;
    // 92 is the start height the level-over cascade in drawLevelTitle needs.
    for (int idx = 0; idx < 9; idx++) letterYs[idx] = 92;
    heartsCollected = 0; bonusGiven = 0;
    cupidX = screenWidth / 4; cupidY = 50;
    for (int idx = 0; idx < 2; idx++) cloudXs[idx] = idx * cloudImgs[1].getWidth();
    missileXs[0] = screenWidth / 4 + screenWidth; missileYs[0] = cupidY;
    // level must be 1 before loadLevel below reads it.
    lifeItems = new Vector(); score = 0; level = 1;
    pauseTimer = 0; fallFlag = false; devilsAttack = false;
    attackActive = false; hitActive = false; cutsceneFlag = false;
    spawnTimer = 0; blinkTick = 0; stateTick = 0;
    // loadLevel runs last because the layouts read level and cupidY, both reset above.
    loadLevel(); scrollStopped = false;
  }

  /***** Main game paint — routes to correct sub-section each frame *****/
  public void paintGame(Graphics graphics)
  {
    frameCount++;
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

    // The tally is drawn first. Since the next test is then true, no gameplay is drawn this frame,
    // and if endScreen is also set the end screen is painted over the tally.
    if (levelComplete) {
    drawLevelTitle(graphics);                  // draw title screen only
    }
    if (endScreen || levelComplete)            // either show end screen OR level intro
    {
      if (endScreen) 
      {
        visible = false;

        // cutsceneFlag is set only by a level 5 win. A lost last life leaves it false, so the lose
        // screen is shown.
        if (cutsceneFlag)
        {
          drawWinScreen(graphics);
        } 
        else 
        {
          drawLoseScreen(graphics);       
        }
        return;  
      }
    }
    else                                       // gameplay phase
    {
    graphics.setColor(0, 210, 255);
    graphics.fillRect(0, 0, screenWidth, screenHeight);            // clear screen
    frameTick2++;                              // global frame counter
    // The order matters: collisions are tested on the positions drawn last frame, before
    // updateEnemies moves and redraws the formation and before playerBox is rebuilt below.
    drawClouds(graphics);                      // parallax cloud scroll
    checkCollisions(graphics);                 // all collision detection
    updateEnemies(graphics);                   // move + draw enemies

    spawnTimer++;                              // life item spawn timer
    // spawnTimer is zeroed whenever a level loads, so it reaches 300 once per level and at most
    // one item appears.
    if (spawnTimer == 300)                     // spawn the life item on the 300th frame
    {
      spawnLifeItem();
      spawnCooldown = 1;
    }
    // spawnCooldown counts from 1 to 99 while the item shows. At 100 the item is hidden and can no
    // longer be collected.
    if (spawnCooldown < 100 && spawnCooldown != 0) // show life item for a limited number of frames
    {
      drawLifeItems(graphics);
      spawnCooldown++;
    }

    // While hitPlayer is set, checkCollisions puts this back to 20 every frame, so the count only
    // starts to fall once the hit animation respawns the player. From 19 it reaches 0 about 19
    // frames later, and then the hit state and fadeStep are cleared.
    hitCooldown--;                             // count down invincibility ticks
    if (hitCooldown < 1) 
    {
      hitCooldown = 0;
      hitPlayer = false;                       // player can be hit again
      fadeStep = 0;
    }

    if (!hitPlayer)                            // normal state — draw player
    { 
      drawCupid(graphics);
    }
    else                                       // hit state — play falling animation
    {
      animateCupidHit(graphics);
    }

    // Up moves 5 px per frame. At y 10 or less the player is put at 12, so for example 14 goes to
    // 9 and then to 12.
    if (moveUp)  
    { 
      cupidY -= 5; 
      if (cupidY <= 10) 
      { 
        cupidY = 10; 
        cupidY += 2;
      }
    }
    else if (moveDownKey) 
    { 
      // Down is clamped so the sprite's bottom stays at y 208 at most.
      cupidY += 5;       
      if (cupidY + cupidFrame0.getHeight() > 208) 
      { 
        cupidY = 208 - cupidFrame0.getHeight(); 
      }
    }
    else if (moveLeft) 
    { 
      // The clamp runs before the move, so x can reach 2: for example, 7 is raised to 8 and then
      // moved to 2.
      if (cupidX < 8) cupidX = 8; 
      cupidX -= 6; 
    }
    else if (moveRight) 
    { 
      // Here too the move follows the clamp. With a 30 px wide sprite, x 136 becomes 145 and then
      // 151, which puts the right edge at 181.
      if (cupidX > 165 - cupidFrame0.getWidth()) 
      { 
         cupidX = 175 - cupidFrame0.getWidth();
      }
      cupidX += 6; 
    }

    drawArrows(graphics);
    // A box shrunk against the sprite, rebuilt after movement, so the next frame's checkCollisions
    // uses this position.
    playerBox = new Box(cupidX, cupidY+4, cupidFrame0.getWidth()-5, 
    cupidFrame0.getHeight()-11);
    // messageY is positive only after a heart is collected. The text rises 10 px a frame until it
    // passes the top, and is not drawn once the target is met.
    if (showMessage && messageY > 0)           // floating "X more to go." text
    { 
      messageY -= 10;
      graphics.setColor(64, 0, 255);
      if (targetHearts - heartsCollected != 0)  
      {
        graphics.drawString(" " + (targetHearts - heartsCollected) + " more to go.", screenWidth/4 + 20, messageY,
        Graphics.TOP | Graphics.LEFT);
      }
    }
    drawHud(graphics);                         // score + lives HUD bar
    }
  }

  /*************************************************************************************************************************************************/
  public void setupCutscene()
  {
    // Called when level 5 is won. It puts Cupid off the left edge and rebuilds each devil Vector
    // with one Box, so drawWinScreen can read element 0 of each. The positions set just after
    // override those given to the Box constructors.
    scrollStopped = false;
    cupidX = -200;
    cupidY  = 70;
    devils  = new Vector();                   // CUTSCENE
    devils2 = new Vector();
    devils3 = new Vector();
    devils4 = new Vector();
    devils.addElement(new Box(-70, 20, devilImg0.getWidth(), devilImg0.getHeight()));
    devils2.addElement(new Box(-120, 40, devilImg1.getWidth(), devilImg1.getHeight()));
    devils3.addElement(new Box(-70, 50, devilImg2.getWidth(), devilImg2.getHeight()));
    devils4.addElement(new Box(-120, 90, devilImg3.getWidth(), devilImg3.getHeight()));
    ((Box)devils.elementAt(0)).x = -70;  ((Box)devils.elementAt(0)).y = 20;
    devilFrame0 = 1; cupidState = 1;
    ((Box)devils2.elementAt(0)).x = -100; ((Box)devils2.elementAt(0)).y = 40;
    ((Box)devils3.elementAt(0)).x = -60;  ((Box)devils3.elementAt(0)).y = 50;
    devilFrame2 = 1;
    ((Box)devils4.elementAt(0)).x = -60;  ((Box)devils4.elementAt(0)).y = 80;
    // canvas.hearts belongs to the canvas. The six hearts are lined up leftward from x -350, one
    // heart width apart, with stage alternating so that neighbours bob out of step.
    for (int idx2 = 0; idx2 < 6; idx2++)
    {
      canvas.hearts[idx2].x = -(idx2 * heartImgs[0].getWidth()) - 350;
      canvas.hearts[idx2].y = 100;
      if (idx2 % 2 == 0) {
        canvas.hearts[idx2].stage = 1;
      }
      else {
        canvas.hearts[idx2].stage = 2;
      }
      canvas.hearts[idx2].broken = 0;
      canvas.hearts[idx2].direction = 0;       // the title may leave it at 1, which drawWinScreen never moves
    }
  }

  /*************************************************************************************************************************************************/

  /** Win cutscene — Cupid flies right, enemies flee right, hearts fly along. */
  public void drawWinScreen(Graphics graphics)
  {
    // The fixed coordinates here, as in the collision and movement code, fit a 176 by 208 pixel
    // area.
    graphics.setColor(0x98AEF8);
    graphics.fillRect(0, 0, screenWidth, screenHeight);
    graphics.setColor(0xDFDFFF);
    graphics.drawRect(2, 2, 172, 204);
    graphics.drawRect(4, 4, 168, 200);
    // FLIP_HORIZONTAL in the drawImage calls below makes the fleeing devils face right.
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
    graphics.drawImage(cupidFrame1, cupidX, cupidY, Graphics.TOP | Graphics.LEFT);
    // Everything moves only until scrollStopped is set. Cupid starts at x -200 and moves 5 px a
    // frame, so he passes 200 after 81 frames, and the scene then freezes in place.
    if (!scrollStopped) cupidX = cupidX + 5;

    // Enemies flee off-screen to the right during cutscene
    int devil0X = ((Box)devils.elementAt(0)).x;
    int devil0Y = ((Box)devils.elementAt(0)).y;
    // The first and third devils switch between two images each frame. These toggles share their
    // fields with the gameplay animation.
    if (devilFrame0 == 1)
    { directGraphics.drawImage(devilImg0, devil0X, devil0Y, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL); devilFrame0 = 2; }
    else if (devilFrame0 == 2)
    { directGraphics.drawImage(devilImg0b, devil0X, devil0Y, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL); devilFrame0 = 1; }
    if (!scrollStopped) ((Box)devils.elementAt(0)).x += 5;
    int devil1X = ((Box)devils2.elementAt(0)).x;
    int devil1Y = ((Box)devils2.elementAt(0)).y;
    directGraphics.drawImage(devilImg1, devil1X, devil1Y, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
    if (!scrollStopped) ((Box)devils2.elementAt(0)).x += 5;
    int devil2X = ((Box)devils3.elementAt(0)).x;
    int devil2Y = ((Box)devils3.elementAt(0)).y;
    if (devilFrame2 == 1)
    { directGraphics.drawImage(devilImg2, devil2X, devil2Y, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL); devilFrame2 = 2; }
    else if (devilFrame2 == 2)
    { directGraphics.drawImage(devilImg2b, devil2X, devil2Y, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL); devilFrame2 = 1; }
    if (!scrollStopped) ((Box)devils3.elementAt(0)).x += 5;
    int devil3X = ((Box)devils4.elementAt(0)).x;
    int devil3Y = ((Box)devils4.elementAt(0)).y;
    directGraphics.drawImage(devilImg3, devil3X, devil3Y, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
    if (!scrollStopped) ((Box)devils4.elementAt(0)).x += 5;

    // Animate hearts behind enemies
    for (int idx = 0; idx < 6; idx++)
    {
      // stage alternates between 1 and 2 each frame, moving the pair of heart images 2 px down and
      // back so they bob.
      if (canvas.hearts[idx].stage == 1)
      {
        graphics.drawImage(heartImgs[0], canvas.hearts[idx].x - 8 + 2, canvas.hearts[idx].y - 8 + 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(heartImgs[1], canvas.hearts[idx].x + 2, canvas.hearts[idx].y + 2, Graphics.TOP | Graphics.LEFT);
        canvas.hearts[idx].stage = 2;
      }
      else if (canvas.hearts[idx].stage == 2)
      {
        graphics.drawImage(heartImgs[0], canvas.hearts[idx].x - 8 + 2, canvas.hearts[idx].y - 8, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(heartImgs[1], canvas.hearts[idx].x + 2, canvas.hearts[idx].y, Graphics.TOP | Graphics.LEFT);
        canvas.hearts[idx].stage = 1;
      }
      if (!scrollStopped)
      {
        switch (canvas.hearts[idx].direction)
        { case 0: canvas.hearts[idx].x = canvas.hearts[idx].x + 6; break; }
      }
      // A heart past x 176 is sent back to the left of the screen, so the hearts keep looping
      // across until the scene stops.
      if (!scrollStopped && canvas.hearts[idx].x > 176)
      {
        canvas.hearts[idx].x = -(idx * heartImgs[0].getWidth()) - 300;
        canvas.hearts[idx].y = 100;
        if (idx % 2 == 0) canvas.hearts[idx].stage = 1;
        else canvas.hearts[idx].stage = 2;
        canvas.hearts[idx].broken = 0;
      }
      // Tested once per heart, but as soon as cupidX is past 200 the first test already stops all
      // motion.
      if (cupidX > 200) scrollStopped = true;
    }
    graphics.setColor(223,223,255);
    graphics.fillRect(10, 133, 158, 65);
    graphics.setColor(64,0,255);
    graphics.drawRect(10, 133, 158, 65);
    int msgX = 15; int msgY = 137; int msgGap = 15;
    graphics.drawString("HUURAY!! the devilish souls are", msgX, msgY, Graphics.TOP|Graphics.LEFT);
    msgY = msgY + msgGap;
    graphics.drawString("on the run and love returns ", msgX, msgY, Graphics.TOP|Graphics.LEFT);
    msgY = msgY + msgGap;
    graphics.drawString("to the world proving once ", msgX, msgY, Graphics.TOP|Graphics.LEFT);
    msgY = msgY + msgGap;
    graphics.drawString("again that CUPID RULZ..", msgX, msgY, Graphics.TOP|Graphics.LEFT);
  }

  /*************************************************************************************************************************************************/

   /** Lose screen — sad Cupid sprite and message. */
  public void drawLoseScreen(Graphics graphics)
  {
    // Same border and text panel layout as drawWinScreen, with the canvas's sad Cupid image in
    // place of the moving scene.
    graphics.setColor(0x98AEF8);
    graphics.fillRect(0, 0, screenWidth, screenHeight);
    graphics.setColor(0xDFDFFF);
    graphics.drawRect(2, 2, 172, 204);
    graphics.drawRect(4, 4, 168, 200);
    graphics.drawImage(canvas.sadCupidImage, 30, 50, Graphics.TOP|Graphics.LEFT);
    graphics.setColor(223,223,255);
    graphics.fillRect(10, 133, 158, 51);
    graphics.setColor(64,0,255);
    graphics.drawRect(10, 133, 158, 51);
    int msgX = 13; int msgY = 137; int msgGap = 15;
    graphics.drawString("Uh Oh! Cupid couldn't save love", msgX, msgY, Graphics.TOP|Graphics.LEFT);
    msgY = msgY + msgGap;
    graphics.drawString("from being destroyed. Try ", msgX, msgY, Graphics.TOP|Graphics.LEFT);
    msgY = msgY + msgGap;
    graphics.drawString("again and help Cupid Rule!!", msgX, msgY, Graphics.TOP|Graphics.LEFT);
  }

  /*************************************************************************************************************************************************/

    /** Initialises all wave-text y-offsets and bounce parameters. */
  public void initWaveLetters()
  {
    // Sets the turning points, the text position and a start y of 100 for all eight letters.
    waveTop0 = 90; waveTop1 = 85; waveTop2 = 80; waveTop3 = 75;
    waveTop4 = 75; waveTop5 = 80; waveTop6 = 85; waveTop7 = 90;
    waveBase = 100; textX = 30; letterSpacing = 12;
    waveY0 = waveBase; waveByte0 = (byte)waveY0;
    waveY1 = waveBase; waveByte1 = (byte)waveY1;
    waveY2 = waveBase; waveByte2 = (byte)waveY2;
    waveY3 = waveBase; waveByte3 = (byte)waveY3;
    waveY4 = waveBase; waveByte4 = (byte)waveY4;
    waveY5 = waveBase; waveByte5 = (byte)waveY5;
    waveY6 = waveBase; waveByte6 = (byte)waveY6;
    waveY7 = waveBase; waveByte7 = (byte)waveY7;
    // All letters start moving up one pixel a frame. The first climbs from 100 to 90 in 10 frames
    // and returns in 10, while the fourth takes 25 frames each way.
    waveStep0 = -1; waveStep1 = waveStep0; waveStep2 = waveStep0; waveStep3 = waveStep0;
    waveStep4 = waveStep0; waveStep5 = waveStep0; waveStep6 = waveStep0; waveStep7 = waveStep0;
  }

  /*************************************************************************************************************************************************/

 /**
  * Draws the "LEVEL OVER" screen with the letters dropping in one by one,
  * then the hearts, level bonus and score.
  */
  public void drawLevelTitle(Graphics graphics)
  {
    // fireSoundCount limits the sound to the first two frames of this screen.
    if (GameCanvas.soundOn == 1 && fireSoundCount < 2) 
    {
        SoundPlayer.playSound(fireSound); 
        fireSoundCount++; 
    }
    graphics.setColor(0, 210, 255);
    graphics.fillRect(0, 0, screenWidth, screenHeight);
    drawClouds(graphics);
    graphics.setColor(255, 0, 0);
    graphics.drawRect(20, 30, 126, 100);
    graphics.setColor(0, 0, 0);
    graphics.fillRect(21, 31, 125, 99);
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    // Letters keep fixed x positions; only their y comes from letterYs.
    graphics.setColor(255, 82, 173);  graphics.drawString("L", 23, letterYs[0], Graphics.TOP | Graphics.LEFT);
    graphics.setColor(255, 239, 99);  graphics.drawString("E", 34, letterYs[1], Graphics.TOP | Graphics.LEFT);
    graphics.setColor(99, 206, 239);  graphics.drawString("V", 46, letterYs[2], Graphics.TOP | Graphics.LEFT);
    graphics.setColor(255, 239, 99);  graphics.drawString("E", 58, letterYs[3], Graphics.TOP | Graphics.LEFT);
    graphics.setColor(255, 82, 173);  graphics.drawString("L", 70, letterYs[4], Graphics.TOP | Graphics.LEFT);
    graphics.setColor(173, 222, 0);   graphics.drawString("O", 92, letterYs[5], Graphics.TOP | Graphics.LEFT);
    graphics.setColor(99, 206, 239);  graphics.drawString("V", 103, letterYs[6], Graphics.TOP | Graphics.LEFT);
    graphics.setColor(255, 239, 99);  graphics.drawString("E", 114, letterYs[7], Graphics.TOP | Graphics.LEFT);
    graphics.setColor(255, 82, 173);  graphics.drawString("R", 126, letterYs[8], Graphics.TOP | Graphics.LEFT);
    // In this cascade a letter moves up 25 px per frame, and the next starts only once it stands
    // exactly at 42. From 92 that takes two steps (92, 67, 42), so all nine letters settle in 18
    // frames. A start value must be 42 plus a multiple of 25, or a letter passes 42 without
    // matching and the cascade stops.
    if (letterYs[0] > 42) { letterYs[0] -= 25; }
    else if (letterYs[0] == 42 && letterYs[1] > 42) { letterYs[0] = 42; letterYs[1] -= 25; }
    else if (letterYs[1] == 42 && letterYs[2] > 42) { letterYs[1] = 42; letterYs[2] -= 25; }
    else if (letterYs[2] == 42 && letterYs[3] > 42) { letterYs[2] = 42; letterYs[3] -= 25; }
    else if (letterYs[3] == 42 && letterYs[4] > 42) { letterYs[3] = 42; letterYs[4] -= 25; }
    else if (letterYs[4] == 42 && letterYs[5] > 42) { letterYs[4] = 42; letterYs[5] -= 25; }
    else if (letterYs[5] == 42 && letterYs[6] > 42) { letterYs[5] = 42; letterYs[6] -= 25; }
    else if (letterYs[6] == 42 && letterYs[7] > 42) { letterYs[6] = 42; letterYs[7] -= 25; }
    else if (letterYs[7] == 42 && letterYs[8] > 42) { letterYs[7] = 42; letterYs[8] -= 25; }
    else if (letterYs[8] == 42)                     { letterYs[8] = 42;
      // Reached on every frame once the last letter has settled.
      graphics.setColor(240,240,240);
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
      blinkTick++;
      if (blinkTick % 5 == 0){ graphics.setColor(64,0,255);
         graphics.drawString("Press joystick", screenWidth / 2, 196, Graphics.TOP | Graphics.HCENTER); }
      graphics.setColor(240, 240, 240);
      graphics.drawString("Hearts :" + heartsCollected, 23, 82, Graphics.TOP | Graphics.LEFT);
      // bonusGiven makes the bonus add only once, though this branch runs every frame; for
      // example, 10 hearts add 100 to score.
      if (bonusGiven == 0)                   // add heart bonus to score once
      { levelBonus = heartsCollected * 10; score += levelBonus;  bonusGiven++; }
      graphics.drawString("Level bonus :" + levelBonus, 23, 82 + 13, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("Score :" + score, 23, 82 + 13 + 13, Graphics.TOP | Graphics.LEFT); }
  }

  /*************************************************************************************************************************************************/

  /** Draws the bouncing "GAME OVER" letters with a shadow. */
  public void drawTitleWave(Graphics graphics)
  {
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
    graphics.setColor(132, 1, 150);
    // The shadow pass uses the previous frame's y from the waveByte fields, so each letter trails
    // its own motion by one pixel. Slot 4 is left empty to split the words.
    graphics.drawString("G", textX, waveByte0, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("A", textX + letterSpacing, waveByte1, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("M", textX + letterSpacing * 2, waveByte2, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("E", textX + letterSpacing * 3, waveByte3, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("O", textX + letterSpacing * 5, waveByte4, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("V", textX + letterSpacing * 6, waveByte5, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("E", textX + letterSpacing * 7, waveByte6, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("R", textX + letterSpacing * 8, waveByte7, Graphics.TOP | Graphics.LEFT);
    graphics.setColor(0x4000FF);
    graphics.drawString("G", textX, waveY0, Graphics.TOP | Graphics.LEFT);
    graphics.setColor(0x4000FF);
    graphics.drawString("A", textX + letterSpacing, waveY1, Graphics.TOP | Graphics.LEFT);
    graphics.setColor(0x4000FF);
    graphics.drawString("M", textX + letterSpacing * 2, waveY2, Graphics.TOP | Graphics.LEFT);
    graphics.setColor(0x4000FF);
    graphics.drawString("E", textX + letterSpacing * 3, waveY3, Graphics.TOP | Graphics.LEFT);
    graphics.setColor(0x4000FF);
    graphics.drawString("O", textX + letterSpacing * 5, waveY4, Graphics.TOP | Graphics.LEFT);
    graphics.setColor(0x4000FF);
    graphics.drawString("V", textX + letterSpacing * 6, waveY5, Graphics.TOP | Graphics.LEFT);
    graphics.setColor(0x4000FF);
    graphics.drawString("E", textX + letterSpacing * 7, waveY6, Graphics.TOP | Graphics.LEFT);
    graphics.setColor(0x4000FF);
    graphics.drawString("R", textX + letterSpacing * 8, waveY7, Graphics.TOP | Graphics.LEFT);
    // The copies are taken after drawing and before stepping, so next frame's shadow sits at this
    // frame's position.
    waveByte0 = (byte)waveY0; waveByte1 = (byte)waveY1; waveByte2 = (byte)waveY2; waveByte3 = (byte)waveY3;
    waveByte4 = (byte)waveY4; waveByte5 = (byte)waveY5; waveByte6 = (byte)waveY6; waveByte7 = (byte)waveY7;
    waveY0 = waveY0 + waveStep0;
    // Letters start exactly on waveBase and move one pixel at a time, so these equality tests
    // always catch both the top and the base.
    if (waveY0 == waveTop0) { waveStep0 = waveStep0 * -1; } else if (waveY0 == waveBase) { waveStep0 = waveStep0 * -1; }
    waveY1 = waveY1 + waveStep1;
    if (waveY1 == waveTop1) { waveStep1 = waveStep1 * -1; } else if (waveY1 == waveBase) { waveStep1 = waveStep1 * -1; }
    waveY2 = waveY2 + waveStep2;
    if (waveY2 == waveTop2) { waveStep2 = waveStep2 * -1; } else if (waveY2 == waveBase) { waveStep2 = waveStep2 * -1; }
    waveY3 = waveY3 + waveStep3;
    if (waveY3 == waveTop3) { waveStep3 = waveStep3 * -1; } else if (waveY3 == waveBase) { waveStep3 = waveStep3 * -1; }
    waveY4 = waveY4 + waveStep4;
    if (waveY4 == waveTop4) { waveStep4 = waveStep4 * -1; } else if (waveY4 == waveBase) { waveStep4 = waveStep4 * -1; }
    waveY5 = waveY5 + waveStep5;
    if (waveY5 == waveTop5) { waveStep5 = waveStep5 * -1; } else if (waveY5 == waveBase) { waveStep5 = waveStep5 * -1; }
    waveY6 = waveY6 + waveStep6;
    if (waveY6 == waveTop6) { waveStep6 = waveStep6 * -1; } else if (waveY6 == waveBase) { waveStep6 = waveStep6 * -1; }
    waveY7 = waveY7 + waveStep7;
    if (waveY7 == waveTop7) { waveStep7 = waveStep7 * -1; } else if (waveY7 == waveBase) { waveStep7 = waveStep7 * -1; }
  }

  /*************************************************************************************************************************************************/

  /** Draws sky background and two looping cloud layers scrolling left. */
  public void drawClouds(Graphics graphics)
  {
    // Fills the sky, then draws each strip along the bottom edge.
    graphics.setColor(192, 206, 250);
    graphics.fillRect(0, 0, screenWidth, screenHeight);
    for (int idx = 0; idx < 2; idx++)
    {
      graphics.drawImage(cloudImgs[idx], cloudXs[idx], screenHeight - cloudImgs[1].getHeight(), Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(cloudImgs[idx], cloudXs[idx], screenHeight - cloudImgs[1].getHeight(), Graphics.TOP | Graphics.LEFT);
      // The strips stop scrolling on the end screens.
      if (!endScreen) { cloudXs[idx] -= 3; }    // scroll left at 3px/frame
    }
    // Both strips load the same image, so jumping them back by one image width is not visible.
    // With 176 px strips, cloud 1 reaches x -1 after 59 frames, and both restart at 0 and 176.
    if (!endScreen && cloudXs[1] <= 0)          // reset once the second cloud reaches the left edge
    {
      for (int idx = 0; idx < 2; idx++) { cloudXs[idx] = idx * cloudImgs[1].getWidth(); }
    }
  }

  /*************************************************************************************************************************************************/

 /**
 * Loads the current level: sets the heart target and lays out its enemies.
 * Enemies shoot from level 4 on.
 */
  public void loadLevel() {
  // Each layout method overwrites heartBox, so the one called last places the level's first heart.
  // That is missiles on level 1, devils on level 2, and the newest devil type on levels 3 to 5.
  tickTimer = new TimeFormatter(600);
    // A level outside 1 to 5 leaves the formations and targetHearts as they were.
    switch (level)
    {
      case 1:
        targetHearts = 5;
        layoutWitches(1);
        layoutMissiles(level);
        devilsAttack = false;
        break;
      case 2:
        targetHearts = 8;       
        layoutMissiles(level);
        layoutWitches(level);
        layoutDevils(level);
        devilsAttack = false;
        break;
      case 3:
        targetHearts = 10;
        layoutMissiles(level);
        layoutWitches(level);
        layoutDevils(level);
        // Level 3 does not set devilsAttack, so it keeps the false left by level 2.
        layoutDevilsB(level);
        break;
      case 4:
        targetHearts = 15;       
        layoutMissiles(level);
        layoutWitches(level);
        layoutDevils(level);
        layoutDevilsB(level);
        layoutDevilsC(level);
        devilsAttack = true;
        break;
      case 5:
        targetHearts = 20;       
        layoutMissiles(level);
        layoutWitches(level);
        layoutDevils(level);
        layoutDevilsB(level);
        layoutDevilsC(level);
        layoutDevilsD(level);
        devilsAttack = true;
        break;
    }
    // Drops the last level's life item and allows one to spawn again in the new level.
    lifeItems = new Vector();
    spawnCount = 0;
  }

  /*************************************************************************************************************************************************/
  public void layoutDevils(int levelNumber)
  {
    // j is the player sprite height and z the devil height, used as row steps. Formations start at
    // screenWidth / 4 + screenWidth, a quarter screen past the right edge; on a 176 px screen that
    // is x 220.
    int j = cupidFrame0.getHeight();
    int z = devilImg0.getHeight();
    dropCooldown = 0;

    // A fresh Vector drops the previous wave, and System.gc() asks the runtime to reclaim it.
    devils = new Vector(); System.gc();              // devils appear from level 2

    if (levelNumber == 2) 
    {
      for (int idx = 0; idx < 2; idx++) 
      {
        // Level 2 has two devils on a diagonal from the player's current height, each one devil
        // width and height further along.
        devilXs[idx] = screenWidth/4 + screenWidth + (idx * devilImg0.getWidth());
        devilYs[idx] = cupidY + (idx * devilImg0.getHeight());

        devils.addElement(new Box(devilXs[idx], devilYs[idx], devilImg0.getWidth(), devilImg0.getHeight()));
        // heartBox is the heart to collect. Each layout method puts it near its formation, and
        // whichever layout runs last decides its final position.
        heartBox = new Box(devilXs[1] - devilImg0.getWidth(), devilYs[1], heartImgs[1].getWidth(),  
        heartImgs[1].getHeight());
      }
    }

    else if (levelNumber == 3) 
    {
      for (int idx = 0; idx < 3; idx++) 
      {
        // Level 3 has three devils a devil width apart, stepping down one player height per
        // column, starting z above a third of the screen height.
        devilXs[idx] = screenWidth/4 + screenWidth + (idx * devilImg0.getWidth());
        devilYs[idx] = (screenHeight/3 - (z)) + (idx * j);

        if (idx == 3) 
        {
          devilYs[3] = (screenHeight/3 - (z)) + j;
        }
        devils.addElement(new Box(devilXs[idx], devilYs[idx], devilImg0.getWidth(), devilImg0.getHeight()));
      }

      heartBox = new Box(devilXs[1] - devilImg0.getWidth(), devilYs[1], heartImgs[1].getWidth(),  
      heartImgs[1].getHeight());
    }

    else if (levelNumber > 3) 
    {

      // From level 4, five positions are computed; the loop below adds the first three.
      devilXs[0] = screenWidth/4 + screenWidth;
      devilYs[0] = (screenHeight/3) - (z);

      devilXs[1] = screenWidth/4 + screenWidth;
      devilYs[1] = (screenHeight/3 - (z)) + j;             

      devilXs[2] = screenWidth/4 + screenWidth + (devilImg0.getWidth());
      devilYs[2] = (screenHeight/3) - (z);               

      devilXs[3] = screenWidth/4 + screenWidth + (2 * (devilImg0.getWidth()));
      devilYs[3] = (screenHeight/3 - (z)) + j;          

      devilXs[4] = screenWidth/4 + screenWidth + (3 * (devilImg0.getWidth()));
      devilYs[4] = (screenHeight/3 - z) + 2 * j;       

      for (int idx = 0; idx < 3; idx++) 
      {
        devils.addElement(new Box(devilXs[idx], devilYs[idx], devilImg0.getWidth(), devilImg0.getHeight()));
      }
      // The heart sits one devil width left of the third devil, in the top row.
      heartBox = new Box(devilXs[2] - devilImg0.getWidth(), devilYs[2], heartImgs[1].getWidth(),  
      heartImgs[1].getHeight());
    }
  }
  /*************************************************************************************************************************************************/
   public void layoutDevilsB(int levelNumber)   // second devil type, from level 3
   {
    // Same scheme as layoutDevils for the second devil type. Above level 3 its lower rows are
    // pushed down 10 px.
    int j = cupidFrame0.getHeight();
    int z = devilImg1.getHeight();
    dropCooldown = 0;

    devils2 = new Vector();
    System.gc();

    // Level 3 has two devils down a diagonal from the player's height, 2 px lower than a plain
    // diagonal.
    if (levelNumber == 3) {
      for (int idx = 0; idx < 2; idx++) {
        devils2Xs[idx] = screenWidth/4 + screenWidth + (idx * devilImg1.getWidth());
        devils2Ys[idx] = (cupidY) + ((idx * devilImg1.getHeight()) + 2);

        if (idx == 3) {
          devils2Ys[3] = (screenHeight/3 - z) + (j + 2);
        }
        devils2.addElement(new Box(devils2Xs[idx], devils2Ys[idx], devilImg1.getWidth(),  
        devilImg1.getHeight()));
      }

      heartBox = new Box(devils2Xs[1] - devilImg1.getWidth(),
      devils2Ys[1], heartImgs[1].getWidth(), heartImgs[1].getHeight());
    } 
    else if (levelNumber > 3) {
      // From level 4 there are five positions; the loop adds the first three, and the heart goes
      // left of the third.
      devils2Xs[0] = screenWidth/4 + screenWidth;
      devils2Ys[0] = cupidY;

      devils2Xs[1] = screenWidth/4 + screenWidth + (devilImg1.getWidth());
      devils2Ys[1] = (screenHeight/3 - z) + j + 10;        

      devils2Xs[2] = screenWidth/4 + screenWidth + (2 * (devilImg1.getWidth()));
      devils2Ys[2] = (screenHeight/3) - (z);             

      devils2Xs[3] = screenWidth/4 + screenWidth + (3 * (devilImg1.getWidth()));
      devils2Ys[3] = (screenHeight/3 - z) + j + 10;    

      devils2Xs[4] = screenWidth/4 + screenWidth + (4 * (devilImg1.getWidth()));
      devils2Ys[4] = (screenHeight/3 - z) + (2 * j) + 10;  

      for (int idx = 0; idx < 3; idx++) {
        devils2.addElement(new Box(devils2Xs[idx], devils2Ys[idx], devilImg1.getWidth(),  
        devilImg1.getHeight()));
      }

      heartBox = new Box(devils2Xs[2] - devilImg1.getWidth(), devils2Ys[2], heartImgs[1].getWidth(),  
      heartImgs[1].getHeight());
    }
  }

  /*************************************************************************************************************************************************/
  public void layoutDevilsC(int levelNumber) { // third devil type, from level 4

    // Third devil type. Only levels above 3 build a wave; other levels leave the Vector empty.
    int j = cupidFrame0.getHeight();
    int z = devilImg2.getHeight();
    dropCooldown = 0;

    devils3 = new Vector();
    System.gc();

    if (levelNumber > 3) {
      devils3Xs[0] = screenWidth/4 + screenWidth;
      devils3Ys[0] = cupidY;

      devils3Xs[1] = screenWidth/4 + screenWidth + (devilImg2.getWidth());
      devils3Ys[1] = (screenHeight/3 - z) + j + 3;         

      devils3Xs[2] = screenWidth/4 + screenWidth + (2 * (devilImg2.getWidth()));
      devils3Ys[2] = (screenHeight/3) - (z);             

      devils3Xs[3] = screenWidth/4 + screenWidth + (3 * (devilImg2.getWidth()));
      devils3Ys[3] = (screenHeight/3 - z) + j + 4;      

      devils3Xs[4] = screenWidth/4 + screenWidth + (4 * (devilImg2.getWidth()));
      devils3Ys[4] = (screenHeight/3 - z) + (2 * j) + 4;    

      for (int idx = 0; idx < 3; idx++) {
        devils3.addElement(new Box(devils3Xs[idx], devils3Ys[idx], devilImg2.getWidth(),  
        devilImg2.getHeight()));
      }

      heartBox = new Box(devils3Xs[2] - devilImg2.getWidth(),
      devils3Ys[2], heartImgs[1].getWidth(), heartImgs[1].getHeight());
    }
  }
  /*************************************************************************************************************************************************/
  public void layoutDevilsD(int levelNumber) {
    // fourth devil type, level 5

    int j = cupidFrame0.getHeight();
    // Fourth devil type, in the same formation as layoutDevilsC but sized by its own image.
    int z = devilImg3.getHeight();
    dropCooldown = 0;

    devils4 = new Vector();
    System.gc();

    if (levelNumber > 3) {
      devils4Xs[0] = screenWidth/4 + screenWidth;
      devils4Ys[0] = cupidY;

      devils4Xs[1] = screenWidth/4 + screenWidth + (devilImg3.getWidth());
      devils4Ys[1] = (screenHeight/3 - z) + j + 4;   

      devils4Xs[2] = screenWidth/4 + screenWidth + (2 * (devilImg3.getWidth()));
      devils4Ys[2] = (screenHeight/3) - z;         

      devils4Xs[3] = screenWidth/4 + screenWidth + (3 * (devilImg3.getWidth()));
      devils4Ys[3] = (screenHeight/3 - z) + j + 4;   

      devils4Xs[4] = screenWidth/4 + screenWidth + (4 * (devilImg3.getWidth()));
      devils4Ys[4] = (screenHeight/3 - z) + (2 * j) + 4;   

      for (int idx = 0; idx < 3; idx++) {
        devils4.addElement(new Box(devils4Xs[idx], devils4Ys[idx], devilImg3.getWidth(),  
        devilImg3.getHeight()));
      }
      heartBox = new Box(devils4Xs[2] - devilImg3.getWidth(),
      devils4Ys[2], heartImgs[1].getWidth(), heartImgs[1].getHeight());
    }
  }
 /*********************************************************************************************************************************************/
  public void layoutWitches(int levelNumber) {
    // v and j carry the random heights. dropCooldown is reset so the heart is drawn with both
    // images.
    int v;
    int j = 0;
    dropCooldown = 0;

    witches = new Vector();
    System.gc();

    // Level 1 places one witch a sixth of a screen past the right edge at a random y of 25 to 114.
    // The heart goes near missileXs[0] at a random y of 40 to 129, and this branch also overwrites
    // missileXs[0] and missileYs[0].
    if (levelNumber == 1) {
      missileXs[0] = (screenWidth/2 + screenWidth) + 20 + ((Math.abs(rng.nextInt()) >>> 1) % 40);
      missileYs[0] = cupidY;   

      v = (25 + ((Math.abs(rng.nextInt()) >>> 1) % 90));
      j = (40 + ((Math.abs(rng.nextInt()) >>> 1) % 90));   

      heartBox = new Box(missileXs[0] + heartImgs[0].getWidth(), j, heartImgs[1].getWidth(),  
      heartImgs[1].getHeight());
      witches.addElement(new Box(screenWidth/6 + screenWidth, v, witchImgs[0].getWidth(), witchImgs[0].getHeight())); 

    } 
    else if (levelNumber == 2)  {
      // Level 2 places two witches at random x offsets half a screen past the right edge. Through
      // j, the second sits a witch height lower.
      for (int idx = 0; idx < 2; idx++) {
        witchXs[idx] = (screenWidth/2 + screenWidth) + (idx * witchImgs[0].getWidth()) + 10 + ((Math.abs(rng.nextInt()) >>> 1) % 40);
        v = (25 + ((Math.abs(rng.nextInt()) >>> 1) % 90));
        witchYs[idx] = (v - (missileImgs[0].getHeight())) + j;

        witches.addElement(new Box(witchXs[idx], witchYs[idx], witchImgs[0].getWidth(), witchImgs[0].getHeight()));
        j = (witchImgs[0].getHeight());

        v = (35 + ((Math.abs(rng.nextInt()) >>> 1) % 90));
        // witchYs[1] is overwritten here after the witch Box has already been created, so it only
        // affects where heartBox is placed.
        witchYs[1] = (v - (missileImgs[0].getHeight())) + j;
        heartBox = new Box(witchXs[1] + witchImgs[0].getWidth(), witchYs[1], heartImgs[1].getWidth(),  
        heartImgs[1].getHeight());
      }
    } 
    else if (levelNumber == 3) {
      // Level 3 places two witches on a diagonal stepping down by the player height; the heart
      // goes right of the second.
      for (int idx = 0; idx < 2; idx++) {
        witchXs[idx] = (screenWidth/4 + screenWidth) + (idx * witchImgs[0].getWidth());
        witchYs[idx] = (screenHeight/3 - (missileImgs[0].getHeight())) + (idx * cupidFrame0.getHeight());
        witches.addElement(new Box(witchXs[idx], witchYs[idx], witchImgs[0].getWidth(), witchImgs[0].getHeight()));
        heartBox = new Box(witchXs[1] + witchImgs[0].getWidth(),
        witchYs[1], heartImgs[1].getWidth(), heartImgs[1].getHeight());
      }
    } 
    else if (levelNumber == 4) {
      // Level 4 places three witches on the same kind of diagonal.
      for (int idx = 0; idx < 3; idx++) {
        witchXs[idx] = (screenWidth/4 + screenWidth) + (idx * witchImgs[0].getWidth());
        witchYs[idx] = (screenHeight/3 - (missileImgs[0].getHeight())) + (idx * cupidFrame0.getHeight());


        if (idx == 3) {
          witchYs[3] = (screenHeight/3 - witchImgs[0].getHeight()) + cupidFrame0.getHeight();
        }
        witches.addElement(new Box(witchXs[idx], witchYs[idx], witchImgs[0].getWidth(), witchImgs[0].getHeight()));
        heartBox = new Box(witchXs[1] + witchImgs[0].getWidth(),
        witchYs[1], heartImgs[1].getWidth(), heartImgs[1].getHeight());
      }
    } 
    else if (levelNumber == 5) {
      // Level 5 computes five positions; the loop adds the first three.
      witchXs[0] = screenWidth/4 + screenWidth;
      witchYs[0] = cupidY;

      witchXs[1] = screenWidth/4 + screenWidth + (witchImgs[0].getWidth());
      witchYs[1] = (screenHeight/3 - (missileImgs[0].getHeight())) + cupidFrame0.getHeight();

      witchXs[2] = screenWidth/4 + screenWidth + (2 * (witchImgs[0].getWidth()));
      witchYs[2] = (screenHeight/3) - missileImgs[0].getHeight();

      witchXs[3] = screenWidth/4 + screenWidth + (witchImgs[0].getWidth());
      witchYs[3] = (screenHeight/3 - missileImgs[0].getHeight()) + cupidFrame0.getHeight();

      witchXs[4] = screenWidth/4 + screenWidth + ((2 * (witchImgs[0].getWidth())));
      witchYs[4] = (screenHeight/3 - missileImgs[0].getHeight()) + (2 * cupidFrame0.getHeight());

      for (int idx = 0; idx < 3; idx++) {
        witches.addElement(new Box(witchXs[idx], witchYs[idx], witchImgs[0].getWidth(), witchImgs[0].getHeight()));
      }
      heartBox = new Box(witchXs[1] + witchImgs[0].getWidth(), witchYs[1], heartImgs[1].getWidth(),  
      heartImgs[1].getHeight());
    }
  }

  /*************************************************************************************************************************************************/
 /**
 * Lays out the missiles for the given level (one to three of them)
 * and places the heart to collect in {@code heartBox}.
 */
  public void layoutMissiles(int levelNumber){
    int v; 
    int j = 0;
    dropCooldown = 0;

    missiles = new Vector();
    System.gc();

    // No case matches a level outside 1 to 5, which leaves missiles empty.
    switch (levelNumber) {
    case 1:
      // On level 1, missileXs[0] only places the heart, which trails the single missile. On a 176
      // px screen the missile starts at x 205, and the heart at 284 to 323 plus one heart width.
      missileXs[0] = screenWidth/2 + screenWidth + 20 + ((Math.abs(rng.nextInt()) >>> 1) % 40);
      missileYs[0] = cupidY;

      v = (25 + ((Math.abs(rng.nextInt()) >>> 1) % 90));
      j = (25 + ((Math.abs(rng.nextInt()) >>> 1) % 90));

      missiles.addElement(new Box(screenWidth/6 + screenWidth, v, missileImgs[0].getWidth(), missileImgs[0].getHeight()));
      heartBox = new Box(missileXs[0] + heartImgs[1].getWidth(), j, heartImgs[1].getWidth(), 
      heartImgs[1].getHeight());
      break;

    case 2:
      // Level 2 places two missiles at random x offsets a quarter screen past the right edge. j
      // pushes the second down by a missile height plus 25.
      for (int idx = 0; idx < levelNumber; idx++) {
        missileXs[idx] = (screenWidth/4 + screenWidth) + (idx * missileImgs[0].getWidth()) + 20 + ((Math.abs(rng.nextInt()) >>> 1) % 40);

        v = (25 + ((Math.abs(rng.nextInt()) >>> 1) % 90));
        int secondY = (25 + ((Math.abs(rng.nextInt()) >>> 1) % 90));

        missileYs[idx]  = v + j;
        // missileYs[1] is overwritten on both passes, so the second missile and the heart share the
        // last secondY + j.
        missileYs[1]  = secondY + j;

        missiles.addElement(new Box(missileXs[idx], missileYs[idx], missileImgs[0].getWidth(), missileImgs[1].getHeight()));
        j = (missileImgs[0].getHeight()) + 25;
      } 

      heartBox = new Box(missileXs[1] + missileImgs[0].getWidth(),
      missileYs[1], heartImgs[1].getWidth(), heartImgs[1].getHeight());  
      break;

    case 3:
      for (int idx = 0; idx < 2; idx++) {
        // Level 3 places two missiles on a diagonal, 10 px below the player's height.
        missileXs[idx] = (screenWidth/4 + screenWidth) + (idx * missileImgs[0].getWidth());
        missileYs[idx] = (cupidY) + ((idx * missileImgs[0].getHeight()) + 10);
        missiles.addElement(new Box(missileXs[idx], missileYs[idx], missileImgs[0].getWidth(), missileImgs[1].getHeight()));
      }

      heartBox = new Box(missileXs[1] + missileImgs[0].getWidth(),
      missileYs[1], heartImgs[1].getWidth(), heartImgs[1].getHeight());
      break;

    case 4:
      for (int idx = 0; idx < 3; idx++) {
        // Level 4 places three missiles on a diagonal stepping down by the player height, 20 px
        // lower than the witch rows.
        missileXs[idx] = (screenWidth/4 + screenWidth) + (idx * missileImgs[0].getWidth());
        missileYs[idx] = ((screenHeight/3 - (missileImgs[0].getHeight())) + (idx * cupidFrame0.getHeight())) + 20;

        if (idx == 3) {
          missileYs[0] = cupidY;
          missileYs[3] = (screenHeight/3 - missileImgs[0].getHeight()) + (cupidFrame0.getHeight() + 10);
        }
        missiles.addElement(new Box(missileXs[idx], missileYs[idx], missileImgs[0].getWidth(), missileImgs[1].getHeight()));
      }

      heartBox = new Box(missileXs[1] + missileImgs[0].getWidth(),
      missileYs[1], heartImgs[1].getWidth(), heartImgs[1].getHeight());
      break;

    case 5: 
      // Level 5 computes five positions; the loop adds the first three, and the heart goes right
      // of the second.
      missileXs[0] = screenWidth/4 + screenWidth;
      missileYs[0] = cupidY;   

      missileXs[1] = screenWidth/4 + screenWidth + (missileImgs[0].getWidth());
      missileYs[1] = (screenHeight/3 - (missileImgs[0].getHeight())) + cupidFrame0.getHeight() + 10; 

      missileXs[2] = screenWidth/4 + screenWidth + (2 * (missileImgs[0].getWidth()));
      missileYs[2] = (screenHeight/3) - missileImgs[0].getHeight();      
      missileXs[3] = screenWidth/4 + screenWidth + (missileImgs[0].getWidth());
      missileYs[3] = (screenHeight/3 - missileImgs[0].getHeight()) + cupidFrame0.getHeight() + 10; 
      missileXs[4] = screenWidth/4 + screenWidth + ((3 * (missileImgs[0].getWidth())));
      missileYs[4] = (screenHeight/3 - missileImgs[0].getHeight()) + (2 * cupidFrame0.getHeight()) + 10; 

      for (int idx = 0; idx < 3; idx++) {
        missiles.addElement(new Box(missileXs[idx], missileYs[idx], missileImgs[0].getWidth(), missileImgs[1].getHeight()));
      }

      heartBox = new Box(missileXs[1] + missileImgs[0].getWidth(), missileYs[1], heartImgs[1].getWidth(),  
      heartImgs[1].getHeight());
      break;
    }
  }

  /*************************************************************************************************************************************************/
  public void moveMissiles(Graphics graphics) {

    // Missile manager

    if (dropCooldown == 0) {
      // updateEnemies runs one update method per frame, so the heart scrolls 7 px a frame, at the
      // same speed as the enemies.
      graphics.drawImage(heartImgs[0], heartBox.x, heartBox.y, Graphics.TOP | Graphics.LEFT);
    }
    graphics.drawImage(heartImgs[1], heartBox.x, heartBox.y, Graphics.TOP | Graphics.LEFT);
    heartBox.x -= 7;

    int offScreenCount=0; 
    // Flipped once per frame, before the loop, so every missile shows the same wing frame.
    wingFlip = (wingFlip == 0) ? 1 : 0;

    for (int idx = 0; idx < missiles.size(); idx++) {
      int x = ((Box)missiles.elementAt(idx)).x;
      int y = ((Box)missiles.elementAt(idx)).y;

      // While a missile hit is pending, the whole formation stops and blinks. The tick rises once
      // per missile visited, so the reaction ends after four visits; with one missile that is four
      // frames, drawn on the second and fourth.
      if (missileHit  && hitActive) {
        missileHitTick++;
        if (missileHitTick % 2 == 0) {
          graphics.drawImage(missileImgs[wingFlip], x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (missileHitTick >= 4) {
          missileHitTick = 0;
          missileHit = false;
          hitActive = false;
          // The hit missile is moved to y -1500. It stays in the Vector and keeps scrolling, so it
          // still counts in the off-screen test, but the collision checks skip anything at or
          // above y 0.
          try{
            ((Box)missiles.elementAt(hitIndex)).y = -1500;
          }catch(Exception e){}
        }
      } 
      else {

        ((Box)missiles.elementAt(idx)).x -= 7;

        // Only element 0 bobs, but this code runs inside the loop, so the lead moves once per
        // missile per frame. With three missiles it drops 18 px or rises 9 px in one frame. It
        // turns down once its y is at most cupidY + 15, and up once it reaches screenHeight minus
        // the player height.
        if (level > 2) {
          if(((Box)missiles.elementAt(0)).y <=  cupidY+15){
            moveDown = true;
          }
          else if(((Box)missiles.elementAt(0)).y>= screenHeight-cupidFrame0.getHeight()){
            moveDown = false;
          }
          if(moveDown){
            ((Box)missiles.elementAt(0)).y += 6;
          } else {
            ((Box)missiles.elementAt(0)).y -= 3;
          }
        } 
        else {
          // On levels 1 and 2 only the direction flag is updated, so the missiles fly straight.
          if(((Box)missiles.elementAt(0)).y <=  cupidY+15){
            moveDown = true;
          }
          else if(((Box)missiles.elementAt(0)).y>= screenHeight-cupidFrame0.getHeight()){
            moveDown = false;
          }   
        }

        // offScreenCount counts missiles that are past the left edge, but only while the heart has also
        // gone off-screen. The wave is laid out again when every missile qualifies.
        if (((Box)missiles.elementAt(idx)).x < -missileImgs[0].getWidth()
        && heartBox.x <= -heartImgs[0].getWidth())   {
          offScreenCount++;
          // When the last missile qualifies, it is removed and the formation is laid out anew,
          // which replaces the Vector and moves the heart. The new attackPattern may hand the next
          // frame to another enemy type. The count starts again from 0 on each call.
          if (offScreenCount == missiles.size()) {
            missiles.removeElementAt(idx);
            layoutMissiles(level);
            attackPattern = (1 + Math.abs((rng.nextInt() >>> 1) % (level + 1)));
          }
        }
        // Drawn at the position read before this frame's move.
        graphics.drawImage(missileImgs[wingFlip], x, y, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  /*************************************************************************************************************************************************/

  // Witch manager
  public void updateWitches(Graphics graphics) {

    witchTick++;
    int offScreenCount=0; 

    if (dropCooldown == 0) {
      graphics.drawImage(heartImgs[0], heartBox.x, heartBox.y, Graphics.TOP | Graphics.LEFT);
    }
    graphics.drawImage(heartImgs[1], heartBox.x, heartBox.y, Graphics.TOP | Graphics.LEFT);
    heartBox.x -= 7;

    for (int idx = 0; idx < witches.size(); idx++) {
      int x = ((Box)witches.elementAt(idx)).x;
      int y = ((Box)witches.elementAt(idx)).y;

      // Same pause-and-blink reaction as moveMissiles, with the tick rising once per witch
      // visited.
      if (witchHit  && hitActive) {
        witchHitTick++;
        if (witchHitTick % 2 == 0) {
          graphics.drawImage(witchImgs[0], x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (witchHitTick >= 4) {
          witchHitTick = 0;
          witchHit = false;
          hitActive = false;
          try{
            ((Box)witches.elementAt(hitIndex)).y = -1500;
          }
          catch(Exception e){}
        }
      } 
      else {
        graphics.drawImage(witchImgs[0], x, y, Graphics.TOP | Graphics.LEFT);
        ((Box)witches.elementAt(idx)).x -= 7;

        // With devilsAttack set, as on levels 4 and 5, a witch 20 px inside the right edge fires
        // on every sixth witchTick. fireShot keeps at most one shot in flight.
        if (devilsAttack && ((Box)witches.elementAt(idx)).x < (screenWidth - witchImgs[0].getWidth()) - 20) {

          attackActive = true;
          if (witchTick % 6 == 0) {
            fireShot(((Box)witches.elementAt(idx)).x, ((Box)witches.elementAt(idx)).y, 
            witchImgs[0].getWidth(), witchImgs[0].getHeight());
          }
          // Called for every shooting witch, but shotsMoved lets the shots move only once a frame.
          drawEnemyShots(graphics);
        }
        // The lead witch bobs as in moveMissiles, once per witch per frame.
        if (level > 2) {
          if(((Box)witches.elementAt(0)).y <=  cupidY+15){
            moveDown = true;
          }
          else if(((Box)witches.elementAt(0)).y>= screenHeight-cupidFrame0.getHeight()){
            moveDown = false;
          }
          if(moveDown){
            ((Box)witches.elementAt(0)).y += 6;
          } 
          else {
            ((Box)witches.elementAt(0)).y -= 3;
          }
        } 
        else {
          if(((Box)witches.elementAt(0)).y <=  cupidY+15){
            moveDown = true;
          }
          else if(((Box)witches.elementAt(0)).y>= screenHeight-cupidFrame0.getHeight()){
            moveDown = false;
          }
        }

        // Unlike missiles and devils, witches do not wait for the heart to leave before the wave
        // is laid out again.
        if (((Box)witches.elementAt(idx)).x < -witchImgs[0].getWidth()) {
          offScreenCount++;
          if (offScreenCount == witches.size()) {
            witches.removeElementAt(idx);
            layoutWitches(level);
            attackPattern = (1 + Math.abs((rng.nextInt() >>> 1) % (level + 1)));
          }
        }
      }
    }
  }

  /*************************************************************************************************************************************************/
  public void updateDevils(Graphics graphics) {

    devilTick++;
    int offScreenCount=0; 

    if (dropCooldown == 0) {
      graphics.drawImage(heartImgs[0], heartBox.x, heartBox.y, Graphics.TOP | Graphics.LEFT);
    }
    graphics.drawImage(heartImgs[1], heartBox.x, heartBox.y, Graphics.TOP | Graphics.LEFT);
    heartBox.x -= 7;

    for (int idx = 0; idx < devils.size(); idx++) {
      int x = ((Box)devils.elementAt(idx)).x;
      int y = ((Box)devils.elementAt(idx)).y;

      // Same pause-and-blink reaction as moveMissiles.
      if (devilHit   && hitActive) {

        devilHitTick++;
        if (devilHitTick % 2 == 0) {
          graphics.drawImage(devilImg0, x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (devilHitTick >= 4) {
          devilHitTick = 0;
          devilHit = false;
          hitActive = false;
          try{
            ((Box)devils.elementAt(hitIndex)).y = -1500;
          }
          catch(Exception e){}
        }
      } 
      else {
        if (devilFrame0 == 1) {
          graphics.drawImage(devilImg0, x, y, Graphics.TOP | Graphics.LEFT);
        } 
        else if (devilFrame0 == 2) {
          graphics.drawImage(devilImg0b, x, y, Graphics.TOP | Graphics.LEFT);
        }

        ((Box)devils.elementAt(idx)).x -= 7;

        // With shooting on, a devil 20 px inside the right edge fires on every tenth devilTick.
        if ( devilsAttack  && ((Box)devils.elementAt(idx)).x < (screenWidth - devilImg0.getWidth()) - 20  ) {

          attackActive = true;
          if (devilTick % 10 == 0) {
            fireShot(((Box)devils.elementAt(idx)).x, ((Box)devils.elementAt(idx)).y, devilImg0.getWidth(), devilImg0.getHeight());
          }
          drawEnemyShots(graphics);
        }
        // The lead devil bobs from level 2 on, once per devil per frame.
        if (level > 1) {
          if(((Box)devils.elementAt(0)).y <=  cupidY+15){
            moveDown = true;
          }
          else if(((Box)devils.elementAt(0)).y>= screenHeight-cupidFrame0.getHeight()){
            moveDown = false;
          }
          if(moveDown){
            ((Box)devils.elementAt(0)).y += 6;
          }
          else {
            ((Box)devils.elementAt(0)).y -= 3;
          }
        }

        // The heart must be well past the left edge first. With a 16 px heart, heartBox.x + 16 + 8
        // must be at most -16, so x must reach -40.
        if (((Box)devils.elementAt(idx)).x < -devilImg0.getWidth()
        && (heartBox.x + heartBox.width + 8) <= -heartImgs[0].getWidth()) 
        { 
          offScreenCount++;
          if (offScreenCount == devils.size()) {
            devils.removeElementAt(idx);
            layoutDevils((level));
            attackPattern = (1 + Math.abs((rng.nextInt() >>> 1) % (level + 1)));
          }
        }
      }
    }
    // Toggled once after the loop, so all devils in a frame share an image.
    if (devilFrame0 == 1) {
      devilFrame0 = 2;
    } 
    else if (devilFrame0 == 2) {
      devilFrame0 = 1;
    }
  }

  /*************************************************************************************************************************************************/
  // second devil type manager

  public void updateDevils2(Graphics graphics) {
    // Same flow as updateDevils for the second devil type, with its own tick, frame toggle and hit
    // flag.
    devils2Tick++;

    if (dropCooldown == 0) {
      graphics.drawImage(heartImgs[0], heartBox.x, heartBox.y, Graphics.TOP | Graphics.LEFT);
    }
    graphics.drawImage(heartImgs[1], heartBox.x, heartBox.y, Graphics.TOP | Graphics.LEFT);
    heartBox.x -= 7;

    int offScreenCount=0; 

    for (int idx = 0; idx < devils2.size(); idx++) {
      int x = ((Box)devils2.elementAt(idx)).x;
      int y = ((Box)devils2.elementAt(idx)).y;

      if (devils2Hit   && hitActive) {

        devils2HitTick++;
        if (devils2HitTick % 2 == 0) {
          graphics.drawImage(devilImg1, x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (devils2HitTick >= 4) {
          devils2HitTick = 0;
          devils2Hit = false;
          hitActive = false;

          try{
            ((Box)devils2.elementAt(hitIndex)).y = -1500;
          }
          catch(Exception e){}
        }
      } 
      else {
        if (devilFrame1 == 1) {
          graphics.drawImage(devilImg1, x, y, Graphics.TOP | Graphics.LEFT);
        } 
        else if (devilFrame1 == 2) {
          graphics.drawImage(devilImg1b, x, y, Graphics.TOP | Graphics.LEFT);
        }
        ((Box)devils2.elementAt(idx)).x -= 7;

        if ( devilsAttack  && ((Box)devils2.elementAt(idx)).x < (screenWidth - devilImg1.getWidth()) - 20  ) {
          attackActive = true;
          if (devils2Tick % 10 == 0) {
            fireShot(((Box)devils2.elementAt(idx)).x, ((Box)devils2.elementAt(idx)).y, devilImg1.getWidth(), devilImg1.getHeight());
          }
          drawEnemyShots(graphics);
        }
        if (level > 1) {
          if(((Box)devils2.elementAt(0)).y <=  cupidY+15){
            moveDown = true;
          }
          else if(((Box)devils2.elementAt(0)).y>= screenHeight-cupidFrame0.getHeight()){
            moveDown = false;
          }
          if(moveDown){
            ((Box)devils2.elementAt(0)).y += 6;
          }
          else {
            ((Box)devils2.elementAt(0)).y -= 3;
          }
        }

        if (((Box)devils2.elementAt(idx)).x < -devilImg1.getWidth()
        && (heartBox.x + heartBox.width + 8) <= -heartImgs[0].getWidth()) {
          offScreenCount++;
          if (offScreenCount == devils2.size()) {
            devils2.removeElementAt(idx);

            layoutDevilsB(level);

            attackPattern = (1 + Math.abs((rng.nextInt() >>> 1) % (level + 1)));
          }
        }
      }
    }

    if (devilFrame1 == 2) {
      devilFrame1 = 1;
    } 
    else if (devilFrame1 == 1) {
      devilFrame1 = 2;
    }
  }

  /*************************************************************************************************************************************************/
  public void updateDevils3(Graphics graphics) {
    // Same flow as updateDevils for the third devil type.
    devils3Tick++;

    if (dropCooldown == 0) {
      graphics.drawImage(heartImgs[0], heartBox.x, heartBox.y, Graphics.TOP | Graphics.LEFT);
    }
    graphics.drawImage(heartImgs[1], heartBox.x, heartBox.y, Graphics.TOP | Graphics.LEFT);
    heartBox.x -= 7;

    int offScreenCount=0; 

    for (int idx = 0; idx < devils3.size(); idx++) {
      int x = ((Box)devils3.elementAt(idx)).x;
      int y = ((Box)devils3.elementAt(idx)).y;

      if (devils3Hit   && hitActive) {

        devils3HitTick++;
        if (devils3HitTick % 2 == 0) {
          graphics.drawImage(devilImg2, x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (devils3HitTick >= 4) {
          devils3HitTick = 0;
          devils3Hit = false;
          hitActive = false;

          try{
            ((Box)devils3.elementAt(hitIndex)).y = -1500;
          } catch(Exception e){}
        }
      } 
      else {
        if (devilFrame2 == 1) {
          graphics.drawImage(devilImg2, x, y, Graphics.TOP | Graphics.LEFT);
        } 
        else if (devilFrame2 == 2) {
          graphics.drawImage(devilImg2b, x, y, Graphics.TOP | Graphics.LEFT);
        }
        ((Box)devils3.elementAt(idx)).x -= 7;

        if ( devilsAttack  && ((Box)devils3.elementAt(idx)).x < (screenWidth - devilImg2.getWidth()) - 20   ) {
          attackActive = true;
          if (devils3Tick % 10 == 0) {

            fireShot(((Box)devils3.elementAt(idx)).x, ((Box)devils3.elementAt(idx)).y, devilImg2.getWidth(), devilImg2.getHeight());
          }
          drawEnemyShots(graphics);
        }

        if (level > 1) {
          if(((Box)devils3.elementAt(0)).y <=  cupidY+15){
            moveDown = true;
          }
          else if(((Box)devils3.elementAt(0)).y>= screenHeight-cupidFrame0.getHeight()){
            moveDown = false;
          }
          if(moveDown){
            ((Box)devils3.elementAt(0)).y += 6;
          }
          else {
            ((Box)devils3.elementAt(0)).y -= 3;
          }
        }

        if (((Box)devils3.elementAt(idx)).x < -devilImg2.getWidth()
        && (heartBox.x + heartBox.width + 8) <= -heartImgs[0].getWidth() ) 
        {
          offScreenCount++;
          if (offScreenCount == devils3.size()) {
            devils3.removeElementAt(idx);
            layoutDevilsC(level);

            attackPattern = (1+ Math.abs(( rng.nextInt() >>> 1 ) % ( level + 1 )) );
          }
        }
      }
    }

    if (devilFrame2 == 1) {

      devilFrame2 = 2;
    } 
    else if (devilFrame2 == 2) {

      devilFrame2 = 1;
    }
  }

  /*************************************************************************************************************************************************/
  public void updateDevils4(Graphics graphics) {
    // Same flow as updateDevils for the fourth devil type, which has one image and no frame
    // toggle.
    devils4Tick++;

    if (dropCooldown == 0) {
      graphics.drawImage(heartImgs[0], heartBox.x, heartBox.y, Graphics.TOP | Graphics.LEFT);
    }
    graphics.drawImage(heartImgs[1], heartBox.x, heartBox.y, Graphics.TOP | Graphics.LEFT);
    heartBox.x -= 7;

    int offScreenCount=0;

    for (int idx = 0; idx < devils4.size(); idx++) {
      int x = ((Box)devils4.elementAt(idx)).x;
      int y = ((Box)devils4.elementAt(idx)).y;

      if (devils4Hit   && hitActive) {

        devils4HitTick++;

        if (devils4HitTick % 2 == 0) {

          graphics.drawImage(devilImg3, x, y, Graphics.TOP | Graphics.LEFT);
        }

        if (devils4HitTick >= 4) {
          devils4HitTick = 0;
          devils4Hit = false;
          hitActive = false;

          try{
            ((Box)devils4.elementAt(hitIndex)).y = -1500;
          }
          catch(Exception e){}
        }
      } 
      else {
        graphics.drawImage(devilImg3, x, y, Graphics.TOP | Graphics.LEFT);

        ((Box)devils4.elementAt(idx)).x -= 7;

        if ( devilsAttack  && ((Box)devils4.elementAt(idx)).x < (screenWidth - devilImg3.getWidth()) - 20   ) {
          attackActive = true;
          if (devils4Tick % 10 == 0) {

            fireShot(((Box)devils4.elementAt(idx)).x, ((Box)devils4.elementAt(idx)).y, devilImg3.getWidth(), devilImg3.getHeight());
          }
          drawEnemyShots(graphics);
        }

        if (level > 1) {
          if(((Box)devils4.elementAt(0)).y <=  cupidY+15){
            moveDown = true;
          }
          else if(((Box)devils4.elementAt(0)).y>= screenHeight-cupidFrame0.getHeight()){
            moveDown = false;
          }
          if(moveDown){
            ((Box)devils4.elementAt(0)).y += 6;
          } 
          else {
            ((Box)devils4.elementAt(0)).y -= 3;
          }
        }

        if (((Box)devils4.elementAt(idx)).x < -devilImg3.getWidth()
        && (heartBox.x + heartBox.width + 8) <= -heartImgs[0].getWidth()) 
        {
          offScreenCount ++;
          if (offScreenCount == devils4.size()) {
            devils4.removeElementAt(idx);
            layoutDevilsD(level);

            attackPattern = (1+ Math.abs(( rng.nextInt() >>> 1 ) % ( level + 1 )) );
          }
        }
      }
    }
  }

  /*************************************************************************************************************************************************/

 /**
  * Spawns a projectile from an enemy's position toward the player.
  * Maximum of 1 shot in flight at a time.
  */
 
  public void fireShot(int x, int y, int width, int height) {
    // A new shot is made only when none is in flight. It starts at the enemy's left edge, halfway
    // down its height.
    if (enemyShots.size() < 1)   {
      enemyShots = new Vector();
      enemyShots.addElement(new Box(x, y + height / 2, bulletImg.getWidth(), bulletImg.getHeight()));
    }
  }

  /*************************************************************************************************************************************************/

  /**
  * Move and render all active enemy projectiles.
  */
  public void drawEnemyShots(Graphics graphics) {
    // Every shooting enemy calls this, but the shots move and draw once a frame.
    if (shotsMoved) return;
    shotsMoved = true;
    int shiftX = 0;
    int shiftY = 0;

    for (int idx3 = 0; idx3 < enemyShots.size(); idx3++)   {
      int shotX = ((Box)enemyShots.elementAt(idx3)).x + shiftX;
      int shotY = ((Box)enemyShots.elementAt(idx3)).y + shiftY;
      // When drawn, shiftX moves each later shot 6 px further along; with the single shot fireShot
      // allows, it stays 0.
      shiftX += 6;
      graphics.drawImage(bulletImg, shotX, shotY, Graphics.TOP | Graphics.LEFT);
      ((Box)enemyShots.elementAt(idx3)).x -= 10; // moves left

      // A shot parked at y -500 by checkCollisions stays in the list until it passes this limit,
      // and until then fireShot adds no new one. Shots move only on frames where some shooting
      // enemy calls this method.
      if (((Box)enemyShots.elementAt(idx3)).x < -3 * bulletImg.getWidth()) {
        enemyShots.removeElementAt(idx3);
      }
    }
  }

  /*************************************************************************************************************************************************/
  /** Dispatches to the correct enemy type's move-and-draw method based on {@link #attackPattern}. */
  public void updateEnemies(Graphics graphics) {
    // Cleared first so that the first shooting enemy this frame moves the shots. A value outside 1
    // to 6 draws no enemies.
    shotsMoved = false;
    if (attackPattern == 1)
      moveMissiles(graphics);
    else if (attackPattern == 2)
      updateWitches(graphics);
    else if (attackPattern == 3)
      updateDevils(graphics);
    else if (attackPattern == 4)
      updateDevils2(graphics);
    else if (attackPattern == 5)
      updateDevils3(graphics);
    else if (attackPattern == 6) 
    updateDevils4(graphics);
  
    }

  /*************************************************************************************************************************************************/
  /** Draws the player sprite according to current {@link #cupidState}. */
  public void drawCupid(Graphics graphics) 
  {
    // State 1 draws the base frame and passes to 4, which draws the other frame and passes back,
    // so the two alternate each frame.
    if (cupidState == 1) 
    {
      graphics.drawImage(cupidFrame0, cupidX, cupidY, Graphics.TOP|Graphics.LEFT);
      cupidState = 4;
    }
    else if (cupidState == 2)
    {
      // Draws on every other frame, and returns to state 1 after 25 frames.
      if (cupidFlip) 
      {
        graphics.drawImage(cupidFrame0, cupidX, cupidY, Graphics.TOP|Graphics.LEFT);
      }
      cupidFlip = !cupidFlip;
      cupidAnimTick++;
      if (cupidAnimTick > 24)
      {
        cupidState = 1;
        cupidAnimTick = 0;
      }
    }
    else if (cupidState == 3)
    {
       // The firing frame set by the fire key, shown for one frame.
       graphics.drawImage(cupidFrame2, cupidX, cupidY, Graphics.TOP|Graphics.LEFT);
       cupidState = 1;
    }
    else if (cupidState == 4)
    {
      graphics.drawImage(cupidFrame1, cupidX, cupidY, Graphics.TOP|Graphics.LEFT);
      cupidState = 1;
    } 
  }
  
  /*************************************************************************************************************************************************/

  // Falling sprite animation, then level end

  public void animateCupidFall(Graphics graphics)
{
    // Alternating FLIP_HORIZONTAL and FLIP_VERTICAL makes the falling sprite tumble.
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
    // The falling sound is stopped and restarted on every frame of the fall.
    if (GameCanvas.soundOn == 1) 
    { 
      sound.stopPlayback();
      SoundPlayer.playSound(fallingSound); 
    }

    // Steps 0 to 4 drop the sprite 10 px a frame, alternating horizontal and vertical flips.
    if (endStep == 0)
    {
      fallingBox.y += 10;
      directGraphics.drawImage(fallingImgs[0], fallingBox.x, fallingBox.y, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
    }
    else if (endStep == 1)
    {
      fallingBox.y += 10;
      directGraphics.drawImage(fallingImgs[0], fallingBox.x, fallingBox.y + 0, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
    }
    else if (endStep == 2)
    {
      fallingBox.y += 10;
      directGraphics.drawImage(fallingImgs[0], fallingBox.x + 0, fallingBox.y, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
    }
    else if (endStep == 3)
    {
      fallingBox.y += 10;
      directGraphics.drawImage(fallingImgs[0], fallingBox.x, fallingBox.y + 0, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
    }
    else if (endStep == 4)
    {
      fallingBox.y += 10;
      directGraphics.drawImage(fallingImgs[0], fallingBox.x + 0, fallingBox.y, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
    }
    else if (endStep == 5)
    {
      // On level 5 the game ends on the end screen; other levels go to the level-over tally.
      frameTick2 = 1;
      fallFlag = false;

      if (level == 5) 
      {
        scrollStopped = false;
        endScreen = true;
      }
      else  
      {
        levelComplete = true;
      }
    }
    // endStep keeps counting past 5, so later calls draw nothing.
    endStep++;
  }
   /*************************************************************************************************************************************************/
  // cupid was hit: falls, loses a life and respawns

  public void animateCupidHit(Graphics graphics)
  {
    // The sound restarts on every frame of the hit animation.
    if (GameCanvas.soundOn == 1)
    { 
      sound.stopPlayback(); 
      SoundPlayer.playSound(fallingSound); 
    }

    // The sprite drops 10 px a frame and is drawn only on steps 0, 2 and 4, so it flickers as it
    // falls 50 px.
    if (fadeStep == 0)
    {
      cupidY = cupidY + 10;
      graphics.drawImage(cupidFrame0, cupidX, cupidY, Graphics.TOP|Graphics.LEFT);
    }
    else if (fadeStep == 1)
    {
      cupidY = cupidY + 10;
    }
    else if (fadeStep == 2)
    {
      cupidY = cupidY + 10;
      graphics.drawImage(cupidFrame0, cupidX, cupidY, Graphics.TOP|Graphics.LEFT);
    }
    else if (fadeStep == 3)
    {
      cupidY = cupidY + 10;
    }
    else if (fadeStep == 4)
    {
      cupidY = cupidY + 10;
      graphics.drawImage(cupidFrame0, cupidX, cupidY, Graphics.TOP|Graphics.LEFT);
    }
    else if (fadeStep == 5)
    {
      // With one life left, lives drops to 0: endScreen is set and hitPlayer stays true, so the
      // lose screen follows. Otherwise the player reappears at (10, 20), stopped, and blinks in
      // state 2.
      lives--;
      if (lives == 0)
      {
        scrollStopped = false;
        endScreen = true;
      }
      if (lives > 0)  
      {
        cupidX = 10; 
        cupidY = 20;
        hitPlayer = false;
        moveUp = false; 
        moveDownKey = false; 
        moveLeft = false; 
        moveRight = false;
        cupidAnimTick = 0;
        cupidState = 2;
      }
    }
    fadeStep++;
  }
   /*************************************************************************************************************************************************/
 /**
  * Check every collision that can result from the current frame.
  */
   public void checkCollisions(Graphics graphics) {
    int x;
    int y;

    // arrows with enemy shots
    if (attackActive) {
      // Only shots inside the visible area count. An arrow and a shot that meet are both parked
      // above the top, the shot at -500 and the arrow at -100.
      for (int idx = 0; idx < arrows.size(); idx++) {
        for (int idx2 = 0; idx2 < enemyShots.size(); idx2++) {

          x = ((Box)enemyShots.elementAt(idx2)).x;
          y = ((Box)enemyShots.elementAt(idx2)).y;

          if (x >= 0 && x < 176 && y > 0 && y < 208) {
            if (((Box)arrows.elementAt(idx)).collidesWith((Box)enemyShots.elementAt(idx2))) {
              ((Box)enemyShots.elementAt(idx2)).y = -500;   
              ((Box)arrows.elementAt(idx)).y = -100;
            }
          }
        }
      }
    }

    // player with enemy shots
    if (attackActive && hitCooldown <1 ) {
      // The first shot that touches the player sets hitPlayer and is parked; the rest of the loop
      // only renews hitCooldown.
      for (int idx = 0; idx < enemyShots.size(); idx++) {
        if (!hitPlayer) {
          hitPlayer = playerBox.collidesWith((Box)enemyShots.elementAt(idx));

          if (hitPlayer) {
            ((Box)enemyShots.elementAt(idx)).y = -500;
          }
        } 
        else {
          hitCooldown = 20;   
        }
      }
    }

    // player with life items 
    for (int idx = 0; idx < lifeItems.size(); idx++) {
      // Collecting the item parks it at (-50, -50), so it cannot be collected twice. Once its 99
      // frames on show are over, it is not collected either.
      if (spawnCooldown < 100 && playerBox.collidesWith((Box)lifeItems.elementAt(idx))) {
        // Collecting the item restarts the sound and adds a life.
        if(GameCanvas.soundOn == 1) {sound.stopPlayback(); SoundPlayer.playSound(lifeSound);}

        lives++;
        ((Box)lifeItems.elementAt(idx)).x = -50;
        ((Box)lifeItems.elementAt(idx)).y = -50;
      }
    }

    // arrow with missiles
    for (int idx = 0; idx < arrows.size(); idx++) {
      // Every arrow is tested against every missile. The missile must lie in the visible area, and
      // y above 0 keeps parked missiles out. The region depends on wingFlip because the two wing
      // frames differ. A hit parks the arrow, scores 10 and records hitIndex, so if two hits land
      // in one frame the later index wins.
      for (int idx2 = 0; idx2 < missiles.size(); idx2++) {
        x = ((Box)missiles.elementAt(idx2)).x;
        y = ((Box)missiles.elementAt(idx2)).y;

        if (wingFlip == 1)      {
          if (x >= 0 && x < 170 && y > 0 && y < 208) {
            if (((Box)missiles.elementAt(idx2)).collidesWithRegion((Box)arrows.elementAt(idx), 2, 9, 25, 33) == true) {
              ((Box)arrows.elementAt(idx)).y = -100;

              hitActive = true;
              hitIndex = idx2;
              missileHit = true;
              missileHitTick = 0;
              score = score + 10;
            }
          }
        }

        else if (wingFlip == 0) {
          if (x >= 0 && x < 170 && y > 0 && y < 208) {
            if (((Box)missiles.elementAt(idx2)).collidesWithRegion((Box)arrows.elementAt(idx), 1, 14, 22, 30) == true) {
              ((Box)arrows.elementAt(idx)).y = -100;

              hitActive = true;
              hitIndex = idx2;
              missileHit = true;
              missileHitTick = 0;
              score = score + 10;
            }
          }
        }
      }
    }

    // arrow with witch
    for (int idx = 0; idx < arrows.size(); idx++) {
      // Witches use a tighter area: x and y must be above 0 and below 170 and 200.
      for (int idx2 = 0; idx2 < witches.size(); idx2++) {
        x = ((Box)witches.elementAt(idx2)).x;
        y = ((Box)witches.elementAt(idx2)).y;

        if (x > 0 && x < 170 && y > 0 && y < 200) {

          if (((Box)witches.elementAt(idx2)).collidesWithRegion((Box)arrows.elementAt(idx), 15, 9, 27, 21) == true) {
            ((Box)arrows.elementAt(idx)).y = -100;   

            hitActive = true;
            hitIndex = idx2;

            witchHit = true;
            witchHitTick = 0;
            score = score + 10;
          }
        }
      }
    }
    // Each devil type is tested only from the level that first lays it out: devils from 2, devils2
    // from 3, devils3 from 4 and devils4 from 5.
    if (level > 1) {
      for (int idx = 0; idx < arrows.size(); idx++) {
        for (int idx2 = 0; idx2 < devils.size(); idx2++) {
          x = ((Box)devils.elementAt(idx2)).x;
          y = ((Box)devils.elementAt(idx2)).y;

          if (x > 0 && x < 170 && y > 0 && y < 200) {
            if (((Box)devils.elementAt(idx2)).collidesWithRegion((Box)arrows.elementAt(idx), 5, 6, 30, 25) == true) {
              ((Box)arrows.elementAt(idx)).y = -100;

              hitActive = true;
              hitIndex = idx2;

              devilHit = true;
              devilHitTick = 0;
              score = score + 10;
            }
          }
        }
      }
    }

    if (level > 2) {
      for (int idx = 0; idx < arrows.size(); idx++) {
        for (int idx2 = 0; idx2 < devils2.size(); idx2++) {
          x = ((Box)devils2.elementAt(idx2)).x;
          y = ((Box)devils2.elementAt(idx2)).y;

          if (x > 0 && x < 170 && y > 0 && y < 200) {
            if (((Box)devils2.elementAt(idx2)).collidesWithRegion((Box)arrows.elementAt(idx), 5, 4, 28, 25) == true) {
              ((Box)arrows.elementAt(idx)).y = -100;

              hitActive = true;
              hitIndex = idx2;

              devils2Hit = true;
              devils2HitTick = 0;
              score = score + 10;
            }
          }
        }
      }
    }
    if (level > 3) {
      for (int idx = 0; idx < arrows.size(); idx++) {
        for (int idx2 = 0; idx2 < devils3.size(); idx2++) {
          x = ((Box)devils3.elementAt(idx2)).x;
          y = ((Box)devils3.elementAt(idx2)).y;

          if (x > 0 && x < 170 && y > 0 && y < 200) {
            if (((Box)devils3.elementAt(idx2)).collidesWithRegion((Box)arrows.elementAt(idx), 4, 8, 40, 30) == true) {
              ((Box)arrows.elementAt(idx)).y = -100;

              hitActive = true;
              hitIndex = idx2;

              devils3Hit = true;
              devils3HitTick = 0;
              score = score + 10;
            }
          }
        }
      }
    }
    if (level > 4) {
      for (int idx = 0; idx < arrows.size(); idx++) {
        for (int idx2 = 0; idx2 < devils4.size(); idx2++) {
          x = ((Box)devils4.elementAt(idx2)).x;
          y = ((Box)devils4.elementAt(idx2)).y;

          if (x > 0 && x < 170 && y > 0 && y < 200) {
            if (((Box)devils4.elementAt(idx2)).collidesWithRegion((Box)arrows.elementAt(idx), 17, 7, 43, 39) == true) {
              ((Box)arrows.elementAt(idx)).y = -100;

              hitActive = true;
              hitIndex = idx2;

              devils4Hit = true;
              devils4HitTick = 0;
              score = score + 10;
            }
          }
        }
      }
    }
    // arrow with the heart to collect
    if (!heartHit) {

      // Only one arrow per frame can take the heart; break stops the loop.
      for (int idx = 0; idx < arrows.size(); idx++) {
        // The heart box is rebuilt from its current position and the sprite size, so it follows
        // the scrolling heartBox.
        if ( ((Box)arrows.elementAt(idx)).collidesWith(new Box(heartBox.x, heartBox.y, heartImgs[1].getWidth(), heartImgs[1].getHeight())) ) {
          ((Box)arrows.elementAt(idx)).y = -100;

          heartHit = true;
          dropCooldown = 0;  
          break;
        }
      }
    }
  

    // player with missiles

    if (hitCooldown <1 ) {
      // Hit regions follow the same wingFlip rule as the arrow test. A missile that hits the
      // player is parked at y -500.
      for (int idx = 0; idx < missiles.size(); idx++) {
        if (!hitPlayer) {

          if (wingFlip == 1) 
          {
             hitPlayer = playerBox.collidesWithRegion((Box)missiles.elementAt(idx), 2, 9, 25, 33);
          } 

          else if (wingFlip == 0) 
          {
            hitPlayer = playerBox.collidesWithRegion((Box)missiles.elementAt(idx), 1, 14, 22, 30);
          } 

          if (hitPlayer) 
          {
            ((Box)missiles.elementAt(idx)).y = -500;
          }
        } 
        else 
        {
          hitCooldown = 20;   
        }
      }
    }
  

    // Player with witch
    if ((level > 0) &&  hitCooldown <1) {
      // level is 1 or more throughout play, so this test depends only on hitCooldown.
      for (int idx = 0; idx < witches.size(); idx++) {
        if (!hitPlayer) {
          hitPlayer = playerBox.collidesWithRegion((Box)witches.elementAt(idx), 15, 9, 27, 21);

          if (hitPlayer) {
            ((Box)witches.elementAt(idx)).y = -500;

          }
        } 
        else {
          hitCooldown = 20;
        }
      }
    }

    // Player with devils
    if ((level > 1) && hitCooldown < 1){
      for (int idx = 0; idx < devils.size(); idx++) 
      {
        if (!hitPlayer)
         {
          hitPlayer = playerBox.collidesWithRegion((Box)devils.elementAt(idx), 5, 6, 30, 25);
          if (hitPlayer) 
          {
            ((Box)devils.elementAt(idx)).y = -500;

          }
        }
        else
        {
          hitCooldown = 20;
        }
      }
    }                        

    if ((level > 2) &&  hitCooldown < 1)
    {
      for (int idx = 0; idx < devils2.size(); idx++) 
      {
        if (!hitPlayer) 
        {
          hitPlayer = playerBox.collidesWithRegion((Box)devils2.elementAt(idx), 5, 4, 28, 25);
          if (hitPlayer)
          {
            ((Box)devils2.elementAt(idx)).y = -500;

          }
        }
        else
        {
          hitCooldown = 20;
        }
      }
    }

    if ((level > 3) &&  hitCooldown < 1)  
    {
      for (int idx = 0; idx < devils3.size(); idx++)
       {
        if (!hitPlayer)
         {
          hitPlayer = playerBox.collidesWithRegion((Box)devils3.elementAt(idx), 4, 8, 40, 30);
          if (hitPlayer)
           {
            ((Box)devils3.elementAt(idx)).y = -500;

          }
        } 
        else
        {
          hitCooldown = 20;
        }
      }
    }

    if ((level > 4) &&  hitCooldown < 1)
    {
      for (int idx = 0; idx < devils4.size(); idx++)
      {
        if (!hitPlayer)
         {
          hitPlayer = playerBox.collidesWithRegion((Box)devils4.elementAt(idx), 17, 7, 43, 39);
          if (hitPlayer) 
          {
            ((Box)devils4.elementAt(idx)).y = -500;

          }
        }
        else
        {
          hitCooldown = 20;
        }
      }
    }


    // heart collected
    if (heartHit)  {
      // The heart is parked one width past the left edge. Missile waves can then be laid out
      // again, while devils wait until it has scrolled further; with a 16 px heart that is from
      // -16 to -44, four frames later.
      heartBox.x = -heartImgs[0].getWidth();
      dropCooldown = 0;  
      heartHit = false;
      score = score + 10;
      hitCount++;
      heartsCollected++;

      // The "more to go" text starts 5 px below the player.
      messageY = cupidY + cupidFrame0.getHeight() + 5;
      showMessage = true;

      if(GameCanvas.soundOn == 1)
      { 
        sound.stopPlayback();
        SoundPlayer.playSound(gotSound); 
      }

      // Check level complete
      if (level == 1) {  
        // These counts repeat the targetHearts values set in loadLevel and must change with them.
        // On level 5, reaching the count starts the win cutscene instead of the tally.
        if (heartsCollected == 5) {       
          levelComplete = true;
        }
      } 
      else if (level == 2) {
        if (heartsCollected == 8) {
          levelComplete = true;     
        }
      } 
      else if (level == 3) {
        if (heartsCollected == 10) {
          levelComplete = true;
        }
      } 
      else if (level == 4) {
        if (heartsCollected == 15) {
          levelComplete = true;
        }
      } 
      else if (level == 5) {
        if (heartsCollected == 20) {
          scrollStopped = false;

          cutsceneFlag = true;
          setupCutscene();
          endScreen = true;
        }
      }
    }
    // While hitPlayer stays set, the cooldown is put back to 20 each frame, so it only starts to
    // run out after the hit animation respawns the player.
    if (hitPlayer) 
    {
     hitCooldown = 20;
  }
}


    /*************************************************************************************************************************************************/
 /** Draws the score and lives HUD bar at the top of the screen. */
  public void drawHud(Graphics graphics) {
    graphics.setColor(64, 0, 255);
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    // The heart icon and score sit on the left; the life icon and count start at x 100.
    graphics.drawImage(heartImgs[1], 7, 2, Graphics.TOP | Graphics.LEFT);
    graphics.drawString(" : " + score, 25, 5, Graphics.TOP | Graphics.LEFT); 
    graphics.drawImage(lifeImgs[0], 100, 1, Graphics.TOP | Graphics.LEFT);
    graphics.drawString(": " + lives, 100 + lifeImgs[0].getWidth() + 2, 4, Graphics.TOP | Graphics.LEFT);
  }
    /*************************************************************************************************************************************************/
  
  public void onKeyRelease(int keyCode)
  {
    // Only clears the lock; the movement flags stay set.
    if (keyLocked == 1) 
    {
      keyLocked = 0;
    }
  }
   /*************************************************************************************************************************************************/
  public void onKeyPress(int keyCode)
  {
    if (keyLocked == 0) 
    {
      keyLocked = 1;

      // The negative values are device-specific direction codes.
      if (keyCode == keyUpCode    || keyCode == Canvas.KEY_NUM2  || keyCode == -1)       // 2 - up
      {
        // Up acts only in GameCanvas.state 6. Besides setting the flag, it moves the player 7 px
        // at once and keeps y at 2 or more.
        if (GameCanvas.state == 6)
        {
          moveUp      = true;  
          moveDownKey = false; 
          moveLeft    = false; 
          moveRight   = false;
          cupidY = cupidY - 7; 
      
          if (cupidY <= 0) 
          { 
            cupidY = 0; 
            cupidY += 2;
          }
        }
      }   
      else if (keyCode == keyDownCode || keyCode == Canvas.KEY_NUM8  || keyCode == -2)   // 8 - down
      {
        // Down, left and right are not checked against the state. Down also moves 7 px at once,
        // and paintGame clamps the bottom on the next frame.
        moveUp      = false;  
        moveDownKey = true; 
        moveLeft    = false; 
        moveRight   = false;
        cupidY      = cupidY + 7;
      }
      else if (keyCode == keyLeftCode || keyCode == Canvas.KEY_NUM4  || keyCode == -3)  // 4 - left
      {
        moveUp      = false;  
        moveDownKey = false; 
        moveRight   = false; 
        moveLeft    = true;
      }
      else if (keyCode == keyRightCode || keyCode == Canvas.KEY_NUM6  || keyCode == -4)  // 6 - right
      {
        moveUp      = false;  
        moveDownKey = false; 
        moveLeft    = false; 
        moveRight   = true;  
      }   
      else if (keyCode == keyFireCode || keyCode == Canvas.KEY_NUM5)  // Fire - 5
      {

        // On the tally screen the fire key starts the next level. level goes up before loadLevel
        // so the new layouts use it, and spawnTimer is zeroed after loadLevel.
        if (levelComplete)   // advance to next level
        {
          sound.stopPlayback();
          fireSoundCount = 0;
          level++;
          missiles = new Vector();  
          arrows = new Vector();
          levelComplete = false;

          for (int idx2 = 0; idx2 < 9; idx2++) {
            // 92 lets the title cascade reach 42 in steps of 25.
            letterYs[idx2] = 42 + 50;   // reset title letter positions
          }
          heartsCollected = 0;
          levelBonus      = 0;
          bonusGiven      = 0;
          lostPoints      = 18;
          attackPattern   = 1;
          endStep         = 0;
          pauseTimer      = 0;
          spawnCooldown   = 0;
          missileHit      = false;
          witchHit        = false; 
          devilHit        = false; 
          devils2Hit      = false; 
          devils3Hit      = false; 
          devils4Hit      = false;
          missileHitTick  = 0; 
          witchHitTick    = 0; 
          devilHitTick    = 0; 
          devils2HitTick  = 0;
          devils3HitTick  = 0; 
          devils4HitTick  = 0;
          loadLevel();
          spawnTimer      = 0;
          showMessage     = false;
          GameCanvas.state = 1000;
          return;
        }
        else if (GameCanvas.state == 6) {
          moveLeft = false; 
          moveRight = false; 
          moveUp = false; 
          moveDownKey = false;  
          cupidState = 3;
          spawnArrow();

          // On an end screen the same key leaves the game. A qualifying score goes to state 10
          // with an empty entry name, and any other score to state 2.
          if (endScreen) 
          {
            sound.stopPlayback();
            menuChoice = 0; 
            int result = checkHighScore();

            if (result == 1) 
            {  
              ScoreStore.entryName = "";
              MenuScreen.selectedItem = 0; 
              GameCanvas.state = 10;
              canvas.paintCount = 0;
            }
            else if (result == 0)
            {
              GameCanvas.afterGame    = false;   
              MenuScreen.selectedItem = 0;
              GameCanvas.state        = 2;
            }
          }
        }
      }
      else if (keyCode == -6)        //back key 
      { 
        GameCanvas.afterGame=true;
        GameCanvas.state =7 ; 
      }
    }
  }
   /*************************************************************************************************************************************************/

  public int getReturnCode()
  {
    return returnCode;
  }

  public int checkHighScore()
  {
    int j;
    // A score qualifies only when it is non-zero and at least scores[0]; ties qualify. The new
    // entry takes slot 0 and the four below it move down one, so both tables need five slots.
    if (canvas.scores[0] <= score && score != 0) 
    {
      // The top four are copied first because slot j is overwritten one pass before it is needed
      // as the source for slot j + 1.
      int[] oldScores = new int[4];
      String[] oldNames = new String[4];
      for (j = 0; j < 4; j++) 
      {
        oldScores[j] = canvas.scores[j];
        oldNames[j] = canvas.names[j];
      }
      // shift the table down one place and save every moved entry
      for (j = 0; j < 4; j++) 
      {
        // ScoreStore takes the slot number and the entry about to be overwritten, while the save
        // call is passed the moved entry.
        ScoreStore.entrySlot = j+1;
        ScoreStore.entryName = canvas.names[j+1];
        ScoreStore.entryScore = canvas.scores[j+1];

        canvas.scores[j+1] = oldScores[j];
        canvas.names[j+1]  = oldNames[j];
        canvas.objStorage.saveScoreEntry(canvas.scores[j+1], ScoreStore.entrySlot, canvas.names[j+1]);
      }
      // Slot 0 is left for the new entry; onKeyPress clears its name.
      ScoreStore.entrySlot = 0; 
      return 1;
    }
    return 0;
  }
}
