/*
 * Holds the game's shared numeric keys: state codes, Integer sound keys that SoundManager uses to
 * register and look up players, animation indices and three layout heights. The Integer keys and
 * heights are fixed once the class is initialized, while the state codes are plain static ints
 * that any code can reassign.
 */
package app.game;

import com.taltavik.platform.Logger;

public final class GameConstants {
	
   /**
    * State codes are not final and several share a value: idle and active are both 1, none,
    * default, reset and clear are all 0, and run and fall are both 3. A comparison against one of
    * these codes cannot tell those names apart.
    */
   public static int stateIdle = 1;
   public static int stateNone = 0;
   public static int stateRun = 3;
   public static int stateDefault = 0;
   public static int stateActive = 1;
   public static int stateJump = 2;
   public static int stateFall = 3;
   public static int stateHurt = 4;
   public static int stateDie = 5;
   public static int stateReset = 0;
   public static int stateClear = 0;
   
   public static final Integer id501 = new Integer(501);
   public static final Integer id502 = new Integer(502);
   public static final Integer id503 = new Integer(503);
   public static final Integer id518 = new Integer(518);
   public static final Integer flowerTakenSound = new Integer(505);
   public static final Integer id506 = new Integer(506);
   public static final Integer id507 = new Integer(507);
   public static final Integer kitzuJumpSound = new Integer(508);
   /**
    * Keys declared here without an initializer are assigned in the static block below.
    */
   public static final Integer id514;
   public static final Integer kitzuHurtSound;
   public static final Integer id519;
   public static final Integer animalDieSound;
   public static final Integer id523;
   public static final Integer id527;
   public static final Integer id528;
   public static final Integer id530;
   public static final Integer id531;
   public static final Integer id532;
   public static final Integer id533;
   public static final Integer id534;
   public static final Integer id539;
   public static final Integer id540;
   public static final Integer id541;
   // sound keys without a first-commit id; SoundManager plays a key only once it is added with a path
   public static final Integer kitzuDieSound = new Integer(542);
   public static final Integer genieSound = new Integer(543);
   public static final Integer hoverSound = new Integer(544);
   public static final Integer drinkSound = new Integer(545);
   public static final Integer attackSound = new Integer(546);
   public static final Integer greenAttackSound = new Integer(547);
   public static final Integer greenHurtSound = new Integer(548);
   public static final Integer greenKnockoutSound = new Integer(549);
   public static final Integer greenTransformSound = new Integer(550);
   public static final Integer shootSound = new Integer(551);
   public static final Integer shotSound = new Integer(552);
   public static final Integer trapSound = new Integer(553);
   public static final Integer gameOverSound = new Integer(554);
   public static final Integer extraLifeSound = new Integer(555);
   public static final Integer levelEndSound = new Integer(556);
   public static final Integer backgroundMusic = new Integer(557);
   public static final Integer loopedSound = new Integer(558);
   // animation indices: Player3's death (2) and its fourth sheet, the leap/grab (3); Door's death (2)
   public static final int defeatedAnim = 2;
   public static final int attackAnimation = 3;
   public static final int jumpAnimation = 3;
   public static final int turretDefeatedAnim = 2;
   public static final float topBarHeight;
   public static final float bottomBarHeight;
   public static final float hudHeight;

   static {
      new Integer(513);
      id514 = new Integer(514);
      new Integer(515);
      new Integer(517);
      // Shares the id518 object rather than creating a new key, so registering or playing either
      // name reaches the same sound entry.
      kitzuHurtSound = id518;
      id519 = new Integer(519);
      new Integer(520);
      new Integer(521);
      animalDieSound = new Integer(522);
      id523 = new Integer(523);
      id527 = new Integer(527);
      id528 = new Integer(528);
      new Integer(529);
      id530 = new Integer(530);
      id531 = new Integer(531);
      id532 = new Integer(532);
      id533 = new Integer(533);
      id534 = new Integer(534);
      new Integer(535);
      new Integer(536);
      new Integer(537);
      new Integer(538);
      id539 = new Integer(539);
      id540 = new Integer(540);
      id541 = new Integer(541);
      // The bar heights are fractions of Game.screenHeight, read once at class initialization.
      // With a screen height of 320 they come out as 224, 96 and 256, and a later change to the
      // screen height does not update them.
      topBarHeight = Game.screenHeight * 0.7F;
      bottomBarHeight = Game.screenHeight * 0.3F;
      hudHeight = Game.screenHeight * 0.8F;
   }

   /**
    * Only writes a log line and sets no state.
    */
   public static void setUpStateHashCodes() {
      Logger.log("........setUpStatesHashCodes 1........");
      return;
   }
}
