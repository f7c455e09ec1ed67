package harness;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * A phone for the tests: MicroEmulator in a class loader of its own, running the real MIDlet from target/classes
 * through MicroEmulator's MIDlet class loader, as a run does. The device stand-ins of stubs/ are on its class path
 * only when asked for.
 */
public final class Phone {

    /**
     * classes/ is taken as a sibling of the test classes' directory, and device/ as a sibling of
     * their parent.
     */
    private static final File TEST_CLASSES = new File(Phone.class.getProtectionDomain().getCodeSource().getLocation().getPath());
    private static final File CLASSES = new File(TEST_CLASSES.getParentFile(), "classes");
    private static final File DEVICES = new File(TEST_CLASSES.getParentFile().getParentFile(), "device");

    /**
     * Shared by every test until the stubs choice changes. Bridge's static state (the MIDlet, the
     * record store) lives in the Bridge class this loader defines.
     */
    private static ClassLoader emulator;
    private static boolean emulatorHasStubs;
    private static String midletClass;
    private static String device;

    private Phone() {
    }

    /** Starts a MIDlet on a 240x320 touch screen, or on a keypad phone, with a fresh record store. */
    public static void start(String midlet, boolean touch, boolean stubs) {
        // A new loader defines a new Bridge, which holds no kept record store.
        if (emulator == null || emulatorHasStubs != stubs) {
            emulator = new EmulatorLoader(stubs);
            emulatorHasStubs = stubs;
        }
        midletClass = midlet;
        // null asks Bridge for the 240x320 touch screen; device/ is on the emulator loader's class
        // path.
        device = touch ? null : "keypad/device.xml";
        bridge("start", CLASSES.getPath(), midletClass, device, false);
    }

    /** Closes the MIDlet and starts it again on the same phone, keeping what it stored. */
    public static void restart() {
        stop();
        // true reuses the previous start's record store manager, and with it the records.
        bridge("start", CLASSES.getPath(), midletClass, device, true);
    }

    public static void stop() {
        if (emulator != null) {
            bridge("stop");
        }
    }

    public static void press(int x, int y) {
        bridge("pointer", "press", x, y);
    }

    public static void drag(int x, int y) {
        bridge("pointer", "drag", x, y);
    }

    public static void release(int x, int y) {
        bridge("pointer", "release", x, y);
    }

    public static void tap(int x, int y) {
        // The events are only queued; call settle() before looking at the result.
        press(x, y);
        release(x, y);
    }

    /**
     * Finger 0 is the screen's pointer (as press/drag/release(x, y)); the others only the multipoint touch stand-in
     * sees, when the stand-ins are on (MicroEmulator's screen has one pointer).
     */
    public static void press(int finger, int x, int y) {
        bridge("finger", finger, "press", x, y);
    }

    public static void drag(int finger, int x, int y) {
        bridge("finger", finger, "drag", x, y);
    }

    public static void release(int finger, int x, int y) {
        bridge("finger", finger, "release", x, y);
    }

    /** Presses and releases a key: UP, DOWN, LEFT, RIGHT, FIRE, SOFT1 (left), SOFT2 (right) or a digit. */
    public static void key(String key) {
        keyDown(key);
        keyUp(key);
    }

    public static void keyDown(String key) {
        bridge("key", key, true);
    }

    public static void keyUp(String key) {
        bridge("key", key, false);
    }

    /** What the phone shows (the canvas, an Alert, a Form...). */
    public static Object current() {
        return bridge("current");
    }

    @SuppressWarnings("unchecked")
    public static List<String> commands() {
        return (List<String>) bridge("commands");
    }

    public static void command(String label) {
        bridge("command", label);
    }

    @SuppressWarnings("unchecked")
    public static List<String> platformRequests() {
        return (List<String>) bridge("platformRequests");
    }

    public static boolean destroyed() {
        return (Boolean) bridge("destroyed");
    }

    /** A static field of a class of the running MIDlet. */
    public static Object get(String className, String field) {
        try {
            return read(gameClass(className), null, field);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field of an object of the running MIDlet. */
    public static Object get(Object target, String field) {
        try {
            return read(target.getClass(), target, field);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(String className, String field, Object value) {
        try {
            Field f = findField(gameClass(className), field);
            f.set(null, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a field of an object of the running MIDlet. */
    public static void set(Object target, String field, Object value) {
        try {
            findField(target.getClass(), field).set(target, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a static method of a class of the running MIDlet. */
    public static Object call(String className, String method, Object... args) {
        try {
            // Overloads are chosen by argument count, then by the first that accepts the
            // arguments.
            return invoke(gameClass(className), null, method, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a method of an object of the running MIDlet. */
    public static Object call(Object target, String method, Object... args) {
        try {
            return invoke(target.getClass(), target, method, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the events given so far (taps, keys) have reached the MIDlet. */
    public static void settle() {
        bridge("settle");
    }

    /** What the canvas on the phone draws now, as RGB pixels row by row (the canvas's width a row). */
    public static int[] screen() {
        // current() must be a Canvas; it is painted afresh into an image on this thread.
        Object canvas = current();
        int width = (Integer) call(canvas, "getWidth");
        int height = (Integer) call(canvas, "getHeight");
        // createImage(int, int) is the only two-argument overload, and argument count is what
        // invoke matches on.
        Object image = call("javax.microedition.lcdui.Image", "createImage", width, height);
        call(canvas, "paint", call(image, "getGraphics"));
        int[] pixels = new int[width * height];
        // Pixel (x, y) is at y * width + x, so on a screen 240 wide, (10, 2) is at 490.
        call(image, "getRGB", pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is dropped so tests compare plain 0xRRGGBB: 0xFF336699 becomes 0x336699.
            pixels[i] &= 0xFFFFFF;
        }
        return pixels;
    }

    public static String className(Object o) {
        return o == null ? null : o.getClass().getName();
    }

    /** Waits up to ten seconds for the condition. */
    public static boolean waitFor(Callable<Boolean> condition) {
        // Polls every 20 ms. An exception counts as not yet, and timing out returns false rather
        // than throwing.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
            } catch (Exception e) {
                // not yet
            }
            sleep(20);
        }
        return false;
    }

    /** Starts the stand-in server of stubs/ with this reply and makes it the phone's HTTP proxy. */
    public static StandInServer proxyServer(String reply) throws IOException {
        StandInServer server = new StandInServer(0, reply);
        server.start();
        // These properties are JVM-wide, and nothing here clears them after the test.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Class<?> gameClass(String name) throws ClassNotFoundException {
        // The MIDlet's own loader gives the classes it runs. Before start the MIDlet is null and
        // this fails.
        Object midlet = bridge("midlet");
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    private static Object read(Class<?> type, Object target, String field) throws Exception {
        return findField(type, field).get(target);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        // Walks up the superclasses, so inherited private fields are found; a subclass's field
        // hides a same-named one above it.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    private static Object invoke(Class<?> type, Object target, String name, Object[] args) throws Exception {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // getDeclaredMethods has no fixed order, so if two same-count overloads both
                // accept the arguments, which one runs is not fixed.
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    try {
                        // A rejected argument list throws IllegalArgumentException and the search
                        // goes on; what the method itself throws arrives as
                        // InvocationTargetException.
                        return m.invoke(target, args);
                    } catch (IllegalArgumentException e) {
                        // another overload
                    }
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static Object bridge(String method, Object... args) {
        try {
            // Bridge needs the emulator loader to see MicroEmulator. Before the first start() that
            // loader is null and this fails.
            Class<?> bridge = Class.forName("harness.inside.Bridge", true, emulator);
            return invoke(bridge, null, method, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * MicroEmulator's jar, the bridge and the device files of device/, over the JDK only. The device stand-ins of
     * stubs/ (compiled with the tests) are seen only when asked for; the M3G types, which nothing probes for, always
     * are, so that reflection over Game's fields works.
     */
    private static final class EmulatorLoader extends URLClassLoader {
        private final boolean stubs;

        EmulatorLoader(boolean stubs) {
            // With the platform loader as parent, the test class path stays out of the emulator's
            // sight.
            super(urls(), ClassLoader.getPlatformClassLoader());
            this.stubs = stubs;
        }

        private static URL[] urls() {
            try {
                return new URL[] {new File(System.getProperty("microemulator.jar")).toURI().toURL(), TEST_CLASSES.toURI().toURL(),
                        DEVICES.toURI().toURL()};
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private boolean isStub(String path) {
            return path.startsWith("com/nokia/") || path.startsWith("javax/microedition/sensor/")
                    || path.startsWith("javax/microedition/m3g/");
        }

        /** Of the test classes, only the bridge and (when asked for) the stand-ins are seen. */
        @Override
        public URL findResource(String name) {
            URL url = super.findResource(name);
            if (url != null && url.toString().startsWith(TEST_CLASSES.toURI().toString())
                    && !name.startsWith("harness/inside/") && !name.startsWith("javax/microedition/m3g/")
                    && !(stubs && isStub(name))) {
                return null;
            }
            return url;
        }

        @Override
        protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            Class<?> c = findLoadedClass(name);
            if (c != null) {
                return c;
            }
            String path = name.replace('.', '/') + ".class";
            if (isStub(path) || name.startsWith("harness.inside.")) {
                if (findResource(path) == null) {
                    throw new ClassNotFoundException(name);
                }
                return findClass(name);
            }
            try {
                return getParent().loadClass(name);
            } catch (ClassNotFoundException e) {
                // one of the emulator's own classes
            }
            if (findResource(path) == null) {
                throw new ClassNotFoundException(name);
            }
            return findClass(name);
        }
    }
}
