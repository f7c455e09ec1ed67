/*
 * Static helpers for arrays, strings and numbers, plus sine, cosine and tangent tables built once
 * when the class loads.
 */
package app.game;

import com.taltavik.platform.ElementList;

public final class MathUtil {

   private static float[] sinTable;

   private static float[] cosTable;

   private static float[] tanTable;

   static {
      // The tables are indexed by whole degree from 0 to 90 inclusive, hence 91 entries.
      sinTable = new float[91];
      cosTable = new float[91];
      tanTable = new float[91];

      int angle = 0;
      while (angle <= 90) {
         sinTable[angle] = (float) Math.sin(3.141592653589793 * (double) angle / 180.0D);
         cosTable[angle] = (float) Math.cos(3.141592653589793 * (double) angle / 180.0D);
         tanTable[angle] = (float) Math.tan(3.141592653589793 * (double) angle / 180.0D);
         angle++;
      }
   }

   public static boolean contains(int[] array, int value) {
      int i = 0;
      while (i < array.length) {
         if (array[i] == value) {
            return true;
         }
         i++;
      }
      return false;
   }

   public static float lerp(float a, float b, float t) {
      return a + t * (b - a);
   }

   /**
    * Splits at every occurrence and keeps empty pieces: "a,,b" split on "," gives a, an empty
    * string and b, and a trailing delimiter adds a trailing empty string.
    */
   public static String[] split(String str, String delimiter) {
      ElementList parts = new ElementList();
      int index;
      while ((index = str.indexOf(delimiter)) != -1) {
         parts.add(str.substring(0, index));
         str = str.substring(index + delimiter.length());
      }
      parts.add(str);

      String[] array = new String[parts.size()];
      int i = 0;
      while (i < parts.size()) {
         array[i] = (String) parts.get(i);
         i++;
      }
      return array;
   }

   public static int manhattanDistance(Vector2 a, Vector2 b) {
      // The sum is truncated toward zero, so differences of 1.5 and 1.6 give 3.
      return (int) (Math.abs(a.x - b.x) + Math.abs(a.y - b.y));
   }

   public static int absDiff(float a, float b) {
      return (int) Math.abs(a - b);
   }

   public static float moveTowards(float current, float target, float speed) {
      if (current == target) {
         return current;
      }

      int dir = 1;
      if (target < current) {
         dir = -1;
      }

      // always steps by 32 units; the speed argument is not used
      float next = current + 32.0F * dir;
      // Clamps to target so the step never overshoots: moving from 0 toward 50 returns 32, and the
      // next call from 32 returns 50.
      if (dir == 1 && next >= target) {
         next = target;
      } else if (dir == -1 && next <= target) {
         next = target;
      }
      return next;
   }

   public static float clamp(float value, float min, float max) {
      // min is checked first, so a value at or below min returns min even when min is larger than
      // max.
      if (value <= min) {
         return min;
      }
      if (value >= max) {
         return max;
      }
      return value;
   }
}
