/*
 * Draws a background bitmap at the top-left, adding a second copy to the right when it is narrower
 * than the screen. It also offers a static URL encoder. The encoder keeps ASCII letters, digits
 * and . - * _, writes spaces as %20 and turns every other byte into an uppercase hex escape, using
 * hexEscape for each byte.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

public class ScrollingBackground {
	public int imageWidth;
	public int scrollOffset;
	public Bitmap image;

	/**
	 * If enc is unsupported, the platform default charset is used. For example, "a b&é" in UTF-8
	 * becomes "a%20b%26%C3%A9".
	 */
	public static String urlEncode(String input, String enc) {
		if (input == null) {
			throw new IllegalArgumentException("String must not be null");
		}
		if (enc == null) {
			enc = "UTF-8";
		}

		ByteArrayInputStream in = null;
		try {
			in = new ByteArrayInputStream(input.getBytes(enc));
		}
		catch (UnsupportedEncodingException ex) {
			in = new ByteArrayInputStream(input.getBytes());
		}
		int b = in.read();
		StringBuffer out = new StringBuffer();

		while (b >= 0) {
			// letters, digits and . - * _ are kept as they are
			if (b >= 97 && b <= 122 || b >= 65 && b <= 90 || b >= 48 && b <= 57 || b == 46 || b == 45 || b == 42 || b == 95) {
				out.append((char) b);
			} else if (b == 32) {
				out.append("%20");
			}
			else if (b < 128) {
				out.append(hexEscape(b));
			}
			// two-byte sequence
			else if (b < 224) {
				out.append(hexEscape(b));
				out.append(hexEscape(in.read()));
			}
			// three-byte sequence
			else if (b < 240) {
				out.append(hexEscape(b));
				out.append(hexEscape(in.read()));
				out.append(hexEscape(in.read()));
			}
			// four-byte sequence
			else {
				out.append(hexEscape(b));
				out.append(hexEscape(in.read()));
				out.append(hexEscape(in.read()));
				out.append(hexEscape(in.read()));
			}

			b = in.read();
		}
		return out.toString();
	}

	private static String hexEscape(int i) {
		StringBuffer out = new StringBuffer(9);
		// Values under 16 get a leading zero; for example, 10 becomes "%0A" and 255 becomes "%FF".
		if (i < 16) {
			out.append("%0");
		}
		else {
			out.append("%");
		}
		out.append(Integer.toHexString(i).toUpperCase());
		return out.toString();
	}

	private ScrollingBackground() {
	}

	public ScrollingBackground(String resourcePath) {
		this.image = new Bitmap(resourcePath);
		this.imageWidth = this.image.getWidth();
		this.image.getHeight();
		this.scrollOffset = 0;
	}

	public void render(Graphics g) {
		// A zero or negative width only resets scrollOffset, then falls through to a single draw
		// at the origin.
		if (this.imageWidth <= 0) {
			this.scrollOffset = 0;
		} else if (this.imageWidth < GameManager.screenWidth) {
			// image narrower than the screen: draw it twice side by side
			Bitmap.drawBitmap(g, this.image, 0, 0);

			// The second copy starts at x = imageWidth; for example, at 200 for an image 200
			// pixels wide.
			Bitmap.drawBitmap(g, this.image, this.imageWidth, 0);
			return;
		}
		Bitmap.drawBitmap(g, this.image, 0, 0);
	}
}
