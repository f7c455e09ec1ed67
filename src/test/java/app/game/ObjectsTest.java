package app.game;

import static app.game.LevelsTest.*;
import static app.game.MenusTest.startKitzu;
import static harness.Phone.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/**
 * Kitzu's map objects at work in the levels (/maps/w_W_L.txt, written by /work/tools/kitzu_maps.py). The player is
 * placed beside or above an object as a jump or a walk would bring them there (its position, and the camera, set
 * directly); from there the game's own collisions, physics and input do the rest.
 */
public class ObjectsTest {

    @After
    public void tearDown() {
        // This stops the game even after a failure, so no level keeps running into the next test.
        stop();
    }

    private static void play(int world, int level) {
        startKitzu(true);
        // The call is qualified because this class's own play takes the same arguments and would
        // call itself.
        LevelsTest.play(world, level);
    }

    /**
     * An object's health is its renderer's visible segments. The player's full health is 6, as
     * fullHealth sets it.
     */
    private static int hp(Object o) {
        return (Integer) get(get(o, "renderer"), "visibleSegments");
    }

    private static int anim(Object o) {
        return (Integer) get(get(o, "animation"), "currentAnimation");
    }

    private static float x(Object o) {
        return (Float) get(get(o, "screenPosition"), "x");
    }

    private static float y(Object o) {
        return (Float) get(get(o, "screenPosition"), "y");
    }

    private static float box(Object o, String side) {
        return (Float) get(get(o, "collisionHandler"), side);
    }

    /** The object of this map id in play, or null. */
    private static Object find(int id) {
        // Only activeObjects is searched, so objects kept in the other lists are never found here.
        Object list = get("app.game.ObjectManager", "activeObjects");
        for (int i = 0; i < (Integer) call(list, "size"); i++) {
            Object o = call(list, "get", i);
            // The map id is held in the object's "state" field.
            if (Integer.valueOf(id).equals(get(o, "state"))) {
                return o;
            }
        }
        return null;
    }

    /** Turns the camera to map x (which spawns the objects around it) and returns the object of this id there. */
    private static Object look(float mapX, int id) {
        set(get(PLAY, "tileMap"), "scrollX", Math.max(0, Math.min(432, mapX - 120)));
        // Objects spawn as the map is drawn, so a few frames pass before the search.
        sleep(150);
        // The array lets the lambda hand back what it found, since a lambda may capture only
        // effectively final locals.
        Object[] found = new Object[1];
        await("object " + id, () -> (found[0] = find(id)) != null);
        return found[0];
    }

    /**
     * Puts the player at this place of the screen, in the air (it falls from there), standing still. A frame that is
     * under way may write back the old place: then it is put there again, at the same place of the map (the camera may
     * have moved).
     */
    private static void placePlayer(float x, float y) {
        Object p = player();
        // Both places are in map coordinates, so a camera move during the loop is not taken for
        // the player moving.
        float before = x(p) + scrollX(), wanted = x + scrollX();
        for (int i = 0; i < 3; i++) {
            set(get(p, "screenPosition"), "x", wanted - scrollX());
            set(get(p, "screenPosition"), "y", y);
            set(get(p, "target"), "x", 0f);
            set(get(p, "target"), "y", 0f);
            // The hit box is moved to the new place at once, so collisions do not use the old one.
            call(get(p, "collisionHandler"), "setFromObject", p, get(p, "layer"), get(p, "depthIndex"));
            set("app.game.Player2", "onGround", false);
            sleep(40);
            float now = x(p) + scrollX();
            // Falling moves the player a little, so the new place counts as taken once the player
            // is nearer to it than to the old one. After three tries the method returns either
            // way.
            if (Math.abs(now - wanted) <= Math.abs(now - before)) {
                return;
            }
        }
    }

    /** Runs into the object from its left: the player's side just inside its hit box. */
    private static void touch(Object o) {
        placePlayer(box(o, "left") - 8, y(o));
    }

    /** Drops the player onto the middle of the object's hit box, from just above it (a flying one moves on). */
    private static void dropOn(Object o) {
        placePlayer((box(o, "left") + box(o, "right")) / 2, box(o, "top") - 15);
    }

    private static void fullHealth() {
        set(get(player(), "renderer"), "visibleSegments", 6);
        set(player(), "isHurt", false);
    }

    /** MapObject.createObject, called as TileMap calls it while drawing, makes each id's object in its list. */
    @Test
    public void everyMapIdCreatesItsObject() {
        // Each entry gives a class name and then its ids. A leading "staticObjects" or
        // "removedObjects" names the list to check, and any other entry goes to activeObjects.
        String[] kinds = {"Cloud 1", "Enemy2 2 4 5 6 7 9 13 15 16 46 47 51 52 58 59 60 61 62 63 65 318 319", "Coin 8",
            "Key 11 328 336", "RisingBubble 17 18", "Spike 25", "Egg 26 27 28 29 30 31 32 33", "PortalActor 34",
            "Door 36 37 112 120", "Enemy 44 45 158", "Hook 49", "Follower 50", "Turret 53 54 55 56", "Floater 80 88 96 104",
            "Swordsman 136 144", "Boss 150", "SnakeEnemy 151 152 305 306", "Player3 159 160 352", "Checkpoint 166 310 311",
            "Mine 167 168", "Rope 174 182", "Hopper 175 176", "FloatingPlatform 183 184 320 344 351 359", "WalkerActor 190",
            "FlyingEnemy 191 192 308 309", "Fan 198 199 200", "BouncingObject 206 207 208", "Walker 215 216",
            "EnemyWalker 222 223", "Walker2 224 360", "MessagePopup 253 270 275 276 277 278", "Trap 273", "Bouncer 312",
            "staticObjects Hazard 49 50 332 333 334 335", "staticObjects Camera2 307", "removedObjects Decal 321",
            "removedObjects Effect 322 323 330 331", "removedObjects Exit 329"};
        play(1, 1);
        // The game is paused, so updates cannot change the list sizes between a count and its
        // check.
        key("SOFT2");
        await("paused", () -> inState(204));
        for (String kind : kinds) {
            // After the list name is added, words[0] is the list, words[1] the class, and the ids
            // start at words[2].
            String[] words = (kind.indexOf("Objects") < 0 ? "activeObjects " + kind : kind).split(" ");
            Object list = get("app.game.ObjectManager", words[0]);
            for (int i = 2; i < words.length; i++) {
                int size = (Integer) call(list, "size");
                call("app.game.MapObject", "createObject", Integer.parseInt(words[i]), 10, 10, 0);
                String id = words[i] + " makes a " + words[1] + " in " + words[0];
                // Each id must append exactly one object, at the end of its list.
                assertEquals(id, size + 1, call(list, "size"));
                assertEquals(id, "app.game." + words[1], className(call(list, "get", size)));
            }
        }
    }

    /** World, level, then the id and column of each enemy of that level to try: one of each kind. */
    private static final int[][] ENEMIES = {{2, 4, 160, 10, 352, 21}, {2, 2, 44, 6}, {2, 3, 151, 6}, {3, 1, 136, 6, 190, 13},
        {3, 3, 176, 10, 167, 13}, {3, 4, 191, 6}, {3, 5, 215, 6}, {4, 2, 53, 6, 36, 13}, {4, 3, 174, 6, 222, 13},
        {4, 4, 224, 6, 183, 13}, {5, 1, 198, 6}};

    @Test
    public void enemiesHurtOnContactAndDieWhenStomped() {
        for (int[] level : ENEMIES) {
            play(level[0], level[1]);
            for (int i = 2; i < level.length; i += 2) {
                int id = level[i], column = level[i + 1];
                // A column is 24 map px wide, so column 10 is map x 240.
                Object enemy = look(column * 24, id);
                if (id == 160) {
                    // the frog leaps at a player on its right as on its left
                    float from = x(enemy) + scrollX();
                    placePlayer(x(enemy) + 40, 250);
                    await("the frog's leap", () -> x(find(id)) + scrollX() > from + 5);
                }
                fullHealth();
                int lives = lives();
                // the player runs into it again until they meet: a flying one may be on its way out of reach
                await(id + " hurts on contact", () -> {
                    if (health() == 6) {
                        touch(find(id));
                    }
                    return health() < 6;
                });
                if (id == 352) {
                    // the grabber kills at once; the level starts again with it in its place
                    await("killed", () -> inState(214) && lives() == lives - 1);
                    await("back in play", () -> inState(203));
                    // The restart makes new objects and the old reference is stale, so the enemy
                    // is looked up again.
                    enemy = look(column * 24, id);
                }
                sleep(500);
                Object e = enemy;
                // A stomp loop is capped at 8 drops.
                for (int stomps = 0; hp(e) > 0; stomps++) {
                    assertTrue(id + " dies from stomps", stomps < 8);
                    fullHealth();
                    int before = hp(e);
                    if (id == 167) {
                        // the bouncing mine is stomped at the top of its bounce, not as it rises into the player
                        waitFor(() -> Math.abs((Float) get(get(e, "target"), "y")) < 1.5f);
                    }
                    dropOn(e);
                    // a drop that lands beside it hurts the player instead: try again from full health
                    waitFor(() -> hp(e) < before || health() < 6);
                    sleep(400);
                }
            }
            stop();
        }
    }

    @Test
    public void theFrogsLeapSlowsSidewaysAndTheDinosHeldJumpDoesNotJumpAgain() {
        play(2, 4);
        Object frog = look(10 * 24, 160);
        placePlayer(x(frog) - 40, 250);
        await("the frog's leap", () -> Integer.valueOf(3).equals(get(find(160), "phase")));
        float fastest = 0;
        // The sideways speed is sampled for as long as the leap lasts, up to 3 s.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end
                && Integer.valueOf(3).equals(get(frog, "phase"));) {
            fastest = Math.max(fastest, Math.abs((Float) get(get(frog, "target"), "x")));
        }
        assertTrue("its sideways speed only falls from the leap's 2: " + fastest, fastest <= 2f);
        stop();

        walkIntoTheGreenDino();
        await("on the ground", () -> Boolean.TRUE.equals(get("app.game.Player2", "onGround")));
        sleep(1000); // the dino at rest
        key("UP");
        await("falling from the jump", () -> (Float) get(get(player(), "target"), "y") > 0
                && Boolean.FALSE.equals(get("app.game.Player2", "onGround")));
        // a jump held past 250 ms calls jumpReleased (GamePlayScreen.update)
        call(player(), "jumpReleased");
        assertEquals("no second jump", Boolean.FALSE, get("app.game.Player2", "doubleJumpUsed"));
        assertTrue("still falling", (Float) get(get(player(), "target"), "y") > 0);
    }

    @Test
    public void aBlockAtHeadHeightStopsThePlayer() {
        play(1, 1);
        key("SOFT2");
        await("paused", () -> inState(204));
        call("app.game.MapObject", "createObject", 2, 10, 4, 0);
        // Tapping the screen resumes play from the pause.
        tap(120, 120);
        await("resumed", () -> inState(203));
        Object block = find(2);
        sleep(300);
        // its box's bottom a little below the player's middle
        Object base = get(block, "basePosition");
        set(base, "y", (Float) get(base, "y") + (box(player(), "top") + box(player(), "bottom")) / 2 + 4 - box(block, "bottom"));
        await("the block clears the player's feet and reaches their head",
                () -> box(block, "bottom") < box(player(), "bottom") - 2 && box(block, "bottom") > box(player(), "top"));
        keyDown("RIGHT");
        sleep(1500);
        keyUp("RIGHT");
        // A 4 px overlap into the block is tolerated.
        assertTrue("stopped at the block", box(player(), "right") <= box(block, "left") + 4);
    }

    @Test
    public void theBomberComesBackOnceAfterADeath() {
        play(5, 3);
        await("the bomber", () -> bombers() == 1);
        int lives = lives();
        placePlayer(16 * 24 - scrollX(), 240);
        await("the pit kills", () -> inState(214) && lives() == lives - 1);
        await("back in play", () -> inState(203));
        set(get(PLAY, "tileMap"), "scrollX", 10 * 24 - 120f);
        await("the bomber back", () -> bombers() > 0);
        // The one second wait gives a duplicate bomber time to appear before the count.
        sleep(1000);
        assertEquals("one bomber", 1, bombers());
    }

    private static int bombers() {
        int n = 0;
        // Bombers are counted in both lists, because the 307 id puts a Camera2 in staticObjects.
        for (String list : new String[] {"activeObjects", "staticObjects"}) {
            Object objects = get("app.game.ObjectManager", list);
            for (int i = 0; i < (Integer) call(objects, "size"); i++) {
                n += "app.game.Camera2".equals(className(call(objects, "get", i))) ? 1 : 0;
            }
        }
        return n;
    }

    /** Level 1-3 from its start: the big egg heals, then the dino egg turns Kitzu into the green dino. */
    private static void walkIntoTheGreenDino() {
        play(1, 3);
        set(get(player(), "renderer"), "visibleSegments", 2);
        keyDown("RIGHT");
        await("the big egg heals", () -> health() == 6);
        keyUp("RIGHT");
        sleep(500);
        keyDown("RIGHT");
        await("the dino egg", () -> Boolean.TRUE.equals(get("app.game.Player2", "greenMode")));
        keyUp("RIGHT");
    }

    @Test
    public void eggsHealTurnKitzuIntoTheGreenDinoWhoseChargeKillsAndCallTheGenieWhoseTouchKills() {
        walkIntoTheGreenDino();
        assertEquals("a flower on the way", 1, get("app.game.Egg", "count"));

        Object snake = look(10 * 24, 152);
        placePlayer(x(snake) - 30, 240);
        sleep(500);
        key("FIRE");
        await("the charge kills the snake", () -> hp(snake) == 0);
        assertEquals("the dino's three lives", 3, health());

        Object genieEgg = look(13 * 24, 28);
        touch(genieEgg);
        await("the genie", () -> Boolean.TRUE.equals(get(player(), "projectileActive")));
        // the camera to the bouncer and the player on the ground just before it (turning the camera alone, as look
        // does, leaves the player over the pit)
        set(get(PLAY, "tileMap"), "scrollX", 312f);
        placePlayer(110, 230);
        Object[] bouncer = new Object[1];
        await("the bouncer", () -> (bouncer[0] = find(312)) != null);
        keyDown("RIGHT");
        await("the genie's touch kills", () -> hp(bouncer[0]) == 0);
        keyUp("RIGHT");
        assertEquals(3, health());
    }

    @Test
    public void springsConveyorsAndMovingRisingAndFloatingPlatformsCarryThePlayer() {
        play(2, 1);
        Object cloud = look(18 * 24, 1);
        await("the cloud rising into view", () -> y(cloud) < 270);
        placePlayer(x(cloud), box(cloud, "top") - 20);
        sleep(300);
        float onCloud = y(player());
        await("carried up", () -> y(player()) < onCloud - 20);

        Object spring = look(6 * 24, 34);
        placePlayer(x(spring), box(spring, "top") - 30);
        await("thrown up higher than a jump", () -> y(player()) < 90);

        Object conveyor = look(10 * 24, 18);
        placePlayer(x(conveyor) - 6, box(conveyor, "top") - 15);
        await("on the belt", () -> Boolean.TRUE.equals(get("app.game.Player2", "onGround")));
        float onBelt = x(player()) + scrollX();
        await("carried right", () -> x(player()) + scrollX() > onBelt + 12);

        for (int id : new int[] {206, 207, 208}) {
            Object platform = look(id == 206 ? 14 * 24 : id == 207 ? 20 * 24 : 11 * 24, id);
            placePlayer(x(platform), box(platform, "top") - 15);
            sleep(300);
            float px = x(player()) + scrollX(), py = y(player());
            if (id != 208) {
                await(id + " carries", () -> Math.abs(x(player()) + scrollX() - px) > 20 || Math.abs(y(player()) - py) > 20);
            }
            // The platform's top must lie within 6 px of the player's feet.
            assertEquals(id + " under the player", 0f, box(platform, "top") - box(player(), "bottom"), 6f);
        }
    }

    @Test
    public void hazardsHurtAndThePitKills() {
        play(5, 3);
        keyDown("RIGHT");
        await("the thorn bush (166) costs two", () -> health() == 4);
        keyUp("RIGHT");
        // Each row is a column, a map id and the damage expected from that hazard.
        int[][] hazards = {{10, 11, 1}, {13, 6, 2}, {6, 8, 1}};
        for (int[] h : hazards) {
            Object hazard = look(h[0] * 24, h[1]);
            fullHealth();
            placePlayer(x(hazard) - 4, 250);
            await(h[1] + " hurts", () -> health() < 6);
            assertEquals(h[1] + "'s damage", 6 - h[2], health());
            sleep(1000);
        }
        fullHealth();
        Object[] bomb = new Object[1];
        await("the bomber drops a bomb", () -> (bomb[0] = find(30007)) != null);
        placePlayer(x(bomb[0]), 250);
        await("the bomb hurts", () -> health() < 6);
        stop();

        play(5, 4);
        int lives = lives();
        look(13 * 24, 311);
        // The added 12 px is half a column, which puts the player over the middle of column 13.
        placePlayer(13 * 24 + 12 - scrollX(), 240);
        await("the pit kills", () -> inState(214) && lives() == lives - 1);
    }

    @Test
    public void tutorialSignPausesUntilTappedThenTheOneUpAddsALifeAndTheCheckpointSetsTheRespawnPoint() {
        play(1, 5);
        keyDown("RIGHT");
        await("the sign's message", () -> inState(220));
        keyUp("RIGHT");
        Object sign = find(276);
        assertEquals(Boolean.TRUE, get(sign, "showingMessage"));
        float stopped = x(player());
        await("tap to continue", () -> (Integer) get(sign, "framesIdle") > 45);
        // The delta is 0 because the player must not move at all while the message holds play.
        assertEquals("play is paused", stopped, x(player()), 0f);
        tap(120, 160);
        await("play goes on", () -> inState(203));

        int lives = lives();
        keyDown("RIGHT");
        await("the 1-up", () -> lives() == lives + 1);
        keyUp("RIGHT");

        Object trap = look(19 * 24, 273);
        touch(trap);
        // The respawn point moves to column 19, which is map x 456.
        await("the checkpoint", () -> Float.valueOf(19 * 24).equals(get(get(get(PLAY, "instance"), "respawnPoint"), "x")));
    }

    @Test
    public void theDinoBeatsTheLastBossAndTheGameEndsWithTheEndingStory() {
        play(5, 5);
        keyDown("RIGHT");
        await("the dino egg", () -> Boolean.TRUE.equals(get("app.game.Player2", "greenMode")));
        keyUp("RIGHT");
        Object boss = look(20 * 24, 150);
        placePlayer(120, 250);
        int full = hp(boss);
        for (int hit = 1; hit <= 2; hit++) {
            int before = hp(boss);
            await("the charge hits the boss", () -> {
                set("app.game.Player2", "lives", 3);
                // The charge key is pressed only when the player is on the ground and within 50 px
                // of the boss.
                if (Math.abs(x(boss) - x(player())) < 50 && Boolean.TRUE.equals(get("app.game.Player2", "onGround"))) {
                    key("FIRE");
                }
                sleep(100);
                return hp(boss) < before;
            });
            if (hit == 1) {
                assertEquals("one hit", full - 1, hp(boss));
                await("it recoils", () -> anim(boss) == 6);
                set(get(boss, "renderer"), "visibleSegments", 1);
                await("it can be hit again", () -> Boolean.FALSE.equals(get(boss, "isFlashing")));
            }
        }
        await("the boss's defeat", () -> Boolean.TRUE.equals(get("app.game.Boss", "dying")));
        await("the level's end", () -> inState(205));
        tap(120, 160);
        await("the ending story", () -> showing("StoryViewer")
                && Boolean.TRUE.equals(get("app.game.StoryViewer", "isEndStory")));
        Object ending = get("app.game.Game", "currentScreen");
        // The story only takes taps after more than 18 frames, so the wait comes before the first
        // tap.
        await("the story takes taps", () -> (Integer) get(ending, "frameCount") > 18);
        tap(200, 300);
        await("page 2", () -> Integer.valueOf(2).equals(get(ending, "currentPage")));
        tap(200, 300);
        await("the main menu", () -> showing("MainMenu"));
    }
}
