/*
 * Keeps the game's objects in three lists (active, removed and static), which the constructor
 * creates and the static methods share, so an instance must exist before any static method runs.
 * Once per frame, update refreshes each active object and drops those that ask to leave or drift
 * far off screen. It then tests the player against the other active objects, and finally updates
 * the removed and static lists, recomputing whether a hazard freezes the camera. Objects ask to
 * leave by setting removeRequested during their own update or collision call.
 */
package app.game;

import com.taltavik.platform.ElementList;
import javax.microedition.lcdui.Graphics;

public final class ObjectManager {
	
	public static ElementList removedObjects;
	public static ElementList activeObjects;
	public static ElementList staticObjects;
	/**
	 * Cleared before each object's update and read right after it; an object sets it to be dropped
	 * from the list being walked.
	 */
	public static boolean removeRequested = false;

	public ObjectManager() {
		removedObjects = new ElementList();
		activeObjects = new ElementList();
		staticObjects = new ElementList();
	}

	public final void update() {
		ElementList ll = activeObjects;

		GameObject e;
		int k;
		for(k = 0; k < ll.size(); ++k) {
			e = (GameObject)ll.get(k);
			removeRequested = false;
			e.update();
			if(removeRequested) {
				ll.remove(e);
				// Stepping k back keeps the element that slid into this slot from being skipped.
				--k;
			} else {
				// The far-off test allows half a screen beyond the left and top edges and three
				// screens to the right and below. With a 240-pixel-wide screen, an object is out
				// when x is below -120 or above 720.
				boolean flag = e.screenPosition.x < -Game.screenWidth * 50 / 100 || e.screenPosition.x > Game.screenWidth * 300 / 100 || e.screenPosition.y < -Game.screenHeight * 50 / 100 || e.screenPosition.y > Game.screenHeight * 300 / 100;

				if(flag && e.state != 150 && e.state != 1500 && e.state != 3000 && e.state != 37 && e.state != 206 && e.state != 207 && e.state != 208 && e.state != 329) {
					// Cull objects whose spawn tile has left the extended view area
					float f = e.width * 24 - GamePlayScreen.tileMap.scrollX;
					float f1 = e.height * 24 - GamePlayScreen.tileMap.scrollY;
					// Here width and height serve as the spawn tile's column and row at 24 pixels
					// a tile. With column 10 and scrollX 100, f is 140, and the tile counts as
					// visible while f lies between -44 and three screen widths plus 20.
					boolean visible = f + 24.0F + 20.0F > 0.0F && f - 20.0F < Game.screenWidth * 3 && f1 + 24.0F > 0.0F && f1 < Game.screenHeight * 3;

					if(!visible && GamePlayScreen.screenState != 202) {
						TileMap.drawnTiles[e.depth][e.height][e.width] = false;
						ll.remove(e);
						--k;
					}
				}
			}
		}

		e = GamePlayScreen.player;

		for(k = 0; k < ll.size(); ++k) {
			GameObject p = (GameObject)ll.get(k);
			// Runs a strict box-overlap test between the player and each other active object. If
			// the other object's collidesWith returns true, that object is removed; the player's
			// own collidesWith still runs with it either way.
			if(e != p && e.collisionHandler != null && p.collisionHandler != null && e.collisionHandler.right > p.collisionHandler.left && e.collisionHandler.bottom > p.collisionHandler.top && p.collisionHandler.right > e.collisionHandler.left && p.collisionHandler.bottom > e.collisionHandler.top) {
				if(p.collidesWith(e)) {
					ll.remove(p);
					--k;
				}

				e.collidesWith(p);
			}
		}

		for(k = 0; k < removedObjects.size(); ++k) {
			e = (GameObject)removedObjects.get(k);
			removeRequested = false;
			e.update();
			if(removeRequested) {
				removedObjects.remove(e);
				TileMap.drawnTiles[e.depth][e.height][e.width] = false;
				--k;
			}
		}

		// Reset each frame, so the flag holds only if an active hazard stops the camera this
		// frame.
		Player2.cameraFrozen = false;

		for(k = 0; k < staticObjects.size(); ++k) {
			e = (GameObject)staticObjects.get(k);
			removeRequested = false;
			e.update();
			int state;
			// Any static object whose state is not one of these seven codes is cast to Hazard, so
			// it must be one. A removed hazard in state 50 keeps its drawnTiles flag set.
			if((state = e.state) != 19 && state != 24 && state != 20 && state != 23 && state != 22 && state != 21 && e.state != 307) {
				Hazard hazard;
				if((hazard = (Hazard)e).active) {
					if(hazard.stopsCamera()) {
						Player2.cameraFrozen = true;
					}
				}

				if(removeRequested) {
					staticObjects.remove(hazard);
					--k;
					if(hazard.state != 50) {
						TileMap.drawnTiles[hazard.depth][hazard.height][hazard.width] = false;
					}
				}
			} else if(removeRequested) {
				staticObjects.remove(e);
				--k;
				TileMap.drawnTiles[e.depth][e.height][e.width] = false;
			}
		}

	}

	/**
	 * Objects in state 150 or 12000 are held back from the first pass. Only the last one met is
	 * kept, and it is drawn only if its state is 12000.
	 */
	public static void renderActive(Graphics graphics) {
		GameObject batHurdle = null;

		GameObject component;
		int i;
		for(i = 0; i < activeObjects.size(); ++i) {
			if((component = (GameObject)activeObjects.get(i)).state != 150 && component.state != 12000) {
				component.render(graphics);
			} else {
				batHurdle = component;
			}
		}

		// The last deferred object is drawn on top of the others
		if(batHurdle != null && batHurdle.state != 150) {
			batHurdle.render(graphics);
		}

	}

	public static void renderRemoved(Graphics graphics) {
		GameObject component;
		for(int i = 0; i < removedObjects.size(); ++i) {
			(component = (GameObject)removedObjects.get(i)).render(graphics);
		}

	}

	public static void renderStatic(Graphics graphics) {
		GameObject e;
		for(int i = 0; i < staticObjects.size(); ++i) {
			(e = (GameObject)staticObjects.get(i)).render(graphics);
		}

	}

	public static void clearActive() {
		activeObjects.clear();
	}

	public static void clearAll() {
		int k;
		for(k = 0; k < activeObjects.size(); ++k) {
			GameObject e;
			if((e = (GameObject)activeObjects.get(k)) instanceof Egg) {
				Egg egg = (Egg)e;
				// Uncollected eggs may be spawned again from the map
				if(TileMap.drawnTiles[e.depth][egg.height][egg.width] && !egg.collected) {
					TileMap.drawnTiles[e.depth][egg.height][egg.width] = false;
				}
			}
		}

		activeObjects.clear();
		removedObjects.clear();
		staticObjects.clear();
	}

	public static boolean isSpecialType(int type) {
		return type == 275 || type == 276 || type == 278 || type == 277 || type == 270 || type == 253;
	}

	/**
	 * Returns a new Tile for the first active object whose box strictly contains the point. It
	 * skips the listed state codes and any state found in the map's pickup, decor or item lists.
	 * The tile's position is the box's top-left corner, and the result is null when nothing
	 * matches.
	 */
	public static Tile findTargetAt(int x, int y) {
		Tile t;
		int k;
		for(k = 0; k < activeObjects.size(); ++k) {
			GameObject o;
			if((o = (GameObject)activeObjects.get(k)).collisionHandler != null && o.state != 273 && !MathUtil.contains(GamePlayScreen.tileMap.pickupTiles, o.state) && !MathUtil.contains(GamePlayScreen.tileMap.decorTiles, o.state) && !MathUtil.contains(GamePlayScreen.tileMap.itemTiles, o.state) && o.state != 3 && o.state != 1500 && o.state != 150 && o.state != 25 && o.collisionHandler.left < x && o.collisionHandler.right > x && o.collisionHandler.top < y && o.collisionHandler.bottom > y) {
				(t = new Tile()).tileId = o.state;
				t.position.x = o.collisionHandler.left;
				t.position.y = o.collisionHandler.top;
				t.occupant = o;
				return t;
			}
		}

		return null;
	}

	/**
	 * Looks only in the removed list and only at objects in state 329, returning the first whose
	 * box strictly contains the point, or null.
	 */
	public static Tile findPitAt(int x, int y) {
		Tile t;
		int k;
		for(k = 0; k < removedObjects.size(); ++k) {
			GameObject o;
			if((o = (GameObject)removedObjects.get(k)).collisionHandler != null && o.state == 329 && o.collisionHandler.left < x && o.collisionHandler.right > x && o.collisionHandler.top < y && o.collisionHandler.bottom > y) {
				(t = new Tile()).tileId = o.state;
				t.position.x = o.collisionHandler.left;
				t.position.y = o.collisionHandler.top;
				t.occupant = o;
				return t;
			}
		}

		return null;
	}

	public static Tile findCloudAt(int x, int y) {
		Tile t;
		int k;
		for(k = 0; k < activeObjects.size(); ++k) {
			GameObject o;
			if((o = (GameObject)activeObjects.get(k)).collisionHandler != null && o.state == 1 && o.collisionHandler.left < x && o.collisionHandler.right > x && o.collisionHandler.top < y && o.collisionHandler.bottom > y) {
				(t = new Tile()).tileId = o.state;
				t.position.x = o.screenPosition.x;
				t.position.y = o.screenPosition.y;
				t.occupant = o;
				return t;
			}
		}

		return null;
	}

	/**
	 * Points are tried in order, so the earliest point with a hit decides the result even if a
	 * later point would hit another object.
	 */
	public final Tile findFirstHit(Vector2[] points) {
		Tile t;
		for(int i = 0; i < points.length; ++i) {
			if((t = findTargetAt((int)points[i].x, (int)points[i].y)) != null) {
				return t;
			}
		}

		return null;
	}

	// Like findFirstHit, but decoration tiles do not stop the search
	public final Tile findHitAlongPath(Vector2[] points) {
		Tile t;
		for(int i = 0; i < points.length; ++i) {
			int x = (int)points[i].x;
			int y = (int)points[i].y;
			int k;

			for(k = 0; k < activeObjects.size(); ++k) {
				GameObject o;
				if((o = (GameObject)activeObjects.get(k)).collisionHandler != null && o.state != 273 && !MathUtil.contains(GamePlayScreen.tileMap.pickupTiles, o.state) && !MathUtil.contains(GamePlayScreen.tileMap.itemTiles, o.state) && o.state != 3 && o.state != 1500 && o.state != 150 && o.state != 25 && o.collisionHandler.left < x && o.collisionHandler.right > x && o.collisionHandler.top < y && o.collisionHandler.bottom > y) {
					(t = new Tile()).tileId = o.state;
					t.position.x = o.collisionHandler.left;
					t.position.y = o.collisionHandler.top;
					t.occupant = o;
					if(t != null) {
						return t;
					}
					break;
				}
			}
		}

		return null;
	}
}
