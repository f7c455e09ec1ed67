// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Graphics3D (not in MicroEmulator): the games only declare fields of this type.
package javax.microedition.m3g;

public class Graphics3D {
}
