package game2;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ResourceLoader;

import javax.microedition.lcdui.Graphics;

/**
 * A level: its tile layers, drawn from LevelScreen.tilesets, and its objects, which putObjects() hands to
 * ScrollCamera. The file is in Tiled's text format, the one Kitzu's TileMap reads:
 * <pre>
 * [header]
 * width=W
 * height=H
 * [layer]
 * type=tiles
 * data=
 * W comma-separated values a row, H rows
 * [layer]
 * type=objects
 * data=
 * ...
 * </pre>
 * A tile layer holds tile ids, 1-based (0: no tile); the layer of type "objects" holds, in the cell where each one
 * starts, 1 the lander, 2 a banana, 3 the landing platform, 4 a fuel can, 5 a monkey, 6 a spike, 7 a black hole
 * (0: nothing). Tiles are SoundId.TILE_SIZE pixels square.
 */
public final class LevelMap {
	public int width;
	public int height;
	/** The tile ids of each tile layer, by row and column. */
	private short[][][] layers;
	private short[][] objects;
	/** The point of the level at the screen's top left corner. */
	public float scrollX;
	public float scrollY;

	public LevelMap(String path) {
		String text = ResourceLoader.readResourceText(path);
		// Takes the first width= and height= in the text, so the header must precede the layers. A
		// missing key gives null, and parseInt then throws.
		width = Integer.parseInt(lineAfter(text, "width=", 0));
		height = Integer.parseInt(lineAfter(text, "height=", 0));
		int count = 0;
		// Two passes: the first counts the tile layers to size the array, and the second reads
		// them in file order, so layer 0 is the first tile layer.
		for (int i = text.indexOf("[layer]"); i != -1; i = text.indexOf("[layer]", i + 1)) {
			if (!"objects".equals(lineAfter(text, "type=", i))) {
				count++;
			}
		}
		layers = new short[count][][];
		count = 0;
		for (int i = text.indexOf("[layer]"); i != -1; i = text.indexOf("[layer]", i + 1)) {
			// The + 5 skips "data=".
			short[][] data = readData(text, text.indexOf("data=", i) + 5);
			if ("objects".equals(lineAfter(text, "type=", i))) {
				objects = data;
			} else {
				layers[count++] = data;
			}
		}
	}

	// The rest of the line after the first key at or after from (without the line end), or null
	private static String lineAfter(String text, String key, int from) {
		int start = text.indexOf(key, from);
		if (start == -1) {
			return null;
		}
		start += key.length();
		int end = text.indexOf('\n', start);
		if (end == -1) {
			end = text.length();
		}
		return text.substring(start, end).trim();
	}

	// width x height numbers from the index on, separated by commas and line ends
	private short[][] readData(String text, int index) {
		short[][] data = new short[height][width];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				// Skips commas, line ends and any other non-digit, minus signs too. E.g. "0, 12,3"
				// reads 0, 12 and 3. Too few numbers run past the end of the text and throw.
				while (!Character.isDigit(text.charAt(index))) {
					index++;
				}
				int value = 0;
				while (index < text.length() && Character.isDigit(text.charAt(index))) {
					value = value * 10 + text.charAt(index) - '0';
					index++;
				}
				// Values over 32767 wrap in the short.
				data[row][col] = (short) value;
			}
		}
		return data;
	}

	/** Scrolls the level by (dx, dy): LevelScreen hands it the negated shift of what is on the screen. */
	public void setScroll(float dx, float dy) {
		scrollX += dx;
		scrollY += dy;
	}

	/** Draws the tiles of the layer that lie in the view (0, 0, viewWidth, viewHeight). */
	public void draw(Graphics g, int viewWidth, int viewHeight, int layer) {
		int size = SoundId.TILE_SIZE;
		// The cast comes before the division. E.g. size 32, scrollX 40 and view 240 give columns 1
		// to 8, with column 1 drawn at x -8.
		int firstCol = Math.max(0, (int) scrollX / size);
		int firstRow = Math.max(0, (int) scrollY / size);
		int lastCol = Math.min(width - 1, ((int) scrollX + viewWidth) / size);
		int lastRow = Math.min(height - 1, ((int) scrollY + viewHeight) / size);
		for (int row = firstRow; row <= lastRow; row++) {
			for (int col = firstCol; col <= lastCol; col++) {
				int id = layers[layer][row][col];
				if (id > 0) {
					// Tile ids are 1-based; the tilesets are 0-based.
					Bitmap.drawFrame(g, LevelScreen.tilesets[id - 1], col * size - (int) scrollX, row * size - (int) scrollY);
				}
			}
		}
	}

	/**
	 * The tile of the first layer at the level's point (x, y), with the level point of its top left corner; tile id 0
	 * (no tile) outside the level. TerrainMaps tests points against it.
	 */
	public MapTile tileAt(int x, int y) {
		int size = SoundId.TILE_SIZE;
		MapTile tile = new MapTile();
		// Outside the level the tile keeps id 0 and the position it was made with.
		if (x >= 0 && y >= 0 && x / size < width && y / size < height) {
			tile.tileId = layers[0][y / size][x / size];
			// Rounds down to the tile's corner: x 70 with size 32 gives 64.
			tile.position.x = x / size * size;
			tile.position.y = y / size * size;
		}
		return tile;
	}

	/**
	 * Puts the level's objects, each centred in its cell, into ScrollCamera's entities; the lander last, as
	 * ScrollCamera keeps it (it moves the others by the scroll it sets).
	 */
	public void putObjects() {
		int size = SoundId.TILE_SIZE;
		AnimationSet lander = null;
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				// Converted to screen pixels by taking off the current scroll.
				Point p = new Point(col * size + size / 2 - scrollX, row * size + size / 2 - scrollY);
				switch (objects[row][col]) {
					case 1:
						lander = new AnimationSet(p);
						break;
					case 2:
						ScrollCamera.entities.add(new CollectPickup(p));
						break;
					case 3:
						ScrollCamera.entities.add(new LandingPlatform(p));
						break;
					case 4:
						ScrollCamera.entities.add(new Pickup(p));
						break;
					case 5:
						ScrollCamera.entities.add(new Monkey(p));
						break;
					case 6:
						ScrollCamera.entities.add(new Hazard(p, GameAssets.spikeSprite));
						break;
					case 7:
						ScrollCamera.entities.add(new Hazard(p, GameAssets.blackHoleSprite));
						break;
				}
			}
		}
		// With several 1s in the layer, only the last lander made is added.
		ScrollCamera.entities.add(lander);
	}
}
