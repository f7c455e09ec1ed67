package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

/**
 * Registry of every image, tile frame set and animation of the gameplay.
 * Sprite sheets load through SpriteFrame.loadSprites (name.sprites + name.png),
 * frame strips through Bitmap.splitGrid on one image.
 */
public final class AnimIds {

    /**
     * Each prefix is joined to a file name without extension. sheet() adds the .sprites and .png
     * files itself, and image() and strip() take the name as it stands.
     */
    private static final String TILES = "images/gameworld/tiles/";
    private static final String GUI = "images/gameworld/gui/";
    private static final String HUD = "images/gameworld/hud/";
    private static final String PLAYER = "images/gameworld/player/";
    private static final String ENEMIES = "images/gameworld/enemies/";
    private static final String OBJECTS = "images/gameworld/objects/";

    // tile frame sets, loaded by initTile for the ids a map uses
    public static SpriteFrame[] frames81, frames113, frames145, frames177, frames209, frames230, frames238,
            frames246, frames249, frames254, frames271, frames281, frames297, frames299, frames301, frames303,
            frames313, frames315, frames324, frames337, frames361;

    // gameplay screen
    public static Bitmap pauseButtonImage, pauseMenuImage, pauseMenuImage2, backButtonImage, resetButtonImage,
            homeButtonImage, quitButtonImage, replayButtonImage, winPanelImage, starImage, lifeIconImage,
            pointImage, backwardPointPressedImage, forwardPointImage, forwardPointPressedImage, jumpPointImage,
            jumpPointPressedImage, attackPointImage, attackPointPressedImage, specialButtonImage, dragHandleImage;
    public static Vector2 pauseMenuPos, backButtonPos, resetButtonPos;

    // health bars, egg counter, hover bar
    public static Bitmap playerHudIcon, playerHudIconGreen, playerHudFrame, playerHudFill, playerHudBackground,
            animalHudIcon, animalHudFrame, animalHudFill, animalHudBackground, counterIcon, touchIcon,
            chargeBarSprite;

    // player
    public static SpriteFrame[] IDLE_ANIM, RUN_ANIM, JUMP_ANIM, FALL_ANIM, LAND_ANIM, HURT_ANIM, DEATH_ANIM,
            ATTACK_ANIM, SLIDE_ANIM, GREEN_IDLE_ANIM, GREEN_RUN_ANIM, GREEN_JUMP_ANIM, GREEN_FALL_ANIM,
            GREEN_HURT_ANIM, GREEN_ATTACK_ANIM, GREEN_DEATH_ANIM, GREEN_SLIDE_ANIM, DUST_ANIM;

    // enemies
    public static SpriteFrame[] CRAB_MOVE, CRAB_DIE, TURRET_A, TURRET_B, TURRET_A_DEATH, TURRET_B_DEATH,
            flyerHurt, flyerDie, flyerIdle, flyerAttack, flyerVariantHurt, flyerVariantDie, flyerVariantIdle,
            flyerVariantAttack, walkerIdleAnim, walkerWalkAnim, walkerHitAnim, walkerDieAnim, hopperIdle, hopperAttack,
            hopperDeath, bossIdle, bossWalk, bossBlock, bossRamStart, bossRam, bossRecoil, bossHurt, bossJump,
            bossDeath, swordsmanWalk, swordsmanStand, swordsmanDeath, swordsmanHurt, snakeStandFrames,
            snakeDieFrames, snakeWalkFrames, redSnakeStandFrames, redSnakeDieFrames, redSnakeWalkFrames,
            MINE_IDLE, MINE_HANGING, MINE_FALLING, MINE_BOUNCE, MINE_HURT, MINE_DEATH, frogIdle, frogDie, frogLeap, bouncerIdle, bouncerDie,
            idleFrames, attackFrames, bombFall, bombLand, projectileFly, projectileExplode, COIN, KEY, KEY_2, KEY_3, doorA, doorB,
            doorDeath, ropeHang, ropeDie, floatingFly, floatingDie, floatingHurt, fanFly, fanDie;
    public static Bitmap[] walkerMove, walkerDie, walkerSpecial, walkAnim, hurtAnim, dieAnim,
            bristleFlyMove, bristleFlyHurt, bristleFlyDie;

    // map objects
    public static SpriteFrame[] cloud, spike, hook, follower, bouncingObject, trapFrames, messageSignAnim,
            checkpoint166, checkpoint310, checkpoint311, castleFrames, enemyType2Frames, enemyType4Frames, enemyType5Frames, enemyType7Frames, enemyType9Frames,
            enemyType13Frames, enemyType15Frames, enemyType16Frames, enemyType46Frames, enemyType47Frames,
            enemyType51Frames, enemyType52Frames, enemyType58Frames, enemyType59Frames, enemyType60Frames,
            enemyType61Frames, enemyType62Frames, enemyType63Frames, enemyType65Frames, enemyType318Frames, enemyType319Frames;
    public static Bitmap[] bigEggIdleAnim, bigEggHatchAnim, stoneEggAnim, stoneEggBreakAnim, blueEggAnim,
            greenEggAnim, redEggAnim, goldEggAnim, floaterAnim, genieIdle, bubbleAnim, sceneryVariants;
    public static Bitmap hookImage, houseEndImage, directionalImage, sceneryImage, portalIdle, portalActive;

    /**
     * Only static members, so no instances.
     */
    private AnimIds() {
    }

    private static SpriteFrame[] sheet(String path) {
        return SpriteFrame.loadSprites(path);
    }

    private static Bitmap image(String path) {
        return new Bitmap(path);
    }

    /**
     * Splits one image into a row of frames. Every call passes 1 (the whole image as a single
     * frame) except sceneryVariants, which passes 3.
     */
    private static Bitmap[] strip(String path, int frames) {
        return Bitmap.splitGrid(new Bitmap(path), 0, 0, frames, 1);
    }

    /** Loads the frame set that draws the given tile id, once per map. */
    public static void initTile(int id) {
        // Each set is loaded once and kept until releaseImages nulls it, so calling this for every
        // cell of a map is cheap. Ids outside all these ranges (for example 112, 144, 174 to 176,
        // 206 to 208, 270, 273 to 278, 305 to 312, 318 to 323, 325 to 336) load nothing.
        if (id >= 81 && id <= 111) {
            if (frames81 == null) frames81 = sheet(TILES + "t81");
        } else if (id >= 113 && id <= 143) {
            if (frames113 == null) frames113 = sheet(TILES + "t113");
        } else if (id >= 145 && id <= 173) {
            if (frames145 == null) frames145 = sheet(TILES + "t145");
        } else if (id >= 177 && id <= 205) {
            if (frames177 == null) frames177 = sheet(TILES + "t177");
        } else if (id == 230 || id == 231) {
            if (frames230 == null) frames230 = sheet(TILES + "t230");
        } else if (id >= 238 && id <= 240) {
            if (frames238 == null) frames238 = sheet(TILES + "t238");
        } else if (id >= 209 && id <= 245) {
            if (frames209 == null) frames209 = sheet(TILES + "t209");
        } else if (id >= 246 && id <= 248) {
            if (frames246 == null) frames246 = sheet(TILES + "t246");
        } else if (id >= 254 && id <= 256) {
            if (frames254 == null) frames254 = sheet(TILES + "t254");
        } else if (id >= 249 && id <= 269) {
            if (frames249 == null) frames249 = sheet(TILES + "t249");
        } else if (id == 271 || id == 272 || id == 279 || id == 280) {
            if (frames271 == null) frames271 = sheet(TILES + "t271");
        } else if (id >= 281 && id <= 296) {
            if (frames281 == null) frames281 = sheet(TILES + "t281");
        } else if (id == 297 || id == 298) {
            if (frames297 == null) frames297 = sheet(TILES + "t297");
        } else if (id == 299 || id == 300) {
            if (frames299 == null) frames299 = sheet(TILES + "t299");
        } else if (id == 301 || id == 302) {
            if (frames301 == null) frames301 = sheet(TILES + "t301");
        } else if (id == 303 || id == 304) {
            if (frames303 == null) frames303 = sheet(TILES + "t303");
        } else if (id == 313 || id == 314) {
            if (frames313 == null) frames313 = sheet(TILES + "t313");
        } else if (id >= 315 && id <= 317) {
            if (frames315 == null) frames315 = sheet(TILES + "t315");
        } else if (id == 324) {
            if (frames324 == null) frames324 = sheet(TILES + "t324");
        } else if (id >= 337 && id <= 358) {
            if (frames337 == null) frames337 = sheet(TILES + "t337");
        } else if (id >= 361 && id <= 367) {
            if (frames361 == null) frames361 = sheet(TILES + "t361");
        }
    }

    /** Loads the images of the gameplay screen, the HUD, the player, the enemies and the map objects. */
    public static void loadImages() {
        pauseButtonImage = image(GUI + "pause_button");
        pauseMenuImage = image(GUI + "pause_menu");
        pauseMenuImage2 = image(GUI + "pause_overlay");
        backButtonImage = image(GUI + "controls_button");
        resetButtonImage = image(GUI + "reset_button");
        // The panels' buttons are named for other actions than they do: the game-over and post-level "home" button
        // replays the level, "quit" goes home (the main menu) and the post-level "replay" goes on to the next level.
        homeButtonImage = image(GUI + "replay_button");
        quitButtonImage = image(GUI + "home_button");
        replayButtonImage = image(GUI + "next_button");
        lifeIconImage = image(GUI + "life_icon");
        // pointImage holds the "backward" image, the unpressed pair of backwardPointPressedImage.
        pointImage = image(GUI + "backward");
        backwardPointPressedImage = image(GUI + "backward_pressed");
        forwardPointImage = image(GUI + "forward");
        forwardPointPressedImage = image(GUI + "forward_pressed");
        jumpPointImage = image(GUI + "jump");
        jumpPointPressedImage = image(GUI + "jump_pressed");
        attackPointImage = image(GUI + "attack");
        attackPointPressedImage = image(GUI + "attack_pressed");
        specialButtonImage = image(GUI + "special_button");
        dragHandleImage = image(GUI + "drag_handle");

        playerHudIcon = image(HUD + "player_icon");
        playerHudIconGreen = image(HUD + "player_icon_green");
        playerHudFrame = image(HUD + "player_frame");
        playerHudFill = image(HUD + "player_fill");
        playerHudBackground = image(HUD + "player_background");
        animalHudIcon = image(HUD + "animal_icon");
        animalHudFrame = image(HUD + "animal_frame");
        animalHudFill = image(HUD + "animal_fill");
        animalHudBackground = image(HUD + "animal_background");
        counterIcon = image(HUD + "egg_counter");
        touchIcon = image(HUD + "touch_icon");
        chargeBarSprite = image(HUD + "charge_bar");

        IDLE_ANIM = sheet(PLAYER + "idle");
        RUN_ANIM = sheet(PLAYER + "run");
        JUMP_ANIM = sheet(PLAYER + "jump");
        FALL_ANIM = sheet(PLAYER + "fall");
        LAND_ANIM = sheet(PLAYER + "land");
        HURT_ANIM = sheet(PLAYER + "hurt");
        DEATH_ANIM = sheet(PLAYER + "death");
        ATTACK_ANIM = sheet(PLAYER + "attack");
        SLIDE_ANIM = sheet(PLAYER + "slide");
        GREEN_IDLE_ANIM = sheet(PLAYER + "green_idle");
        GREEN_RUN_ANIM = sheet(PLAYER + "green_run");
        GREEN_JUMP_ANIM = sheet(PLAYER + "green_jump");
        GREEN_FALL_ANIM = sheet(PLAYER + "green_fall");
        GREEN_HURT_ANIM = sheet(PLAYER + "green_hurt");
        GREEN_ATTACK_ANIM = sheet(PLAYER + "green_attack");
        GREEN_DEATH_ANIM = sheet(PLAYER + "green_death");
        GREEN_SLIDE_ANIM = sheet(PLAYER + "green_slide");
        DUST_ANIM = sheet(PLAYER + "dust");

        CRAB_MOVE = sheet(ENEMIES + "crab_move");
        CRAB_DIE = sheet(ENEMIES + "crab_die");
        TURRET_A = sheet(ENEMIES + "turret_a");
        TURRET_B = sheet(ENEMIES + "turret_b");
        TURRET_A_DEATH = sheet(ENEMIES + "turret_a_death");
        TURRET_B_DEATH = sheet(ENEMIES + "turret_b_death");
        flyerHurt = sheet(ENEMIES + "flyer_hurt");
        flyerDie = sheet(ENEMIES + "flyer_die");
        flyerIdle = sheet(ENEMIES + "flyer_idle");
        flyerAttack = sheet(ENEMIES + "flyer_attack");
        flyerVariantHurt = sheet(ENEMIES + "flyer_b_hurt");
        flyerVariantDie = sheet(ENEMIES + "flyer_b_die");
        flyerVariantIdle = sheet(ENEMIES + "flyer_b_idle");
        flyerVariantAttack = sheet(ENEMIES + "flyer_b_attack");
        walkerIdleAnim = sheet(ENEMIES + "walker_idle");
        walkerWalkAnim = sheet(ENEMIES + "walker_walk");
        walkerHitAnim = sheet(ENEMIES + "walker_hit");
        walkerDieAnim = sheet(ENEMIES + "walker_die");
        hopperIdle = sheet(ENEMIES + "hopper_idle");
        hopperAttack = sheet(ENEMIES + "hopper_attack");
        hopperDeath = sheet(ENEMIES + "hopper_death");
        bossIdle = sheet(ENEMIES + "boss_idle");
        bossWalk = sheet(ENEMIES + "boss_walk");
        bossBlock = sheet(ENEMIES + "boss_block");
        bossRamStart = sheet(ENEMIES + "boss_ram_start");
        bossRam = sheet(ENEMIES + "boss_ram");
        bossRecoil = sheet(ENEMIES + "boss_recoil");
        bossHurt = sheet(ENEMIES + "boss_hurt");
        bossJump = sheet(ENEMIES + "boss_jump");
        bossDeath = sheet(ENEMIES + "boss_death");
        swordsmanWalk = sheet(ENEMIES + "swordsman_walk");
        swordsmanStand = sheet(ENEMIES + "swordsman_stand");
        swordsmanDeath = sheet(ENEMIES + "swordsman_death");
        swordsmanHurt = sheet(ENEMIES + "swordsman_hurt");
        snakeStandFrames = sheet(ENEMIES + "snake_stand");
        snakeDieFrames = sheet(ENEMIES + "snake_die");
        snakeWalkFrames = sheet(ENEMIES + "snake_walk");
        redSnakeStandFrames = sheet(ENEMIES + "red_snake_stand");
        redSnakeDieFrames = sheet(ENEMIES + "red_snake_die");
        redSnakeWalkFrames = sheet(ENEMIES + "red_snake_walk");
        MINE_IDLE = sheet(ENEMIES + "mine_idle");
        MINE_HANGING = sheet(ENEMIES + "mine_hanging");
        MINE_FALLING = sheet(ENEMIES + "mine_falling");
        MINE_BOUNCE = sheet(ENEMIES + "mine_bounce");
        MINE_HURT = sheet(ENEMIES + "mine_hurt");
        MINE_DEATH = sheet(ENEMIES + "mine_death");
        frogIdle = sheet(ENEMIES + "frog_idle");
        frogDie = sheet(ENEMIES + "frog_die");
        frogLeap = sheet(ENEMIES + "frog_leap");
        bouncerIdle = sheet(ENEMIES + "bouncer_idle");
        bouncerDie = sheet(ENEMIES + "bouncer_die");
        idleFrames = sheet(ENEMIES + "bomber_idle");
        attackFrames = sheet(ENEMIES + "bomber_attack");
        bombFall = sheet(ENEMIES + "bomb_fall");
        bombLand = sheet(ENEMIES + "bomb_land");
        projectileFly = sheet(ENEMIES + "projectile_fly");
        projectileExplode = sheet(ENEMIES + "projectile_explode");
        // The field names do not follow the files: COIN is "fireball", KEY is "thorn_11", KEY_3 is
        // "thorn_328" and KEY_2 is "thorn_336".
        COIN = sheet(ENEMIES + "fireball");
        KEY = sheet(ENEMIES + "thorn_11");
        KEY_3 = sheet(ENEMIES + "thorn_328");
        KEY_2 = sheet(ENEMIES + "thorn_336");
        doorA = sheet(ENEMIES + "door_a");
        doorB = sheet(ENEMIES + "door_b");
        doorDeath = sheet(ENEMIES + "door_death");
        ropeHang = sheet(ENEMIES + "rope_hang");
        ropeDie = sheet(ENEMIES + "rope_die");
        floatingFly = sheet(ENEMIES + "chaser_fly");
        floatingDie = sheet(ENEMIES + "chaser_die");
        floatingHurt = sheet(ENEMIES + "chaser_hurt");
        fanFly = sheet(ENEMIES + "fan_fly");
        fanDie = sheet(ENEMIES + "fan_die");
        // These and the other strip() fields are Bitmap arrays, not SpriteFrame arrays, so they
        // are drawn through a different path than the sheets.
        walkerMove = strip(ENEMIES + "walker_move", 1);
        walkerDie = strip(ENEMIES + "walker_death", 1);
        walkerSpecial = strip(ENEMIES + "walker_special", 1);
        walkAnim = strip(ENEMIES + "bristle_walk", 1);
        hurtAnim = strip(ENEMIES + "bristle_hurt", 1);
        dieAnim = strip(ENEMIES + "bristle_die", 1);
        bristleFlyMove = strip(ENEMIES + "bristle_fly_move", 1);
        bristleFlyHurt = strip(ENEMIES + "bristle_fly_hurt", 1);
        bristleFlyDie = strip(ENEMIES + "bristle_fly_die", 1);

        cloud = sheet(OBJECTS + "cloud");
        // These fields also differ from their files: spike is "life", hook is "house", follower is
        // "start" and bouncingObject is "platform".
        spike = sheet(OBJECTS + "life");
        hook = sheet(OBJECTS + "house");
        follower = sheet(OBJECTS + "start");
        bouncingObject = sheet(OBJECTS + "platform");
        trapFrames = sheet(OBJECTS + "trap");
        messageSignAnim = sheet(OBJECTS + "sign");
        checkpoint166 = sheet(OBJECTS + "checkpoint_166");
        checkpoint310 = sheet(OBJECTS + "checkpoint_310");
        checkpoint311 = sheet(OBJECTS + "checkpoint_311");
        castleFrames = sheet(OBJECTS + "castle");
        // Each enemyTypeNFrames holds the object sheet block_N.
        enemyType2Frames = sheet(OBJECTS + "block_2");
        enemyType4Frames = sheet(OBJECTS + "block_4");
        enemyType5Frames = sheet(OBJECTS + "block_5");
        enemyType7Frames = sheet(OBJECTS + "block_7");
        enemyType9Frames = sheet(OBJECTS + "block_9");
        enemyType13Frames = sheet(OBJECTS + "block_13");
        enemyType15Frames = sheet(OBJECTS + "block_15");
        enemyType16Frames = sheet(OBJECTS + "block_16");
        enemyType46Frames = sheet(OBJECTS + "block_46");
        enemyType47Frames = sheet(OBJECTS + "block_47");
        enemyType51Frames = sheet(OBJECTS + "block_51");
        enemyType52Frames = sheet(OBJECTS + "block_52");
        enemyType58Frames = sheet(OBJECTS + "block_58");
        enemyType59Frames = sheet(OBJECTS + "block_59");
        enemyType60Frames = sheet(OBJECTS + "block_60");
        enemyType61Frames = sheet(OBJECTS + "block_61");
        enemyType62Frames = sheet(OBJECTS + "block_62");
        enemyType63Frames = sheet(OBJECTS + "block_63");
        enemyType65Frames = sheet(OBJECTS + "block_65");
        enemyType318Frames = sheet(OBJECTS + "block_318");
        enemyType319Frames = sheet(OBJECTS + "block_319");
        bigEggIdleAnim = strip(OBJECTS + "egg_big", 1);
        bigEggHatchAnim = strip(OBJECTS + "egg_big_hatch", 1);
        stoneEggAnim = strip(OBJECTS + "egg_stone", 1);
        stoneEggBreakAnim = strip(OBJECTS + "egg_stone_break", 1);
        blueEggAnim = strip(OBJECTS + "egg_blue", 1);
        greenEggAnim = strip(OBJECTS + "egg_green", 1);
        redEggAnim = strip(OBJECTS + "egg_red", 1);
        goldEggAnim = strip(OBJECTS + "egg_gold", 1);
        floaterAnim = strip(OBJECTS + "floater", 1);
        genieIdle = strip(OBJECTS + "genie", 1);
        // bubbleAnim holds "conveyor". Below it, hookImage is "house_flag" and portalIdle and
        // portalActive are the two "spring" images.
        bubbleAnim = strip(OBJECTS + "conveyor", 1);
        sceneryVariants = strip(OBJECTS + "scenery_variants", 3);
        hookImage = image(OBJECTS + "house_flag");
        houseEndImage = image(OBJECTS + "house_end");
        directionalImage = image(OBJECTS + "direction");
        sceneryImage = image(OBJECTS + "scenery");
        portalIdle = image(OBJECTS + "spring");
        portalActive = image(OBJECTS + "spring_active");

        // The positions use the widths and heights of the images loaded above, so this block must
        // stay after those loads and after Game.screenWidth and screenHeight are set. In landscape
        // the menu is centred on 35% of the width: for width 640 and a menu 200 wide, x = 224 -
        // 100 = 124.
        if (Game.screenWidth > Game.screenHeight) {
            pauseMenuPos = new Vector2((float) ((Game.screenWidth * 35) / 100 - pauseMenuImage.getWidth() / 2),
                    (float) ((Game.screenHeight - pauseMenuImage.getHeight()) / 2));
        } else {
            // In portrait the menu is centred on both axes.
            pauseMenuPos = new Vector2((float) ((Game.screenWidth - pauseMenuImage.getWidth()) / 2),
                    (float) ((Game.screenHeight - pauseMenuImage.getHeight()) / 2));
        }
        // Centred horizontally, with its bottom edge 5% of the height above the screen bottom. For
        // height 360 and a button 40 high, y = 360 - 40 - 18 = 302.
        backButtonPos = new Vector2((float) ((Game.screenWidth - backButtonImage.getWidth()) / 2),
                (float) (Game.screenHeight - backButtonImage.getHeight() - (Game.screenHeight * 5) / 100));
        // The top edge sits at 35% of the height, for example 126 on a 360 high screen.
        resetButtonPos = new Vector2((float) ((Game.screenWidth - resetButtonImage.getWidth()) / 2),
                (float) ((Game.screenHeight * 35) / 100));
    }

    /** The level has ended (exit reached or boss beaten): loads the win panel. */
    public static void resetImages() {
        winPanelImage = image(GUI + "win_panel");
        starImage = image(GUI + "star");
    }

    /** The level is played again: the win panel is no longer needed. */
    public static void restoreImages() {
        winPanelImage = null;
        starImage = null;
    }

    /** Drops every image when the gameplay screen is unloaded. */
    public static void releaseImages() {
        // Nulling the tile sets makes the next initTile load them again, since it only loads into
        // null fields.
        frames81 = frames113 = frames145 = frames177 = frames209 = frames230 = frames238 = frames246 = null;
        frames249 = frames254 = frames271 = frames281 = frames297 = frames299 = frames301 = frames303 = null;
        frames313 = frames315 = frames324 = frames337 = frames361 = null;

        pauseButtonImage = pauseMenuImage = pauseMenuImage2 = backButtonImage = resetButtonImage = null;
        homeButtonImage = quitButtonImage = replayButtonImage = winPanelImage = starImage = lifeIconImage = null;
        pointImage = backwardPointPressedImage = forwardPointImage = forwardPointPressedImage = null;
        jumpPointImage = jumpPointPressedImage = attackPointImage = attackPointPressedImage = null;
        specialButtonImage = dragHandleImage = null;
        pauseMenuPos = backButtonPos = resetButtonPos = null;

        playerHudIcon = playerHudIconGreen = playerHudFrame = playerHudFill = playerHudBackground = null;
        animalHudIcon = animalHudFrame = animalHudFill = animalHudBackground = null;
        counterIcon = touchIcon = chargeBarSprite = null;

        IDLE_ANIM = RUN_ANIM = JUMP_ANIM = FALL_ANIM = LAND_ANIM = HURT_ANIM = DEATH_ANIM = null;
        ATTACK_ANIM = SLIDE_ANIM = DUST_ANIM = null;
        GREEN_IDLE_ANIM = GREEN_RUN_ANIM = GREEN_JUMP_ANIM = GREEN_FALL_ANIM = null;
        GREEN_HURT_ANIM = GREEN_ATTACK_ANIM = GREEN_DEATH_ANIM = GREEN_SLIDE_ANIM = null;

        CRAB_MOVE = CRAB_DIE = TURRET_A = TURRET_B = TURRET_A_DEATH = TURRET_B_DEATH = null;
        flyerHurt = flyerDie = flyerIdle = flyerAttack = null;
        flyerVariantHurt = flyerVariantDie = flyerVariantIdle = flyerVariantAttack = null;
        walkerIdleAnim = walkerWalkAnim = walkerHitAnim = walkerDieAnim = hopperIdle = hopperAttack = hopperDeath = null;
        bossIdle = bossWalk = bossBlock = bossRamStart = bossRam = bossRecoil = bossHurt = bossJump = null;
        bossDeath = swordsmanWalk = swordsmanStand = swordsmanDeath = swordsmanHurt = null;
        snakeStandFrames = snakeDieFrames = snakeWalkFrames = null;
        redSnakeStandFrames = redSnakeDieFrames = redSnakeWalkFrames = null;
        MINE_IDLE = MINE_HANGING = MINE_FALLING = MINE_BOUNCE = MINE_HURT = MINE_DEATH = null;
        frogIdle = frogDie = frogLeap = bouncerIdle = bouncerDie = idleFrames = attackFrames = bombFall = bombLand = projectileFly = projectileExplode = null;
        COIN = KEY = KEY_2 = KEY_3 = doorA = doorB = doorDeath = ropeHang = ropeDie = null;
        floatingFly = floatingDie = floatingHurt = fanFly = fanDie = null;
        walkerMove = walkerDie = walkerSpecial = walkAnim = hurtAnim = dieAnim = null;
        bristleFlyMove = bristleFlyHurt = bristleFlyDie = null;

        cloud = spike = hook = follower = bouncingObject = trapFrames = messageSignAnim = castleFrames = null;
        checkpoint166 = checkpoint310 = checkpoint311 = null;
        enemyType2Frames = enemyType4Frames = enemyType5Frames = enemyType7Frames = enemyType9Frames = null;
        enemyType13Frames = enemyType15Frames = enemyType16Frames = enemyType46Frames = enemyType47Frames = null;
        enemyType51Frames = enemyType52Frames = enemyType58Frames = enemyType59Frames = enemyType60Frames = null;
        enemyType61Frames = enemyType62Frames = enemyType63Frames = enemyType65Frames = enemyType318Frames = enemyType319Frames = null;
        bigEggIdleAnim = bigEggHatchAnim = stoneEggAnim = stoneEggBreakAnim = null;
        blueEggAnim = greenEggAnim = redEggAnim = goldEggAnim = null;
        floaterAnim = genieIdle = bubbleAnim = sceneryVariants = null;
        hookImage = houseEndImage = directionalImage = sceneryImage = portalIdle = portalActive = null;
    }
}
