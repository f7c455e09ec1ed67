// Stand-in for Nokia's com.nokia.mid.ui.DeviceControl (not in MicroEmulator): keeps the backlight level the game asks for.
package com.nokia.mid.ui;

public class DeviceControl {

    private static int lightLevel;

    public static void setLights(int num, int level) {
        lightLevel = level;
    }
}
