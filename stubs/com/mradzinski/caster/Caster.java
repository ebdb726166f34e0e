// Stand-in for the Caster Chromecast library (a device this machine has not got): no cast device is
// ever connected, so the app's cast action finds none and does nothing.
package com.mradzinski.caster;

public class Caster {
    private final CasterPlayer player = new CasterPlayer();

    public boolean isConnected() {
        return false;
    }

    public CasterPlayer getPlayer() {
        return player;
    }
}
