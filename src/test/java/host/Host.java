package host;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.log.Logger;
import org.microemu.log.LoggingEvent;

/**
 * Starts a MIDlet of the suite on MicroEmulator without a window, as the host starts it, and
 * drives it through the display: keys, touches and the platform's pause, resume and destroy.
 * The MIDlet's classes come from the host's own class loader, so their fields are read by name.
 */
public final class Host {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** Device options for each layout. */
    public static final String[] LARGE = {"--device", "org/microemu/device/large/device.xml"};
    public static final String[] LANDSCAPE = {"--resizableDevice", "320", "240"};
    public static final String[] TALL = {"--resizableDevice", "360", "640"};

    /** Exceptions the MIDlet let out, through the host's log, a thread of its own or a paint. */
    private static final List<Throwable> ERRORS = new ArrayList<Throwable>();

    private static final PrintStream ERR = System.err;

    static {
        Logger.removeAllAppenders();
        Logger.addAppender(event -> {
            if (event.getLevel() >= LoggingEvent.ERROR) {
                System.out.println("host: " + event.getMessage());
            }
            if (event.getThrowable() != null) {
                record(event.getThrowable());
            }
        });
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> record(e));
        // the host catches what a paint throws and only prints it, which hands the exception here
        System.setErr(new PrintStream(ERR, true) {
            @Override
            public void println(Object x) {
                super.println(x);
                if (x instanceof Throwable) {
                    keep((Throwable) x);
                }
            }
        });
    }

    private static void record(Throwable e) {
        e.printStackTrace(ERR);
        keep(e);
    }

    private static synchronized void keep(Throwable e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().startsWith("org.microemu.app.launcher.")) {
                return; // the host's own launcher, started when a MIDlet ends, has no window here
            }
        }
        ERRORS.add(e);
    }

    private Host() {
    }

    /** Fails with the first exception the MIDlet let out since it started. */
    public static synchronized void assertNoErrors() {
        if (!ERRORS.isEmpty()) {
            throw new AssertionError("the MIDlet threw " + ERRORS.get(0), ERRORS.get(0));
        }
    }

    /** Checks that nothing was thrown, then ends the MIDlet. */
    public static void stop() throws Exception {
        assertNoErrors();
        if (midlet() != null) {
            midlet().destroyApp(true);
        }
    }

    /** Starts the MIDlet and waits until it shows a canvas of the given class. */
    public static Object start(String midlet, String[] device, String canvasClass) {
        String[] args = new String[device.length + 1];
        System.arraycopy(device, 0, args, 0, device.length);
        args[device.length] = midlet;
        synchronized (Host.class) {
            ERRORS.clear();
        }
        Headless.main(args);
        return awaitCanvas(canvasClass);
    }

    /** Ends the running MIDlet and starts it again with the same record stores. */
    public static Object restart(String canvasClass) throws Exception {
        Object old = display().getCurrent();
        MIDletBridge.getMIDletAccess().destroyApp(true);
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        long end = System.currentTimeMillis() + 10000;
        while (display() == null || display().getCurrent() == old) {
            check(end, "no new canvas");
        }
        return awaitCanvas(canvasClass);
    }

    public static Object awaitCanvas(String canvasClass) {
        long end = System.currentTimeMillis() + 10000;
        for (;;) {
            DisplayAccess d = display();
            Displayable current = d == null ? null : d.getCurrent();
            if (current != null && current.getClass().getName().equals(canvasClass)) {
                return current;
            }
            check(end, "no " + canvasClass + " on the display");
        }
    }

    public static MIDletAccess midlet() {
        return MIDletBridge.getMIDletAccess();
    }

    public static DisplayAccess display() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null ? null : access.getDisplayAccess();
    }

    public static void key(int code) throws Exception {
        press(code);
        release(code);
    }

    public static void press(int code) throws Exception {
        display().keyPressed(code);
        sync();
    }

    public static void release(int code) throws Exception {
        display().keyReleased(code);
        sync();
    }

    public static void tap(int x, int y) throws Exception {
        Object midlet = current();
        touch(x, y);
        if (current() == midlet) {
            display().pointerReleased(x, y);
            sync();
        }
    }

    public static void touch(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        sync();
    }

    /** Waits until the host has handed the MIDlet every event sent so far, or it has ended. */
    public static void sync() throws Exception {
        Object midlet = current();
        DisplayAccess display = display();
        if (display == null) {
            return; // the MIDlet has ended
        }
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        display.getDisplay().callSerially(done::countDown);
        await("the host to hand on the events", 5000, () -> done.getCount() == 0 || current() != midlet);
    }

    /** Waits up to the given time for the condition, failing when it never holds. */
    public static void await(String what, long millis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            check(end, what);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void pause(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    private static void check(long end, String what) {
        if (System.currentTimeMillis() > end) {
            throw new AssertionError("timed out: " + what);
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static Object get(Object target, String name) throws Exception {
        return field(target instanceof Class ? (Class) target : target.getClass(), name)
                .get(target instanceof Class ? null : target);
    }

    public static int getInt(Object target, String name) throws Exception {
        return ((Number) get(target, name)).intValue();
    }

    public static boolean getBool(Object target, String name) throws Exception {
        return ((Boolean) get(target, name)).booleanValue();
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target instanceof Class ? (Class) target : target.getClass(), name)
                .set(target instanceof Class ? null : target, value);
    }

    /** Sets a whole-number field, int or long. */
    public static void setNum(Object target, String name, long value) throws Exception {
        Field f = field(target.getClass(), name);
        if (f.getType() == long.class) {
            f.setLong(target, value);
        } else {
            f.setInt(target, (int) value);
        }
    }

    public static long getNum(Object target, String name) throws Exception {
        return ((Number) get(target, name)).longValue();
    }

    /** A class of the running MIDlet, from its own class loader. */
    public static Class type(Object canvas, String name) throws ClassNotFoundException {
        return Class.forName(name, true, canvas.getClass().getClassLoader());
    }

    private static Field field(Class type, String name) throws NoSuchFieldException {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls a method of the MIDlet's code by name (a static one when target is a Class). */
    public static Object call(Object target, String name, Object... args) throws Exception {
        Class type = target instanceof Class ? (Class) target : target.getClass();
        for (Class c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(target instanceof Class ? null : target, args);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof Error) {
                            throw (Error) e.getCause();
                        }
                        throw (Exception) e.getCause();
                    }
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The running MIDlet, to tell later whether it has ended. */
    public static Object current() {
        return MIDletBridge.getCurrentMIDlet();
    }

    /** Waits until the given MIDlet is no longer the running one. */
    public static void awaitEnded(Object midlet) throws Exception {
        await("the MIDlet to end", 5000, () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    /**
     * Writes record i (from 1) of a store of the running suite. The host hands every opener the
     * same store and closes it for all at the first close, so it is left open for the MIDlet.
     */
    public static void write(String store, int id, byte[] data) throws Exception {
        RecordStore.openRecordStore(store, true).setRecord(id, data, 0, data.length);
    }

    /** A TopFiveScore record: the score and a name. */
    public static byte[] scoreRecord(int score, String name) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.writeInt(score);
        out.writeUTF(name);
        return bytes.toByteArray();
    }

    /** The score of each TopFiveScore record, in record order. */
    public static int[] storedTopFive() throws Exception {
        int[] scores = new int[5];
        for (int i = 0; i < 5; i++) {
            scores[i] = new java.io.DataInputStream(new java.io.ByteArrayInputStream(record("TopFiveScore", i + 1))).readInt();
        }
        return scores;
    }

    /** Reads record i (from 1) of a store of the running suite, leaving it open as write does. */
    public static byte[] record(String store, int id) throws Exception {
        return RecordStore.openRecordStore(store, true).getRecord(id);
    }
}
