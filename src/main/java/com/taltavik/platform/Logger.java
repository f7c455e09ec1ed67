package com.taltavik.platform;

/**
 * Custom J2ME Logger implementation
 */
public final class Logger {

    /**
     * Prints the given text to the Standard output stream
     * @param text
     */
    public static void log(String text) {

        // Output goes to standard output, so where it appears depends on the device or emulator.
        System.out.println(text);

    }
}
