/*
 * Holds three hit flags for a tile, plus a helper that opens HTTP connections.
 */
package app.game;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class NetUtil {

  public boolean hitTop;
  public boolean hitMid;
  public boolean hitBottom;

  public NetUtil(Tile tile) {
  }

  private NetUtil() {

  }

  public static HttpConnection openConnection(String url) throws IOException {

    if (StringUtil.isEmpty(url)) {
      throw new IllegalArgumentException("URL must not be empty.");
    }
    // A URL whose connection is not HTTP fails this cast with ClassCastException.
    return (HttpConnection) Connector.open(url);
  }

}
