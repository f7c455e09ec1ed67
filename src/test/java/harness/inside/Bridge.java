package harness.inside;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The emulator side of the test phone: loaded by the emulator's own class loader, it starts a MIDlet the way
 * MicroEmulator's headless launcher does, and hands events to its display.
 */
public final class Bridge implements EmulatorContext {

    /**
     * Static, so it lasts as long as Phone keeps this loader. Requests pile up across starts, and
     * the list handed out is this live one.
     */
    private static final List<String> platformRequests = new Vector<String>();
    private static RecordStoreManager store;
    private static MIDlet midlet;

    private final DisplayComponent displayComponent = new NoUiDisplayComponent();
    private final InputMethod inputMethod = new J2SEInputMethod();
    private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
    private final FontManager fontManager = new J2SEFontManager();

    /** Starts the MIDlet class from the given class path; device is null for a 240x320 touch screen. */
    public static void start(String classPath, String midletClass, String device, boolean keepStore) {
        Common common = new Common(new Bridge());
        // With --rms memory the records live only in the RecordStoreManager object, so keeping
        // that object is what keeps them.
        List<String> params = new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclasspath", classPath));
        params.addAll(device == null ? Arrays.asList("--resizableDevice", "240", "320") : Arrays.asList("--device", device));
        params.add(midletClass);
        common.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        // Must come before initMIDlet, so the MIDlet opens its record stores in the chosen
        // manager.
        if (keepStore && store != null) {
            common.setRecordStoreManager(store);
        } else {
            store = common.getRecordStoreManager();
        }
        common.initMIDlet(true);
        // Kept so destroyed() can tell when the emulator has moved on.
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    public static MIDlet midlet() {
        return midlet;
    }

    /** True once the MIDlet has left (the emulator then shows its launcher). */
    public static boolean destroyed() {
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    public static void stop() {
        try {
            // Destroys only a MIDlet that is still current. Errors are printed, not thrown, so
            // stop never fails a test.
            if (!destroyed()) {
                MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    public static void pointer(String what, int x, int y) {
        if (what.equals("press")) {
            display().pointerPressed(x, y);
        } else if (what.equals("drag")) {
            display().pointerDragged(x, y);
        } else {
            display().pointerReleased(x, y);
        }
        toStandIns(0, what, x, y);
    }

    /**
     * A finger of the touch screen: the first (0) is the screen's pointer; the others MicroEmulator's screen does not
     * have, so only the multipoint touch stand-in (when on the class path) sees them.
     */
    public static void finger(int id, String what, int x, int y) {
        if (id == 0) {
            pointer(what, x, y);
        } else {
            toStandIns(id, what, x, y);
        }
    }

    /**
     * With the device stand-ins of stubs/ on the class path the phone is a Nokia one: its touch screen also reports
     * each touch to their hardware side (multipoint touch: every pointer; gestures: the first pointer, on the
     * screen shown), on the event thread after the canvas's own pointer event. The stand-ins are the classes the
     * MIDlet's class loader gives it.
     */
    private static void toStandIns(final int id, String what, final int x, final int y) {
        final Class<?> touch;
        final Class<?> gestures;
        try {
            // Looked up through the MIDlet's loader to reach the static state its listeners use.
            // Without stubs these classes are absent and nothing more happens.
            touch = Class.forName("com.nokia.mid.ui.multipointtouch.MultipointTouch", true, midlet.getClass().getClassLoader());
            gestures = Class.forName("com.nokia.mid.ui.gestures.GestureRegistrationManager", true, midlet.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return;
        }
        // Press is 1, release 2, anything else (drag) 3, as MultipointTouch.pointerEvent takes
        // them.
        final int state = what.equals("press") ? 1 : what.equals("release") ? 2 : 3;
        // Taken now, so the gesture goes to the screen of this touch.
        final Displayable shown = current();
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                try {
                    touch.getMethod("pointerEvent", int.class, int.class, int.class, int.class).invoke(null, id, state, x, y);
                    if (id == 0) {
                        gestures.getMethod("pointerEvent", Object.class, int.class, int.class, int.class).invoke(null, shown, state, x, y);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Returns once the events handed to the phone so far have been delivered: they queue on the display's thread. */
    public static void settle() throws InterruptedException {
        // A runnable queued behind the events runs only after them. The wait stops after 10 s
        // without telling, since await's result is ignored.
        final java.util.concurrent.CountDownLatch delivered = new java.util.concurrent.CountDownLatch(1);
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                delivered.countDown();
            }
        });
        delivered.await(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** A key: UP, DOWN, LEFT, RIGHT, FIRE, SOFT1 (left soft key), SOFT2 (right soft key) or a digit. */
    public static void key(String key, boolean press) {
        String[] names = {"UP", "DOWN", "LEFT", "RIGHT", "FIRE", "SOFT1", "SOFT2"};
        // A single character is its own code ("5" is 53). The names give -1 to -7 (UP -1 ... SOFT2
        // -7), and any other name gives 0.
        int code = key.length() == 1 ? key.charAt(0) : 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(key)) {
                code = -1 - i;
            }
        }
        if (press) {
            display().keyPressed(code);
        } else {
            display().keyReleased(code);
        }
    }

    /** The labels of the commands on the current screen (an Alert, Form or the canvas). */
    public static List<String> commands() throws Exception {
        List<String> labels = new ArrayList<String>();
        for (Object c : commandList()) {
            labels.add(((Command) c).getLabel());
        }
        return labels;
    }

    /** Chooses the command with this label on the current screen, as its soft key would. */
    public static void command(String label) throws Exception {
        for (Object c : commandList()) {
            // The first command with this label wins.
            if (((Command) c).getLabel().equals(label)) {
                display().commandAction((Command) c, current());
                return;
            }
        }
        throw new IllegalStateException("no command " + label + " on " + current());
    }

    private static Vector commandList() throws Exception {
        // Displayable's getCommands, called by reflection with access forced; it returns a Vector
        // of Command.
        java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (Vector) m.invoke(current());
    }

    public static List<String> platformRequests() {
        return platformRequests;
    }

    public DisplayComponent getDisplayComponent() {
        return displayComponent;
    }

    public InputMethod getDeviceInputMethod() {
        return inputMethod;
    }

    public DeviceDisplay getDeviceDisplay() {
        return deviceDisplay;
    }

    public FontManager getDeviceFontManager() {
        return fontManager;
    }

    public InputStream getResourceAsStream(String name) {
        return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
    }

    public boolean platformRequest(String url) {
        // Only recorded; false tells the MIDlet it need not exit first.
        platformRequests.add(url);
        return false;
    }
}
