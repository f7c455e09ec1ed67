// Stand-in for Nokia's com.nokia.mid.ui.multipointtouch.MultipointTouchListener (not in MicroEmulator).
package com.nokia.mid.ui.multipointtouch;

public interface MultipointTouchListener {

    void pointersChanged(int[] pointerIds);
}
