/*
 * Turns level map cells into live game objects. createObject takes a cell's object code plus its
 * row, column and layer, and converts row and column into world coordinates on a 24-unit grid. It
 * then picks a branch by code; most branches build one object, position it, call setDimensions and
 * append it to one of ObjectManager's lists (activeObjects, staticObjects or removedObjects). A
 * few codes only set Player2.cameraTargetY, and some create nothing. MapObject instances are plain
 * holders for a sprite, a type, a facing flag and a position that the static factory never
 * touches.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;

class MapObject {
    public Bitmap sprite;
    /**
     * Set only by the four-argument constructor, and only for type codes of 6 and above.
     */
    public boolean special;
    public boolean facingLeft;
    public int type;
    public Vector2 position;

    /**
     * Stores the arguments as given, except that any type of 6 or more is marked special and
     * forced to face left whatever facingLeft says. For example, type 7 with facingLeft false ends
     * up special and facing left, while type 5 keeps the value passed in.
     */
    public MapObject(Vector2 position, int type, Bitmap sprite, boolean facingLeft) {
        this.position = position;
        this.type = type;
        this.sprite = sprite;
        this.facingLeft = facingLeft;
        if (type >= 6) {
            this.special = true;
            this.facingLeft = true;
        }
    }

    /**
     * Leaves every field at its Java default: null sprite and position, type 0, both flags false.
     */
    MapObject() {
    }

    /**
     * Called once per map cell that carries an object code. Codes with no case produce nothing and
     * log nothing. Any exception thrown while an object is built is caught, logged with the code
     * and a stack trace, and swallowed, so the remaining cells still load. An object whose setup
     * throws before its add call is simply absent.
     */
    public static void createObject(int objectType, int rowIndex, int columnIndex, int layerIndex) {
        // Grid-to-world conversion: row 5, column 3 gives y 120 and x 72, the cell's top-left
        // corner. Branches add 12 to reach the cell centre.
        float yPos = rowIndex * 24;
        float xPos = columnIndex * 24;
        try {
            switch (objectType) {
                case 1:
                    Cloud cloud = new Cloud();
                    cloud.state = objectType;
                    cloud.screenPosition = new Vector2();
                    cloud.position = new Vector2();
                    cloud.position.x = xPos;
                    cloud.position.y = yPos;
                    // Frame sizes only exist once an animation is added, so every position that
                    // depends on frame height must come after this call.
                    cloud.animation = new Animator(cloud);
                    cloud.animation.addFrameAnimation(AnimIds.cloud, 100);
                    // The final x is the cell centre, replacing the corner x stored a few lines
                    // above.
                    cloud.position.x = xPos + 12.0F;
                    // starts just below the bottom edge of the screen
                    cloud.position.y = Game.screenHeight + cloud.animation.getFrameHeight() + GamePlayScreen.tileMap.scrollY;
                    // The Rect is built from layer and depthIndex as they stand now, before
                    // setDimensions runs.
                    cloud.collisionHandler = new Rect(cloud, cloud.layer, cloud.depthIndex);
                    // Negative y moves it upward, since larger y lies further down the screen, as
                    // the spawn line above shows.
                    cloud.velocity = new Vector2(2.0F, -1.0F);
                    // Screen coordinates are world coordinates minus the map's scroll offsets.
                    // Filling them in now lets the first drawn frame land in place before the
                    // object's own update has run.
                    cloud.screenPosition.x = cloud.position.x - GamePlayScreen.tileMap.scrollX;
                    cloud.screenPosition.y = cloud.position.y - GamePlayScreen.tileMap.scrollY;
                    cloud.animation.updateAnimation();
                    // setDimensions takes layer, column, row, the reverse of the row-then-column
                    // order this method receives; every branch keeps that order.
                    cloud.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(cloud);
                    break;
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 13:
                case 15:
                case 16:
                case 46:
                case 47:
                case 51:
                case 52:
                case 58:
                case 59:
                case 60:
                case 61:
                case 62:
                case 63:
                case 65:
                case 318:
                case 319:
                    // All these codes share one class; the code is passed on so Enemy2.init sees
                    // which variant was placed.
                    Enemy2 enemy2 = new Enemy2();
                    enemy2.init(objectType, xPos, yPos);
                    enemy2.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(enemy2);
                    break;
                case 8:
                    Coin coin = new Coin();
                    coin.init(objectType, xPos, yPos);
                    coin.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(coin);
                    break;
                case 11:
                case 328:
                case 336:
                    Key key = new Key();
                    key.init(objectType, xPos, yPos);
                    key.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(key);
                    break;
                case 17:
                case 18:
                    // Unlike the cloud branch, no Animator or vectors are created here; the branch
                    // writes straight into the bubble's own animation, targetPos and
                    // screenPosition.
                    RisingBubble bubble = new RisingBubble();
                    bubble.state = objectType;
                    bubble.animation.updateAnimation();
                    bubble.targetPos.x = xPos + 12.0F;
                    // Centred horizontally, and lifted by half its frame height from the cell's
                    // bottom edge. With a 20-high frame at row 5, y = 120 + 24 - 10 = 134.
                    bubble.targetPos.y = yPos + 24.0F - bubble.animation.getFrameHeight() / 2;
                    bubble.screenPosition.x = bubble.targetPos.x - GamePlayScreen.tileMap.scrollX;
                    bubble.screenPosition.y = bubble.targetPos.y - GamePlayScreen.tileMap.scrollY;
                    // Code 18 keeps direction 1; code 17 flips it to -1.
                    bubble.direction = 1;
                    if (objectType == 17) {
                        bubble.direction = -1;
                    }
                    // Runs one update before the bubble joins the active list.
                    bubble.update();
                    bubble.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(bubble);
                    break;
                // These codes are accepted but build nothing and log nothing.
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    break;
                case 25:
                    Spike spike = new Spike();
                    spike.state = objectType;
                    spike.screenPosition = new Vector2();
                    spike.position = new Vector2();
                    // Centred in the cell on both axes.
                    spike.position.x = xPos + 12.0F;
                    spike.position.y = yPos + 12.0F;
                    spike.animation = new Animator(spike);
                    spike.animation.addFrameAnimation(AnimIds.spike, 100);
                    spike.screenPosition.x = spike.position.x - GamePlayScreen.tileMap.scrollX;
                    spike.screenPosition.y = spike.position.y - GamePlayScreen.tileMap.scrollY;
                    spike.collisionHandler = new Rect(spike, spike.layer, spike.depthIndex);
                    spike.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(spike);
                    break;
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                    Egg egg = new Egg();
                    egg.setup(objectType, xPos, yPos);
                    egg.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(egg);
                    break;
                case 34:
                    PortalActor portal = new PortalActor();
                    // Receives the raw top-left corner, without the +12 centring other branches
                    // apply.
                    portal.setPosition(xPos, yPos);
                    portal.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(portal);
                    break;
                case 36:
                case 37:
                case 112:
                case 120:
                    Door door = new Door();
                    door.init(objectType, xPos, yPos);
                    door.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(door);
                    break;
                // Codes 41 to 43 are markers rather than objects. Each only sets
                // Player2.cameraTargetY and adds nothing to ObjectManager, so whichever of them is
                // processed last sets the camera target.
                case 41:
                    Logger.log("up tile");
                    Player2.cameraTargetY = GameConstants.hudHeight;
                    break;
                case 42:
                    Logger.log("down tile");
                    Player2.cameraTargetY = GameConstants.bottomBarHeight;
                    break;
                case 43:
                    Player2.cameraTargetY = GameConstants.topBarHeight;
                    Logger.log("normal tile");
                    break;
                case 44:
                case 45:
                case 158:
                    Enemy enemy = new Enemy();
                    enemy.init(objectType, xPos, yPos);
                    enemy.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(enemy);
                    break;
                case 49:
                    Hook hook = new Hook();
                    hook.state = objectType;
                    hook.screenPosition = new Vector2();
                    hook.position = new Vector2(xPos, yPos);
                    hook.position.y += 12.0F;
                    hook.animation = new Animator(hook);
                    hook.animation.addFrameAnimation(AnimIds.hook, 100);
                    // Replaces the +12 offset above. With a 40-high frame, 40 * 45 / 100 = 18, so
                    // y = yPos + 24 - 18 = yPos + 6.
                    hook.position.y = yPos + 24.0F - hook.animation.getFrameHeight() * 45 / 100;
                    hook.screenPosition.x = hook.position.x - GamePlayScreen.tileMap.scrollX;
                    hook.screenPosition.y = hook.position.y - GamePlayScreen.tileMap.scrollY;
                    hook.animation.updateAnimation();
                    hook.collisionHandler = new Rect(hook, hook.layer, hook.depthIndex);
                    // halfWidth receives the full frame width and bodyHeight the frame height,
                    // both read after the animation update.
                    hook.halfWidth = hook.animation.getFrameWidth();
                    hook.bodyHeight = hook.animation.getFrameHeight();
                    hook.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(hook);
                    // The same cell also yields a Hazard in staticObjects, so one code 49 produces
                    // two objects built from the same corner coordinates.
                    Hazard hazard = new Hazard(objectType, xPos, yPos);
                    hazard.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.staticObjects.add(hazard);
                    break;
                case 50:
                    Follower follower = new Follower();
                    follower.state = objectType;
                    follower.screenPosition = new Vector2();
                    follower.anchor = new Vector2();
                    follower.animation = new Animator(follower);
                    follower.animation.addFrameAnimation(AnimIds.follower, 100);
                    follower.anchor.x = xPos + 12.0F;
                    // With a 50-high frame, 50 / 2.46 is about 20.3, so the anchor sits about 8.3
                    // above the cell's top edge.
                    follower.anchor.y = yPos + 12.0F - follower.animation.getFrameHeight() / 2.46F;
                    follower.screenPosition.x = follower.anchor.x - GamePlayScreen.tileMap.scrollX;
                    follower.screenPosition.y = follower.anchor.y - GamePlayScreen.tileMap.scrollY;
                    follower.collisionHandler = new Rect(follower, follower.layer, follower.depthIndex);
                    follower.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(follower);
                    // As with the hook, a Hazard in staticObjects is paired with the active
                    // object.
                    Hazard followerHazard = new Hazard(objectType, xPos, yPos);
                    followerHazard.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.staticObjects.add(followerHazard);
                    break;
                case 53:
                case 54:
                case 55:
                case 56:
                    Turret turret = new Turret();
                    // Every turret code passes the same extra argument, 1.
                    turret.init(objectType, xPos, yPos, 1);
                    turret.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(turret);
                    break;
                case 80:
                case 88:
                case 96:
                case 104:
                    Floater floater = new Floater();
                    floater.setup(objectType, xPos, yPos);
                    floater.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(floater);
                    break;
                case 136:
                case 144:
                    Logger.log("SWORDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");
                    Swordsman swordsman = new Swordsman();
                    swordsman.initialize(objectType, xPos, yPos);
                    swordsman.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(swordsman);
                    break;
                case 150:
                    Boss boss = new Boss();
                    Logger.log("Boss created");
                    boss.init(objectType, xPos, yPos);
                    boss.setDimensions(layerIndex, columnIndex, rowIndex);
                    // Also stored in the static GamePlayScreen.boss field.
                    GamePlayScreen.boss = boss;
                    ObjectManager.activeObjects.add(boss);
                    // Marks the cell as already drawn in TileMap.drawnTiles, indexed layer, row,
                    // column. An out-of-range index throws and is caught below, after the boss has
                    // already been added.
                    TileMap.drawnTiles[layerIndex][rowIndex][columnIndex] = true;
                    break;
                case 151:
                case 152:
                case 305:
                case 306:
                    SnakeEnemy snakeEnemy = new SnakeEnemy();
                    snakeEnemy.initialize(objectType, xPos, yPos);
                    snakeEnemy.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(snakeEnemy);
                    break;
                case 159:
                case 160:
                    Player3 player3 = new Player3();
                    player3.initialize(objectType, xPos, yPos);
                    player3.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(player3);
                    break;
                case 166:
                case 310:
                case 311:
                    Checkpoint checkpoint = new Checkpoint();
                    checkpoint.init(objectType, xPos, yPos);
                    checkpoint.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(checkpoint);
                    break;
                case 167:
                case 168:
                    Mine mine = new Mine();
                    mine.init(objectType, xPos, yPos);
                    mine.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(mine);
                    break;
                case 174:
                case 182:
                    Rope rope = new Rope();
                    rope.init(objectType, xPos, yPos);
                    rope.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(rope);
                    break;
                case 175:
                case 176:
                    Hopper hopper = new Hopper();
                    hopper.init(objectType, xPos, yPos);
                    hopper.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(hopper);
                    break;
                case 183:
                case 184:
                case 320:
                case 344:
                case 351:
                case 359:
                    FloatingPlatform platform = new FloatingPlatform();
                    platform.init(objectType, xPos, yPos);
                    platform.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(platform);
                    break;
                case 190:
                    WalkerActor walkerActor = new WalkerActor();
                    walkerActor.init(objectType, xPos, yPos);
                    walkerActor.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(walkerActor);
                    break;
                case 191:
                case 192:
                case 308:
                case 309:
                    FlyingEnemy flyingEnemy = new FlyingEnemy();
                    flyingEnemy.init(objectType, xPos, yPos);
                    flyingEnemy.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(flyingEnemy);
                    break;
                case 198:
                case 199:
                case 200:
                    Fan fan = new Fan();
                    fan.init(objectType, xPos, yPos);
                    fan.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(fan);
                    break;
                case 206:
                case 207:
                case 208:
                    BouncingObject bouncingObject = new BouncingObject();
                    bouncingObject.state = objectType;
                    bouncingObject.screenPosition = new Vector2();
                    bouncingObject.position = new Vector2();
                    bouncingObject.position.x = xPos;
                    bouncingObject.position.y = yPos;
                    bouncingObject.animation = new Animator(bouncingObject);
                    bouncingObject.animation.addFrameAnimation(AnimIds.bouncingObject, 100);
                    bouncingObject.position.x = xPos + 12.0F;
                    bouncingObject.position.y = yPos + bouncingObject.animation.getFrameHeight() / 2;
                    // Layer is set before the Rect is built, because the Rect constructor reads
                    // it.
                    bouncingObject.layer = 15;
                    bouncingObject.collisionHandler = new Rect(bouncingObject, bouncingObject.layer, bouncingObject.depthIndex);
                    bouncingObject.velocity = new Vector2(2.0F, 2.0F);
                    // bounds of the bouncing area around the start point
                    bouncingObject.minX = bouncingObject.position.x - Game.screenWidth * 20 / 100;
                    bouncingObject.maxX = bouncingObject.position.x + Game.screenWidth * 20 / 100;
                    bouncingObject.minY = bouncingObject.position.y - Game.screenHeight * 30 / 100;
                    bouncingObject.maxY = bouncingObject.position.y + Game.screenHeight * 30 / 100;
                    bouncingObject.screenPosition.x = bouncingObject.position.x - GamePlayScreen.tileMap.scrollX;
                    bouncingObject.screenPosition.y = bouncingObject.position.y - GamePlayScreen.tileMap.scrollY;
                    bouncingObject.animation.updateAnimation();
                    bouncingObject.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(bouncingObject);
                    break;
                case 215:
                    Walker walker1 = new Walker();
                    // The two walker codes differ only in this last init argument, 1 for 215 and 2
                    // for 216.
                    walker1.init(objectType, xPos, yPos, 1);
                    walker1.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(walker1);
                    break;
                case 216:
                    Walker walker2 = new Walker();
                    walker2.init(objectType, xPos, yPos, 2);
                    walker2.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(walker2);
                    break;
                case 222:
                case 223:
                    EnemyWalker enemyWalker = new EnemyWalker();
                    Logger.log("enemy bristle flyyyyyyyyyy...........");
                    enemyWalker.init(objectType, xPos, yPos);
                    enemyWalker.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(enemyWalker);
                    break;
                case 224:
                case 360:
                    Walker2 walker2Obj = new Walker2();
                    Logger.log("enemy bristle walkkkk...........");
                    walker2Obj.setup(objectType, xPos, yPos);
                    walker2Obj.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(walker2Obj);
                    break;
                case 253:
                case 270:
                case 275:
                case 276:
                case 277:
                case 278:
                    MessagePopup messagePopup = new MessagePopup();
                    messagePopup.init(objectType, xPos, yPos);
                    messagePopup.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(messagePopup);
                    break;
                case 273:
                    Trap trap = new Trap();
                    trap.init(objectType, xPos, yPos);
                    trap.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(trap);
                    break;
                case 307:
                    Camera2 camera2 = new Camera2();
                    // Unlike the other branches, setDimensions runs before init here, and the
                    // result goes to staticObjects.
                    camera2.setDimensions(layerIndex, columnIndex, rowIndex);
                    camera2.init(objectType, xPos, yPos);
                    ObjectManager.staticObjects.add(camera2);
                    break;
                case 312:
                    Bouncer bouncer = new Bouncer();
                    bouncer.initialize(objectType, xPos, yPos);
                    bouncer.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(bouncer);
                    break;
                case 321:
                    Decal decal = new Decal();
                    decal.setDimensions(layerIndex, columnIndex, rowIndex);
                    // Decal, Effect and Exit objects are placed straight into removedObjects, not
                    // activeObjects.
                    ObjectManager.removedObjects.add(decal);
                    break;
                case 322:
                case 323:
                case 330:
                case 331:
                    Effect effect = new Effect(objectType, xPos, yPos);
                    effect.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.removedObjects.add(effect);
                    break;
                case 329:
                    Exit exit = new Exit(objectType, xPos, yPos);
                    exit.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.removedObjects.add(exit);
                    // return ends the call exactly as break would, since nothing follows the
                    // switch.
                    return;
                case 332:
                case 333:
                case 334:
                case 335:
                    // scenery drawn over the wall tiles the player passes through (TileMap.hazardTiles)
                    Hazard scenery = new Hazard(objectType, xPos, yPos);
                    scenery.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.staticObjects.add(scenery);
                    break;
                case 352:
                    // Code 352 builds the same Player3 class as codes 159 and 160.
                    Player3 water = new Player3();
                    water.initialize(objectType, xPos, yPos);
                    water.setDimensions(layerIndex, columnIndex, rowIndex);
                    ObjectManager.activeObjects.add(water);
                    break;
            }
        } catch (Exception e) {
            Logger.log("problem creating object " + objectType);
            e.printStackTrace();
        }
    }
}
