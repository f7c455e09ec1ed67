package game2;

import java.util.Vector;

/**
 * The timed overlays (FloatingEffect) ScrollCamera moves and drops when their time is up.
 */
final class EffectList {
	final Items items = new Items();

	static final class Items {
		private final Vector effects = new Vector();

		int size() {
			return effects.size();
		}

		Object get(int index) {
			return effects.elementAt(index);
		}

		void removeAt(int index) {
			effects.removeElementAt(index);
		}
	}
}
