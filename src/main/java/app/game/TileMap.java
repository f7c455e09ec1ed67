package app.game;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;
import com.taltavik.platform.ResourceLoader;

/**
 * Core tile map system that manages tile rendering, collision detection,
 * and level data processing.
 */
public final class TileMap {
    // Map dimensions and scrolling
    public float scrollX;
    public float scrollY;
    public int widthPx;
    public int heightPx;
    /**
     * These static fields are shared by every TileMap, and loadMap on any instance replaces them.
     */
    public static int mapPixelHeight;
    private short[][][] tileLayers;
    /**
     * Indexed [layer][row][col]. True means the tile has been handled and takes the
     * neighbour-redraw path in drawTiles.
     */
    public static boolean[][][] drawnTiles;

    // Viewport
    private int viewWidth;
    private int viewHeight;
    private int viewOffsetX;
    private int viewOffsetY;

    // Map dimensions in tiles
    public static int mapWidth = 0;
    public static int mapHeight = 0;

    private int layerCursor;

    // Tile type lookup table
    private Hashtable tileTypeIndex;

    // Tile id groups
    private int[] flagTiles;
    private int[] blockingTiles;
    private int[] wallTiles;
    private int[] dangerTiles;
    private int[] triggerTiles;
    public int[] pickupTiles;
    private int[] keepTiles;        // Tiles whose drawn state survives resetVisibility
    public int[] solidTiles;
    public int[] itemTiles;
    private int[] specialTiles;
    public int[] decorTiles;
    private int[] animatedTiles;
    public int[] hazardTiles;

    public float scrollVelocityY = 0;

    /**
     * Builds the lookup table of tile ids that spawn map objects.
     */
    public TileMap() {
        // Always true for a new instance. The table maps each object-spawning tile id to a running
        // index 0..142, and drawTiles only checks the keys. Only the constructor builds it.
        if (tileTypeIndex == null) {
            tileTypeIndex = new Hashtable();
            tileTypeIndex.put(new Integer(167),0);
            tileTypeIndex.put(new Integer(168),1);
            tileTypeIndex.put(new Integer(192),2);
            tileTypeIndex.put(new Integer(309),3);
            tileTypeIndex.put(new Integer(191),4);
            tileTypeIndex.put(new Integer(308),5);
            tileTypeIndex.put(new Integer(215),6);
            tileTypeIndex.put(new Integer(216),7);
            tileTypeIndex.put(new Integer(150),8);
            tileTypeIndex.put(new Integer(159),9);
            tileTypeIndex.put(new Integer(160),10);
            tileTypeIndex.put(new Integer(352),11);
            tileTypeIndex.put(new Integer(136),12);
            tileTypeIndex.put(new Integer(144),13);
            tileTypeIndex.put(new Integer(176),14);
            tileTypeIndex.put(new Integer(175),15);
            tileTypeIndex.put(new Integer(222),16);
            tileTypeIndex.put(new Integer(223),17);
            tileTypeIndex.put(new Integer(224),18);
            tileTypeIndex.put(new Integer(360),19);
            tileTypeIndex.put(new Integer(183),20);
            tileTypeIndex.put(new Integer(184),21);
            tileTypeIndex.put(new Integer(344),22);
            tileTypeIndex.put(new Integer(320),23);
            tileTypeIndex.put(new Integer(190),24);
            tileTypeIndex.put(new Integer(151),25);
            tileTypeIndex.put(new Integer(152),26);
            tileTypeIndex.put(new Integer(306),27);
            tileTypeIndex.put(new Integer(305),28);
            tileTypeIndex.put(new Integer(158),29);
            tileTypeIndex.put(new Integer(45),30);
            tileTypeIndex.put(new Integer(44),31);
            tileTypeIndex.put(new Integer(166),32);
            tileTypeIndex.put(new Integer(311),33);
            tileTypeIndex.put(new Integer(310),34);
            tileTypeIndex.put(new Integer(206),35);
            tileTypeIndex.put(new Integer(207),36);
            tileTypeIndex.put(new Integer(208),37);
            tileTypeIndex.put(new Integer(1),38);
            tileTypeIndex.put(new Integer(29),39);
            tileTypeIndex.put(new Integer(28),40);
            tileTypeIndex.put(new Integer(30),41);
            tileTypeIndex.put(new Integer(33),42);
            tileTypeIndex.put(new Integer(26),43);
            tileTypeIndex.put(new Integer(27),44);
            tileTypeIndex.put(new Integer(31),45);
            tileTypeIndex.put(new Integer(32),46);
            tileTypeIndex.put(new Integer(25),47);
            tileTypeIndex.put(new Integer(2),48);
            tileTypeIndex.put(new Integer(4),49);
            tileTypeIndex.put(new Integer(5),50);
            tileTypeIndex.put(new Integer(6),51);
            tileTypeIndex.put(new Integer(9),52);
            tileTypeIndex.put(new Integer(13),53);
            tileTypeIndex.put(new Integer(7),54);
            tileTypeIndex.put(new Integer(46),55);
            tileTypeIndex.put(new Integer(47),56);
            tileTypeIndex.put(new Integer(51),57);
            tileTypeIndex.put(new Integer(52),58);
            tileTypeIndex.put(new Integer(58),59);
            tileTypeIndex.put(new Integer(59),60);
            tileTypeIndex.put(new Integer(60),61);
            tileTypeIndex.put(new Integer(61),62);
            tileTypeIndex.put(new Integer(63),63);
            tileTypeIndex.put(new Integer(65),64);
            tileTypeIndex.put(new Integer(15),65);
            tileTypeIndex.put(new Integer(16),66);
            tileTypeIndex.put(new Integer(62),67);
            tileTypeIndex.put(new Integer(318),68);
            tileTypeIndex.put(new Integer(319),69);
            tileTypeIndex.put(new Integer(174),70);
            tileTypeIndex.put(new Integer(182),71);
            tileTypeIndex.put(new Integer(8),72);
            tileTypeIndex.put(new Integer(34),73);
            tileTypeIndex.put(new Integer(17),74);
            tileTypeIndex.put(new Integer(18),75);
            tileTypeIndex.put(new Integer(307),76);
            tileTypeIndex.put(new Integer(120),77);
            tileTypeIndex.put(new Integer(112),78);
            tileTypeIndex.put(new Integer(37),79);
            tileTypeIndex.put(new Integer(36),80);
            tileTypeIndex.put(new Integer(198),81);
            tileTypeIndex.put(new Integer(200),82);
            tileTypeIndex.put(new Integer(199),83);
            tileTypeIndex.put(new Integer(53),84);
            tileTypeIndex.put(new Integer(54),85);
            tileTypeIndex.put(new Integer(55),86);
            tileTypeIndex.put(new Integer(56),87);
            tileTypeIndex.put(new Integer(273),88);
            tileTypeIndex.put(new Integer(49),89);
            tileTypeIndex.put(new Integer(50),90);
            tileTypeIndex.put(new Integer(41),91);
            tileTypeIndex.put(new Integer(42),92);
            tileTypeIndex.put(new Integer(43),93);
            tileTypeIndex.put(new Integer(80),94);
            tileTypeIndex.put(new Integer(88),95);
            tileTypeIndex.put(new Integer(96),96);
            tileTypeIndex.put(new Integer(104),97);
            tileTypeIndex.put(new Integer(275),98);
            tileTypeIndex.put(new Integer(276),99);
            tileTypeIndex.put(new Integer(278),100);
            tileTypeIndex.put(new Integer(270),101);
            tileTypeIndex.put(new Integer(277),102);
            tileTypeIndex.put(new Integer(253),103);
            tileTypeIndex.put(new Integer(66),104);
            tileTypeIndex.put(new Integer(73),105);
            tileTypeIndex.put(new Integer(69),106);
            tileTypeIndex.put(new Integer(67),107);
            tileTypeIndex.put(new Integer(75),108);
            tileTypeIndex.put(new Integer(76),109);
            tileTypeIndex.put(new Integer(77),110);
            tileTypeIndex.put(new Integer(68),111);
            tileTypeIndex.put(new Integer(71),112);
            tileTypeIndex.put(new Integer(78),113);
            tileTypeIndex.put(new Integer(72),114);
            tileTypeIndex.put(new Integer(327),115);
            tileTypeIndex.put(new Integer(326),116);
            tileTypeIndex.put(new Integer(325),117);
            tileTypeIndex.put(new Integer(332),118);
            tileTypeIndex.put(new Integer(333),119);
            tileTypeIndex.put(new Integer(335),120);
            tileTypeIndex.put(new Integer(334),121);
            tileTypeIndex.put(new Integer(64),122);
            tileTypeIndex.put(new Integer(79),123);
            tileTypeIndex.put(new Integer(74),124);
            tileTypeIndex.put(new Integer(312),125);
            tileTypeIndex.put(new Integer(11),126);
            tileTypeIndex.put(new Integer(328),127);
            tileTypeIndex.put(new Integer(336),128);
            tileTypeIndex.put(new Integer(321),129);
            tileTypeIndex.put(new Integer(19),130);
            tileTypeIndex.put(new Integer(20),131);
            tileTypeIndex.put(new Integer(21),132);
            tileTypeIndex.put(new Integer(22),133);
            tileTypeIndex.put(new Integer(23),134);
            tileTypeIndex.put(new Integer(24),135);
            tileTypeIndex.put(new Integer(322),136);
            tileTypeIndex.put(new Integer(330),137);
            tileTypeIndex.put(new Integer(331),138);
            tileTypeIndex.put(new Integer(323),139);
            tileTypeIndex.put(new Integer(329),140);
            tileTypeIndex.put(new Integer(40),141);
            tileTypeIndex.put(new Integer(39),142);
        }
    }

    /**
     * Loads a map from a specified path
     * @param path Path to the map resource file
     */
    public final void loadMap(String path) {

        Logger.log("Load Map");
        layerCursor = 0;

        // flagTiles is left empty, so after loadMap hasFlagTile returns false for every id.
        flagTiles = new int[0];


        decorTiles = new int[]{36,37,44,45,53,54,55,56,112,120,136,144,150,151,152,158,159,160,166,167
                ,168,174,175,176,182,183,184,190,191,192,198,199,200,215,216,222,223,224,305,306,307,308,
                309,310,311,352,320,344,351,359,360,30007,312};

        int[] upgradeTiles = new int[]{206,207,208};
        pickupTiles = new int[]{25,26,27,28,29,30,31,32,33};
        // resetVisibility leaves the drawn flags of these ids untouched.
        keepTiles = new int[]{26,27,31,32};

        solidTiles = new int[]{2,4,5,7,9,13,17,18,34,46,47,51,52,58,59,60,61,63,65,15,16,62,
                318,319};

        blockingTiles = new int[]{81,82,83,84,85,86,87,89,95,113,114,115,116,117,118,
                119,121,127,145,146,147,148,149,153,157,177,178,179,180,181,185,
                189,209,210,211,212,213,217,218,220,225,229,233,237,230,231,
                345,346,347,348,349,350,
                257,258,259,260,261,262,263,264,265,266,267,268,269,315,316,317,
                281,282,283,284,285,286,287,288,297,298,299,300,301,302,303,304,
                313,314,271};

        itemTiles = new int[]{8,11,328,336,273,49,50,80,88,96,104,20,21,22,23,24,19,275,276,278,277,270,253,329,39,40};
        specialTiles = new int[]{41,42,43};
        triggerTiles = new int[]{35};

        wallTiles = new int[]{218,249,250,257,258,259,260,261,262,263,264,265,266,267,268,269,90,122,154,186,
                324,333,334,335,345,346,347,348,349,350};

        dangerTiles = new int[]{81,89,87,95,113,119,121,127,145,149,153,157,177,181,185,189,209,217,225,233,230,231
                                ,241,213,221,229,237,297,298,299,300,301,302,303,304,313,314,315,316,317,350,345};
        animatedTiles = new int[]{105,106,107,108,109,110,137,138,139,140,141,142,169,170,171,172,201,202,203,204};

        int[] conveyerTiles = new int[]{35,64,74,66,67,68,69,71,78,73,75,76,77,6,72,79,50,49,332,325,326
                                        ,327,333,335,334,321,322,330,331,323};

        hazardTiles = new int[] {332,333,334};

        Logger.log("Load Map 01");
        String rawContent = null;
        try {
            rawContent = ResourceLoader.readResourceText(path);
            Logger.log("Load Map 02");
        } catch  (Exception exc) {
            exc.printStackTrace();
        }

        Logger.log("Load Map  1");
        // The value runs from just after "width=" to one character before the next line break, so
        // that last character is never parsed. For example, "width=40" followed by one more
        // character and "\n" parses as 40.
        int nextIndex = rawContent.indexOf("width=") + 6;
        mapWidth = Integer.parseInt(rawContent.substring(nextIndex, rawContent.indexOf("\n", nextIndex) - 1));

        Logger.log("Load Map 2");
        nextIndex = rawContent.indexOf("height=") + 7;
        mapHeight = Integer.parseInt(rawContent.substring(nextIndex,rawContent.indexOf("\n",nextIndex) -1));

        Logger.log("Load Map 3");
        // Tiles are 24 pixels square; for example, 30 rows give 720.
        mapPixelHeight = mapHeight * 24;


        int currentIndex = 0;
        int layerCount = -1;
        // Each search starts one past the previous match. The number of "[layer]" markers sets the
        // layer count, so a file with none gives zero layers.
        while ((layerCount = rawContent.indexOf("[layer]", layerCount + 1)) != -1) {
            currentIndex++;
        }


        Logger.log("Load Map 4 ");
        //set the number of layers and dimensions for tiles, drawnTiles,
        tileLayers = new short[currentIndex][mapHeight][mapWidth];
        drawnTiles = new boolean[currentIndex][mapHeight][mapWidth];

        Logger.log("Load Map 5 ");
        nextIndex = 0;
        currentIndex = 0;

        while (currentIndex < tileLayers.length) {
            // Layer k reads the k-th "data=" block. The index skips the 5-character key plus 2
            // more characters before the first value.
            nextIndex = rawContent.indexOf("data=", nextIndex) + 5;

            nextIndex += 2;

            // Each layer must supply exactly mapHeight × mapWidth values, read row by row, left to
            // right.
            for (int row = 0; row < mapHeight; row++) {
                for (int col = 0; col < mapWidth; col++) {

                    int endIndex;
                    // A value ends at the next comma, unless no comma remains or the next one is
                    // more than 9 characters away. In that case the value is the last on its line
                    // and ends one character before the line break, as the header values do.
                    // trim() drops any surrounding spaces.
                    if((endIndex  = rawContent.indexOf(",", nextIndex) ) == -1 || endIndex - nextIndex > 9 )
                    {
                       endIndex = rawContent.indexOf("\n", nextIndex) - 1;
                    }

                    // An id outside the short range, or any non-numeric text, throws
                    // NumberFormatException here.
                    tileLayers[currentIndex][row][col] =  Short.parseShort(rawContent.substring(nextIndex, endIndex).trim());
                    drawnTiles[currentIndex][row][col]  = false;

                    nextIndex = endIndex + 1;
                    AnimIds.initTile(tileLayers[currentIndex][row][col]);

                }
            }


            currentIndex++;
        }
        scrollX = 0;
        scrollY = 0;
        widthPx = mapWidth * 24;
        heightPx = mapHeight * 24;

        Logger.log("Load Map End");
    }

    /**
     * Updates map scrolling
     * @param scrollVelocityX Horizontal scroll velocity
     */
    public final void update(float scrollVelocityX) {
        scrollX += scrollVelocityX;
        float prevScrollY = scrollY;
        scrollY += scrollVelocityY;

        if (scrollY < 0) {
            scrollVelocityY = 0;
            scrollY = 0;
        }

        // The bottom clamp recomputes the velocity as the distance actually scrolled, so the level
        // moves by the same amount below. For example, a map 20 tiles high (480 px) on a 320 px
        // screen caps scrollY at 160. From 150 with velocity 20, scrollY stops at 160 and the
        // velocity becomes 10.
        if (scrollY + Game.screenHeight > mapHeight  * 24) {
            scrollY = mapHeight  * 24 - Game.screenHeight;
            scrollVelocityY = scrollY - prevScrollY;
        }

        // The level only follows horizontal scrolling when no clamp applied in this frame.
        if (scrollX + Game.screenWidth > mapWidth  * 24) {
            scrollX = mapWidth  * 24 - Game.screenWidth;
        } else if (scrollX < 0) {
            scrollX = 0;
        } else {
            GamePlayScreen.currentLevel.moveBy(scrollVelocityX, 0);
        }

        GamePlayScreen.currentLevel.moveBy(0, scrollVelocityY);
    }

    /**
     * Draws the map tiles
     * @param graphics Graphics context for drawing
     */
    public final void draw(Graphics graphics) {
        updateViewBounds();
        drawTiles(graphics, viewOffsetX, viewOffsetY, viewWidth, viewHeight, 0);
    }

    /**
     * Updates the viewport bounds based on the screen size
     */
    private void updateViewBounds() {
        float screenW = Game.screenWidth;
        float screenH = Game.screenHeight;

        // The processed area starts 30% of a screen before the top-left corner and reaches 40%
        // past the right edge and 30% past the bottom, so objects are spawned before they scroll
        // in. For example, width 240 gives offset -72 and width 408, covering -72..336. Height 320
        // gives -96 and 512, covering -96..416.
        viewOffsetX = -(int)(screenW * 0.3F);
        viewOffsetY = -(int)(screenH * 0.3F);
        viewWidth = (int)(screenW + (screenW * 0.7F));
        viewHeight = (int)(screenH + (screenH * 0.6F));


    }

    /**
     * Draws the given layer; layers 1 and 2 are skipped
     * @param graphics Graphics context for drawing
     * @param layerIndex Index of layer to draw
     */
    public final void drawLayer(Graphics graphics, int layerIndex) {
        // draw() covers layer 0, and layers 1 and 2 are never drawn. Any other index must be a
        // layer that was loaded.
        switch(layerIndex) {
            case 2:
                return;
            case 1:
                return;
            default:
                updateViewBounds();
                drawTiles(graphics, viewOffsetX, viewOffsetY, viewWidth, viewHeight, layerIndex);
        }
    }

    /**
     * Renders the visible tiles within the specified viewport
     *
     * @param graphics Graphics context
     * @param startOffsetX X offset for viewport start
     * @param startOffsetY Y offset for viewport start
     * @param viewportWidth Width of viewport
     * @param viewportHeight Height of viewport
     * @param currentLayer Layer being rendered
     */
    private void drawTiles(Graphics graphics, int startOffsetX, int startOffsetY,
                          int viewportWidth, int viewportHeight, int currentLayer) {
        // Calculate screen-aware start and end points for rendering
        int xStart = -((int) scrollX % 24) +
                    ((startOffsetX / 24) * 24);

        // One extra tile covers the partly visible tile at the far edge, unless the grid starts
        // exactly at 0.
        int xEnd = xStart + viewportWidth +
                  ((xStart == 0) ? 0 : 24);

        int yStart = -((int) scrollY % 24) +
                    ((startOffsetY / 24) * 24);

        int yEnd = yStart + viewportHeight +
                  ((yStart == 0) ? 0 : 24);

        // Map coordinate tracking for current row and column
        int currentRow = (int) scrollY / 24 + startOffsetY / 24;

        // Iterate through vertical tile positions
        for (int yPos = yStart; yPos < yEnd; yPos += 24) {
            int currentCol = (int) scrollX / 24 + startOffsetX / 24;

            // Iterate through horizontal tile positions
            for (int xPos = xStart; xPos < xEnd; xPos += 24) {
                // Skip if outside map bounds
                if ((currentCol < 0 || currentCol >= mapWidth) ||
                    (currentRow >= mapHeight || currentRow < 0)) {
                    // Cells outside the map still advance the column, so later cells stay lined up
                    // with xPos.
                    currentCol++;
                    continue;
                }

                // Tiles already handled only redraw neighbours
                if (drawnTiles[currentLayer][currentRow][currentCol]) {
                    if (currentCol != 0) {
                        if (MathUtil.contains(animatedTiles,
                                            tileLayers[currentLayer][currentRow][currentCol - 1])) {
                            drawTile(graphics, xPos, yPos, currentLayer, currentCol - 1, currentRow);
                        }
                    }

                    // Tile 329 redraws the tile above it
                    if (tileLayers[currentLayer][currentRow][currentCol] == 329) {
                        // The tile from the row above is drawn at this cell's own position, not
                        // one row higher.
                        drawTile(graphics, xPos, yPos, currentLayer, currentCol, currentRow - 1);
                    }

                    currentCol++;
                    continue;
                }

                // Process tile based on its type and attributes
                if (tileTypeIndex.containsKey(new Integer(tileLayers[currentLayer][currentRow][currentCol]))
                    && !drawnTiles[currentLayer][currentRow][currentCol]) {

                    if (tileLayers[currentLayer][currentRow][currentCol] == 40 ||
                        tileLayers[currentLayer][currentRow][currentCol] == 39) {
                        processSpecialObject(graphics, xPos, yPos, currentLayer, currentRow, currentCol);
                    }
                    // Tile 150 spawns without being marked as drawn
                    else if (tileLayers[currentLayer][currentRow][currentCol] == 150) {
                        // This cell is never marked, so createObject runs again on every frame
                        // while it lies inside the processed area.
                        MapObject.createObject(tileLayers[currentLayer][currentRow][currentCol], currentRow, currentCol, currentLayer);
                    }
                    // Spawn an object for the tile and mark it as handled
                    else {
                        // Once the cell is marked, later frames take the drawn branch above, so
                        // the object is created only once until the flags are reset.
                        drawnTiles[currentLayer][currentRow][currentCol] = true;
                        MapObject.createObject(tileLayers[currentLayer][currentRow][currentCol], currentRow, currentCol, currentLayer);
                    }
                }
                // Special tiles spawn only while outside the screen
                else if (MathUtil.contains(specialTiles, tileLayers[currentLayer][currentRow][currentCol])
                        && !drawnTiles[currentLayer][currentRow][currentCol]) {
                    // This actually spawns once the tile is inside the screen (isOutOfView is
                    // false). Until then the cell is neither drawn nor marked and is checked again
                    // each frame.
                    if (!isOutOfView(currentCol, currentRow)) {
                        drawnTiles[currentLayer][currentRow][currentCol] = true;
                        MapObject.createObject(tileLayers[currentLayer][currentRow][currentCol], currentRow, currentCol, currentLayer);
                    }
                }
                // Tile 274 ends the level once it is on screen
                else if (tileLayers[currentLayer][currentRow][currentCol] == 274
                        && !drawnTiles[currentLayer][currentRow][currentCol]) {
                    // Marking the cell first makes the level-end sequence run once. The sequence
                    // stops the music, stops GameFlow only if it is active, then finishes the
                    // level, advances and saves, in that order.
                    if (!isOutOfView(currentCol, currentRow)) {
                        drawnTiles[currentLayer][currentRow][currentCol] = true;
                        GamePlayScreen.stopMusic();
                        if (GameFlow.active) {
                            GameFlow.stop();
                        }
                        GameFlow.finishLevel();
                        GameFlow.advance();
                        GameFlow.saveProgress();
                    }
                }
                // Default case - draw as regular tile
                else {
                    // Ids that match no branch in drawTile, including 0, draw nothing.
                    drawTile(graphics, xPos, yPos, currentLayer, currentCol, currentRow);
                }

                currentCol++;
            }
            currentRow++;
        }
    }

    /**
     * Checks if a tile position lies outside the current screen
     * @param colIndex Column index of the tile
     * @param rowIndex Row index of the tile
     * @return true if the tile is outside the screen bounds
     */
    private boolean isOutOfView(int colIndex, int rowIndex) {
        // With margins of 0% and 100% this reduces to: a tile is in view only when col*24 lies in
        // [scrollX, scrollX + screenWidth], both ends inclusive, and likewise for rows. For
        // example, scrollX 100 and width 240 put columns 5 to 14 in view (pixels 120 to 336),
        // while column 4 at 96 is out.
        return (colIndex * 24 < (scrollX - ((Game.screenWidth * 0) / 100))
               || colIndex * 24 > (scrollX + ((Game.screenWidth * 100) / 100)))
               || (rowIndex * 24 < (scrollY - ((Game.screenHeight * 0) / 100))
               || rowIndex * 24 > (scrollY + ((Game.screenHeight * 100) / 100)));
    }

    /**
     * Renders a single tile at the specified position
     * @param graphics Graphics context
     * @param xPos X position to draw the tile
     * @param yPos Y position to draw the tile
     * @param layer Layer being rendered
     * @param colIndex Column index in the map
     * @param rowIndex Row index in the map
     */
    private void drawTile(Graphics graphics, int xPos, int yPos, int layer, int colIndex, int rowIndex) {
        // Pick the frame set by tile id range
        if (tileLayers[layer][rowIndex][colIndex] >= 81 && tileLayers[layer][rowIndex][colIndex] <= 87) {
            // Each frame set packs bands of ids that skip one id in every 8, and the subtracted
            // constant grows by one per band so the frame indices stay consecutive. For frames81,
            // 81..87 give 0..6, 89..95 give 7..13 (89-82), 97..103 give 14..20 and 105..111 give
            // 21..27. Ids 88, 96 and 104 draw nothing here.
            Bitmap.drawFrame(graphics, AnimIds.frames81[tileLayers[layer][rowIndex][colIndex] - 81], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 89 && tileLayers[layer][rowIndex][colIndex] <= 95) {
            Bitmap.drawFrame(graphics, AnimIds.frames81[tileLayers[layer][rowIndex][colIndex] - 82], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 97 && tileLayers[layer][rowIndex][colIndex] <= 103) {
            Bitmap.drawFrame(graphics, AnimIds.frames81[tileLayers[layer][rowIndex][colIndex] - 83], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 105 && tileLayers[layer][rowIndex][colIndex] <= 111) {
            Bitmap.drawFrame(graphics, AnimIds.frames81[tileLayers[layer][rowIndex][colIndex] - 84], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] == 271) {
            Bitmap.drawFrame(graphics, AnimIds.frames271[0], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] == 272) {
            Bitmap.drawFrame(graphics, AnimIds.frames271[1], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] == 279) {
            Bitmap.drawFrame(graphics, AnimIds.frames271[2], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] == 280) {
            Bitmap.drawFrame(graphics, AnimIds.frames271[3], xPos, yPos);
        }


        else if (tileLayers[layer][rowIndex][colIndex] >= 113 && tileLayers[layer][rowIndex][colIndex] <= 119) {
            // Same packing: 113..119 give 0..6, 121..127 give 7..13, 129..135 give 14..20 and
            // 137..143 give 21..27.
            Bitmap.drawFrame(graphics, AnimIds.frames113[tileLayers[layer][rowIndex][colIndex] - 113], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 121 && tileLayers[layer][rowIndex][colIndex] <= 127) {
            Bitmap.drawFrame(graphics, AnimIds.frames113[tileLayers[layer][rowIndex][colIndex] - 114], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 129 && tileLayers[layer][rowIndex][colIndex] <= 135) {
            Bitmap.drawFrame(graphics, AnimIds.frames113[tileLayers[layer][rowIndex][colIndex] - 115], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 137 && tileLayers[layer][rowIndex][colIndex] <= 143) {
            Bitmap.drawFrame(graphics, AnimIds.frames113[tileLayers[layer][rowIndex][colIndex] - 116], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 145 && tileLayers[layer][rowIndex][colIndex] <= 149) {
            // Bands of five ids sit 8 apart, and the offset grows by 3 per band. So 145..149 give
            // 0..4, 153..157 give 5..9, 161..165 give 10..14 and 169..173 give 15..19. frames177
            // and frames209 below follow the same pattern.
            Bitmap.drawFrame(graphics, AnimIds.frames145[tileLayers[layer][rowIndex][colIndex] - 145], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 153 && tileLayers[layer][rowIndex][colIndex] <= 157) {
            Bitmap.drawFrame(graphics, AnimIds.frames145[tileLayers[layer][rowIndex][colIndex] - 148], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 161 && tileLayers[layer][rowIndex][colIndex] <= 165) {
            Bitmap.drawFrame(graphics, AnimIds.frames145[tileLayers[layer][rowIndex][colIndex] - 151], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 169 && tileLayers[layer][rowIndex][colIndex] <= 173) {
            Bitmap.drawFrame(graphics, AnimIds.frames145[tileLayers[layer][rowIndex][colIndex] - 154], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 177 && tileLayers[layer][rowIndex][colIndex] <= 181) {
            Bitmap.drawFrame(graphics, AnimIds.frames177[tileLayers[layer][rowIndex][colIndex] - 177], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 185 && tileLayers[layer][rowIndex][colIndex] <= 189) {
            Bitmap.drawFrame(graphics, AnimIds.frames177[tileLayers[layer][rowIndex][colIndex] - 180], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 193 && tileLayers[layer][rowIndex][colIndex] <= 197) {
            Bitmap.drawFrame(graphics, AnimIds.frames177[tileLayers[layer][rowIndex][colIndex] - 183], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 201 && tileLayers[layer][rowIndex][colIndex] <= 205) {
            Bitmap.drawFrame(graphics, AnimIds.frames177[tileLayers[layer][rowIndex][colIndex] - 186], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 209 && tileLayers[layer][rowIndex][colIndex] <= 213) {
            Bitmap.drawFrame(graphics, AnimIds.frames209[tileLayers[layer][rowIndex][colIndex] - 209], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 217 && tileLayers[layer][rowIndex][colIndex] <= 221) {
            Bitmap.drawFrame(graphics, AnimIds.frames209[tileLayers[layer][rowIndex][colIndex] - 212], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 225 && tileLayers[layer][rowIndex][colIndex] <= 229) {
            Bitmap.drawFrame(graphics, AnimIds.frames209[tileLayers[layer][rowIndex][colIndex] - 215], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 233 && tileLayers[layer][rowIndex][colIndex] <= 237) {
            Bitmap.drawFrame(graphics, AnimIds.frames209[tileLayers[layer][rowIndex][colIndex] - 218], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 241 && tileLayers[layer][rowIndex][colIndex] <= 245) {
            Bitmap.drawFrame(graphics, AnimIds.frames209[tileLayers[layer][rowIndex][colIndex] - 221], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 230 && tileLayers[layer][rowIndex][colIndex] <= 231) {
            // Ids 230 and 231 fall in the gap between the 225..229 and 233..237 bands, so this
            // branch is still reached even though it comes after them.
            Bitmap.drawFrame(graphics, AnimIds.frames230[tileLayers[layer][rowIndex][colIndex] - 230], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 337 && tileLayers[layer][rowIndex][colIndex] <= 342) {
            Bitmap.drawFrame(graphics, AnimIds.frames337[tileLayers[layer][rowIndex][colIndex] - 337], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 345 && tileLayers[layer][rowIndex][colIndex] <= 350) {
            // 337..342 give 0..5, 345..350 give 6..11 and 353..358 give 12..17.
            Bitmap.drawFrame(graphics, AnimIds.frames337[tileLayers[layer][rowIndex][colIndex] - 339], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 353 && tileLayers[layer][rowIndex][colIndex] <= 358) {
            Bitmap.drawFrame(graphics, AnimIds.frames337[tileLayers[layer][rowIndex][colIndex] - 341], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 315 && tileLayers[layer][rowIndex][colIndex] <= 317) {
            Bitmap.drawFrame(graphics, AnimIds.frames315[tileLayers[layer][rowIndex][colIndex] - 315], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] == 324) {
            Bitmap.drawFrame(graphics, AnimIds.frames324[tileLayers[layer][rowIndex][colIndex] - 324], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 249 && tileLayers[layer][rowIndex][colIndex] <= 250) {
            Bitmap.drawFrame(graphics, AnimIds.frames249[tileLayers[layer][rowIndex][colIndex] - 249], xPos, yPos);
        }

        else if(tileLayers[layer][rowIndex][colIndex] >= 257 && tileLayers[layer][rowIndex][colIndex] <= 269) {
            // 249..250 give 0..1, and 257..269 continue the same set at 2..14 (257-255).
            Bitmap.drawFrame(graphics, AnimIds.frames249[tileLayers[layer][rowIndex][colIndex]  - 255], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 361 && tileLayers[layer][rowIndex][colIndex] <= 367) {
            Bitmap.drawFrame(graphics, AnimIds.frames361[tileLayers[layer][rowIndex][colIndex] - 361], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 238 && tileLayers[layer][rowIndex][colIndex] <= 240) {
            Bitmap.drawFrame(graphics, AnimIds.frames238[tileLayers[layer][rowIndex][colIndex] - 238], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 246 && tileLayers[layer][rowIndex][colIndex] <= 248) {
            Bitmap.drawFrame(graphics, AnimIds.frames246[tileLayers[layer][rowIndex][colIndex] - 246], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 254 && tileLayers[layer][rowIndex][colIndex] <= 256) {
            Bitmap.drawFrame(graphics, AnimIds.frames254[tileLayers[layer][rowIndex][colIndex] - 254], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 281 && tileLayers[layer][rowIndex][colIndex] <= 296) {
            Bitmap.drawFrame(graphics, AnimIds.frames281[tileLayers[layer][rowIndex][colIndex] - 281], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 297 && tileLayers[layer][rowIndex][colIndex] <= 298) {
            Bitmap.drawFrame(graphics, AnimIds.frames297[tileLayers[layer][rowIndex][colIndex] - 297], xPos, yPos);
        }
        else if (tileLayers[layer][rowIndex][colIndex] >= 299 && tileLayers[layer][rowIndex][colIndex] <= 300) {
            Bitmap.drawFrame(graphics, AnimIds.frames299[tileLayers[layer][rowIndex][colIndex] - 299], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 301 && tileLayers[layer][rowIndex][colIndex] <= 302) {
            Bitmap.drawFrame(graphics, AnimIds.frames301[tileLayers[layer][rowIndex][colIndex] - 301], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 303 && tileLayers[layer][rowIndex][colIndex] <= 304) {
            Bitmap.drawFrame(graphics, AnimIds.frames303[tileLayers[layer][rowIndex][colIndex] - 303], xPos, yPos);
        }

        else if (tileLayers[layer][rowIndex][colIndex] >= 313 && tileLayers[layer][rowIndex][colIndex] <= 314) {
            Bitmap.drawFrame(graphics, AnimIds.frames313[tileLayers[layer][rowIndex][colIndex] - 313], xPos, yPos);
        }

    }

    /**
     * Handles tiles 39 and 40 once they are fully inside the screen
     * @param graphics Graphics context
     * @param posX X position
     * @param posY Y position
     * @param layer Current layer
     * @param rowIndex Row index
     * @param colIndex Column index
     */
    private void processSpecialObject(Graphics graphics, int posX, int posY, int layer, int rowIndex, int colIndex) {
        // The test uses the tile's right and bottom edges, so the tile may still hang off the left
        // or the top. With a screen width of 240, posX from -23 to 215 passes.
        if ((posX + 24) > 0
           && (posX + 24) < Game.screenWidth
           && (posY + 24) > 0
           && (posY + 24) < Game.screenHeight) {
            // Only 39 has an effect: it turns on free camera and marks the cell. Tile 40 stays
            // unmarked and is rechecked every frame.
            switch (tileLayers[layer][rowIndex][colIndex]) {
                case 39:
                    Player2.inFreeCamera = true;
                    drawnTiles[layer][rowIndex][colIndex] = true;
                case 40:
                    break;
                default:
                    break;
            }
        }
    }
 /**
  * Finds the first position of a tile id in layer 0, scanning from the map origin
  * @param startX Unused
  * @param startY Unused
  * @param width Search area width
  * @param height Search area height
  * @param targetTileId Tile ID to find
  * @return Vector2 position of the target tile, or null if not found
  */
 public final Vector2 findTilePosition(int startX, int startY, int width, int height, int targetTileId) {
     // width and height are pixel extents measured from the origin and must not exceed the map's
     // pixel size. The result is the top-left pixel of the first match in row-major order; for
     // example, width 72 checks columns 0..2.
     int endX = width;
     int endY = height;
     int rowIndex = 0;

     for (int currentY = 0; currentY < endY; currentY += 24) {
         int colIndex = 0;
         for (int currentX = 0; currentX < endX; currentX += 24) {
             if (tileLayers[0][rowIndex][colIndex] == targetTileId) {
                 return new Vector2(currentX, currentY);
             }
             colIndex++;
         }
         rowIndex++;
     }

     return null;
 }

 /**
  * Resets the drawn state of all tiles in layer 0 and the scroll position
  * @param layerIndex Unused
  */
 public final void resetLayers(int layerIndex) {
     // Only layer 0 is reset; other layers keep their drawn flags.
     for (int rowIndex = 0; rowIndex < mapHeight; rowIndex++) {
         for (int colIndex = 0; colIndex < mapWidth; colIndex++) {
             try {
                 // Each cell is guarded on its own, so a failure is logged for that cell and the
                 // loop goes on.
                 drawnTiles[0][rowIndex][colIndex] = false;
             } catch (Exception e) {
                 Logger.log("drawn[" + 0 + "][" + rowIndex + "][" + colIndex + "]");
                 e.printStackTrace();
             }
         }
     }

     scrollX = 0;
     scrollY = 0;
     widthPx = mapWidth * 24;
     heightPx = mapHeight * 24;
     layerCursor = 0;
 }

 /**
  * Resets the drawn state of layer 0 tiles except those marked to keep
  * @param layerIndex Unused
  */
 public final void resetVisibility(int layerIndex) {
     for (int rowIndex = 0; rowIndex < mapHeight; rowIndex++) {
         for (int colIndex = 0; colIndex < mapWidth; colIndex++) {
             // The keep list is read from GamePlayScreen.tileMap, which may be a different
             // instance from this one.
             if (!MathUtil.contains(GamePlayScreen.tileMap.keepTiles,
                                  tileLayers[0][rowIndex][colIndex])) {
                 drawnTiles[0][rowIndex][colIndex] = false;
             }
         }
     }

     scrollX = 0;
     scrollY = 0;
     widthPx = mapWidth * 24;
     heightPx = mapHeight * 24;
     layerCursor = 0;
 }

 /**
  * Retrieves tile data at a specified screen position
  * @param col Screen x position in pixels
  * @param row Screen y position in pixels
  * @return TileData object if tile 3 is hit, null otherwise
  */
 public final TileData getTileHitAtScreen(int col, int row) {
     int pixelX = col + (int) scrollX;
     int pixelY = row + (int) scrollY;

     if (pixelY < 0) {
         return null;
     }
     if (pixelY >= (24 * mapHeight)) {
         return null;
     }

     if (pixelX < 0) {
         return null;
     }
     if (pixelX >= (24 * mapWidth)) {
         return null;
     }

     // Only id 3 counts. The position is returned relative to the scroll: with scrollX 30, a col
     // of 10 gives pixel 40, cell 1, and 24 - 30 = -6.
     if (tileLayers[0][pixelY / 24][pixelX / 24] > 0
         && tileLayers[0][pixelY / 24][pixelX / 24] == 3) {
         TileData tileData = new TileData();
         tileData.tileId = tileLayers[0][pixelY / 24][pixelX / 24];
         tileData.position.x = ((pixelX / 24) * 24) - scrollX;
         tileData.position.y = ((pixelY / 24) * 24) - scrollY;
         return tileData;
     }

     return null;
 }

 /**
  * Checks an array of points to find the first tile hit
  * @param positions Array of Vector2 world positions to check
  * @param worldSpace Unused; the points are always taken as world positions
  * @return TileData of the first hit tile, or null if none hit
  */
 public final TileData getFirstTileHit(Vector2[] positions, boolean worldSpace) {
     TileData result = null;

     // Points are checked in array order as world positions, and an empty array returns null.
     for (int i = 0; i < positions.length; i++) {
         result = getTileHitAtCell((int) positions[i].x,
                                 (int) positions[i].y, true);
         if (result != null) {
             return result;
         }
     }

     return result;
 }

 /**
  * Retrieves tile data at floating point coordinates
  * @param x X coordinate
  * @param y Y coordinate
  * @param worldSpace Whether to use world space coordinates
  * @return TileData at the specified position
  */
 public final TileData getTileHitAtFloat(float x, float y, boolean worldSpace) {
     return getTileHitAtCell((int) x, (int) y, worldSpace);
 }

 /**
  * Retrieves tile data at integer coordinates
  * @param x X coordinate
  * @param y Y coordinate
  * @param worldSpace Whether to use world space coordinates
  * @return TileData at the specified position, or null if invalid
  */
 public final TileData getTileHitAtCell(int x, int y, boolean worldSpace) {
     // Screen coordinates are shifted by the integer part of the scroll.
     if (!worldSpace) {
         x += (int) scrollX;
         y += (int) scrollY;
     }

     // These negative checks are needed because Java integer division truncates toward zero.
     // Without them, x = -10 would map to column 0 instead of being rejected.
     if (y < 0) {
         return null;
     }
     if (y >= (24 * mapHeight)) {
         return null;
     }

     if (x < 0) {
         return null;
     }
     if (x >= (24 * mapWidth)) {
         return null;
     }

     // && binds tighter than ||, so the outer test reads "id <= 0, or neither blocking nor wall",
     // and such a cell still yields a hit when its id is a trigger tile. The result is a hit for a
     // positive blocking or wall id, or for any trigger id.
     if ((tileLayers[0][y / 24][x / 24] <= 0)
         || (!MathUtil.contains(
             blockingTiles,
             tileLayers[0][y / 24][x / 24]))
             && (!isWallTile(tileLayers[0][y / 24][x / 24]))) {
             if (!isTriggerTile(tileLayers[0][y / 24][x / 24])) {
                return null;
            }
         }
     TileData tileData = new TileData();
     tileData.tileId = tileLayers[0][y / 24][x / 24];
     tileData.position.x = ((x / 24) * 24) - scrollX;
     tileData.position.y = ((y / 24) * 24) - scrollY;
     return tileData;
 }

 /**
  * Gets tile data from a specific screen point
  * @param point Position to check, relative to the scroll position
  * @param worldSpace Unused
  * @return TileData at the specified point, or null if invalid
  */
 public final TileData getTileHitFromPoint(Vector2 point, boolean worldSpace) {
     int x = (int) point.x;
     int y = (int) point.y;

     int pixelX = x + (int) scrollX;
     int pixelY = y + (int) scrollY;

     if (pixelY < 0) {
         return null;
     }
     if (pixelY >= (24 * mapHeight)) {
         return null;
     }

     if (pixelX < 0) {
         return null;
     }
     if (pixelX >= (24 * mapWidth)) {
         return null;
     }

     // As in getTileHitAtCell, && binds before ||, so a hit needs a positive id that is a wall or
     // a danger tile.
     if ((tileLayers[0][pixelY / 24][pixelX / 24] <= 0)
         || (!isWallTile(tileLayers[0][pixelY / 24][pixelX / 24]))
         && (!isDangerTile(tileLayers[0][pixelY / 24][pixelX / 24]))) {
         return null;
     }

     TileData tileData = new TileData();
     tileData.tileId = tileLayers[0][pixelY / 24][pixelX / 24];
     tileData.position.x = ((pixelX / 24) * 24) - scrollX;
     tileData.position.y = ((pixelY / 24) * 24) - scrollY;
     return tileData;
 }

 /**
  * Checks for solid tiles at floating point world coordinates
  * @param x X coordinate
  * @param y Y coordinate
  * @param worldSpace Unused
  * @return TileData of solid tile found, or null if not solid
  */
 public final TileData getSolidTileHit(float x, float y, boolean worldSpace) {
     // Unlike getTileHitAtCell, these are world pixels with no scroll added, but the returned
     // position is still relative to the scroll.
     int pixelX = (int) x;
     int pixelY = (int) y;

     if (pixelY < 0) {
         return null;
     }
     if (pixelY >= (24 * mapHeight)) {
         return null;
     }

     if (pixelX < 0) {
         return null;
     }
     if (pixelX >= (24 * mapWidth)) {
         return null;
     }

     // A hit needs a positive id that is a trigger, wall or danger tile, or is 17 or 18.
     if ((tileLayers[0][pixelY / 24][pixelX / 24] <= 0)
         || (!isTriggerTile(tileLayers[0][pixelY / 24][pixelX / 24])
             && !isWallTile(tileLayers[0][pixelY / 24][pixelX / 24])
             && tileLayers[0][pixelY / 24][pixelX / 24] != 17
             && tileLayers[0][pixelY / 24][pixelX / 24] != 18
             && !isDangerTile(tileLayers[0][pixelY / 24][pixelX / 24]))) {
         return null;
     }

     TileData tileData = new TileData();
     tileData.tileId = tileLayers[0][pixelY / 24][pixelX / 24];
     tileData.position.x = ((pixelX / 24) * 24) - scrollX;
     tileData.position.y = ((pixelY / 24) * 24) - scrollY;
     return tileData;
 }

 /**
  * Releases all resources used by the TileMap
  * Clears tile layers, draw states, and type indices
  */
 public final void release() {
     drawnTiles = null;
     tileLayers = null;
     // loadMap does not rebuild this index, so a released map needs a new TileMap before it can be
     // drawn again.
     tileTypeIndex.clear();
     tileTypeIndex = null;
 }

 /**
  * Checks if a tile is marked as a flag tile
  * @param tileId ID of the tile to check
  * @return true if tile is a flag tile
  */
 public final boolean hasFlagTile(int tileId) {
     return MathUtil.contains(flagTiles, tileId);
 }

 /**
  * Checks if a tile is marked as a wall tile
  * @param tileId ID of the tile to check
  * @return true if tile is a wall tile
  */
 private boolean isWallTile(int tileId) {
     return MathUtil.contains(wallTiles, tileId);
 }

 /**
  * Checks if a tile is marked as a trigger tile
  * @param tileId ID of the tile to check
  * @return true if tile is a trigger tile
  */
 public final boolean isTriggerTile(int tileId) {
     return MathUtil.contains(triggerTiles, tileId);
 }

 /**
  * Checks if a tile is marked as a danger tile
  * @param tileId ID of the tile to check
  * @return true if tile is a danger tile
  */
 private boolean isDangerTile(int tileId) {
     return MathUtil.contains(dangerTiles, tileId);
 }

 /**
  * Counts occurrences of a specific tile ID in the map
  * @param tileId ID of the tile to count
  * @return Number of occurrences found
  */
 public final int countTile(int tileId) {
     int count = 0;

     // Counts across every layer, not only layer 0.
     for (int layer = 0; layer < tileLayers.length; layer++) {
         for (int row = 0; row < mapHeight; row++) {
             for (int col = 0; col < mapWidth; col++) {
                 if (tileLayers[layer][row][col] == tileId) {
                     count++;
                 }
             }
         }
     }

     return count;
 }
}
