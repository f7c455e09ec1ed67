package game2;

import com.taltavik.platform.ResourceLoader;

/**
 * Loads and provides collision data for ceilings and ground terrain.
 *
 * <p>Ceiling and ground tiles each have a dedicated height map (stored as
 * byte arrays). A tile is classified into one of three zones:</p>
 * <ul>
 *   <li><b>Ceiling zone</b> — collision is checked against the ceiling
 *       height map.</li>
 *   <li><b>Ground zone</b> — collision is checked against the ground
 *       height map.</li>
 *   <li><b>Flat zone</b> — any point inside the tile is treated as a
 *       collision.</li>
 * </ul>
 */
public final class TerrainMaps {

    /** Tile IDs that have ceiling geometry. */
    private static int[] ceilingTileIds = new int[]{
            8, 14, 28, 33, 39, 42, 43, 45, 46, 72, 78, 92, 97, 103, 106, 109,
            110
    };

    /** Tile IDs that have ground geometry. */
    private static int[] groundTileIds = new int[]{
            107, 138, 139, 141, 142, 145, 151, 156, 168, 174, 202, 203, 205,
            206, 209, 215, 220, 232, 238
    };

    /** Tile IDs that are fully solid (any point inside is a collision). */
    private static int[] flatTileIds = new int[]{
            2, 3, 4, 9, 10, 11, 12, 13, 16, 18, 19, 20, 22, 23, 32, 36, 41, 47,
            51, 52, 53, 66, 67, 68, 73, 74, 75, 76, 77, 80, 82, 83, 84, 86, 87,
            93, 96, 100, 102, 105, 111, 115, 116, 117, 131, 132, 133, 137, 143,
            144, 148, 160, 162, 163, 164, 166, 167, 169, 170, 171, 172, 173,
            178, 179, 180, 195, 196, 197, 201, 207, 208, 212, 224, 226, 227,
            228, 230, 231, 233, 234, 235, 236, 237, 242, 243, 244
    };

    /** Height map arrays for ceiling tiles (one byte[] per entry in ceilingTileIds). */
    private static byte[][] ceilingMaps = new byte[ceilingTileIds.length][];

    /** Height map arrays for ground tiles (one byte[] per entry in groundTileIds). */
    private static byte[][] groundMaps = new byte[groundTileIds.length][];
    

    /** Loads all ceiling and ground height map files into memory. */
    public static void loadMaps() {
        // Slot i must hold the map for ceilingTileIds[i], and each file is named after that id. A
        // new id has to go into its sorted position with its load at the same index. Because all
        // loads share one try, a failing file leaves that slot and every later slot null.
        try {
            ceilingMaps[0] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/8.map");
            ceilingMaps[1] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/14.map");
            ceilingMaps[2] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/28.map");
            ceilingMaps[3] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/33.map");
            ceilingMaps[4] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/39.map");
            ceilingMaps[5] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/42.map");
            ceilingMaps[6] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/43.map");
            ceilingMaps[7] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/45.map");
            ceilingMaps[8] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/46.map");
            ceilingMaps[9] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/72.map");
            ceilingMaps[10] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/78.map");
            ceilingMaps[11] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/92.map");
            ceilingMaps[12] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/97.map");
            ceilingMaps[13] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/103.map");
            ceilingMaps[14] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/106.map");
            ceilingMaps[15] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/109.map");
            ceilingMaps[16] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/110.map");

            // Slot i must match groundTileIds[i] in the same way, and these loads share the same
            // try as the ceiling loads.
            groundMaps[0] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/107.map");
            groundMaps[1] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/138.map");
            groundMaps[2] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/139.map");
            groundMaps[3] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/141.map");
            groundMaps[4] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/142.map");
            groundMaps[5] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/145.map");
            groundMaps[6] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/151.map");
            groundMaps[7] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/156.map");
            groundMaps[8] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/168.map");
            groundMaps[9] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/174.map");
            groundMaps[10] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/202.map");
            groundMaps[11] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/203.map");
            groundMaps[12] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/205.map");
            groundMaps[13] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/206.map");
            groundMaps[14] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/209.map");
            groundMaps[15] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/215.map");
            groundMaps[16] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/220.map");
            groundMaps[17] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/232.map");
            groundMaps[18] = ResourceLoader.loadBytes("monkey_lander/levels/heightMaps/238.map");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the given point collides with the ceiling at the specified tile.
     * Uses the ceiling height map to determine if the point is inside solid terrain.
     *
     * @param x          x coordinate of the check point
     * @param y          y coordinate of the check point
     * @param tile       the map tile to sample
     * @return {@code true} if the point is inside ceiling geometry
     */
    public static boolean hitsCeiling(int x, int y, MapTile tile) {
        // Lookups use tileId - 1. For example, tileId 9 finds id 8 and uses 8.map.
        int mapIndex = binarySearch(ceilingTileIds, tile.tileId - 1);
        if (mapIndex >= 0) {
            // This tile has a ceiling map — check the height at the local x offset
            int localX = (int) (x - tile.position.x);
            int localY = (int) (y - tile.position.y);

            // Java bytes are signed, so a stored height above 127 reads as negative. The point
            // collides once localY exceeds TILE_SIZE minus the map value at that column.
            if (localY + ceilingMaps[mapIndex][localX] > SoundId.TILE_SIZE) {
                return true;
            }
        } else if (inFlatZone(tile)) {
// Flat tile — any point within the tile is a collision
            return true;
        }
        return false;
    }

    /**
     * Checks whether the given point collides with the ground at the specified tile.
     * Uses the ground height map to determine if the point is below the terrain surface.
     *
     * @param x          x coordinate of the check point
     * @param y          y coordinate of the check point
     * @param tile       the map tile to sample
     * @return {@code true} if the point is inside ground geometry
     */
    public static boolean hitsGround(int x, int y, MapTile tile) {
        int mapIndex = binarySearch(groundTileIds, tile.tileId - 1);
        if (mapIndex >= 0) {
            // This tile has a ground map — check the height at the local x offset
            int localX = (int) (x - tile.position.x);
            int localY = (int) (y - tile.position.y);

            // Collides when localY is below the stored value. For example, a value of 12 makes
            // rows 0 to 11 of that column solid.
            if (localY < groundMaps[mapIndex][localX]) {
                return true;
            }
        } else if (inFlatZone(tile)) {
// Flat tile — any point within the tile is a collision
            return true;
        }
        return false;
    }

    /**
     * Checks whether the tile belongs to the flat zone (no height map needed).
     *
     * @param tile the map tile to check
     * @return {@code true} if this tile ID is in the flat zone list
     */
    private static boolean inFlatZone(MapTile tile) {
        // Uses the same tileId - 1 lookup as the height maps.
        int index = binarySearch(flatTileIds, tile.tileId - 1);
        if (index >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Performs a binary search on a sorted array.
     *
     * @param sortedArray the sorted array to search
     * @param target      the value to find
     * @return the index of target, or -1 if not found
     */
    private static int binarySearch(int[] sortedArray, int target) {
        // The array must be sorted ascending. The method returns -1 rather than an insertion
        // point. An empty array gives high = -1, so the loop is skipped and -1 is returned.
        int low = 0;
        int high = sortedArray.length - 1;
        int mid = (low + high) / 2;

        while (low <= high) {
            if (sortedArray[mid] < target) {
                low = mid + 1;        // Search upper half
            } else if (sortedArray[mid] == target) {
                return mid;           // Found
            } else {
                high = mid - 1;       // Search lower half
            }
            mid = (low + high) / 2;
        }
        return -1;
    }
}
