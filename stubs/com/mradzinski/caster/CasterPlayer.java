// Stand-in for Caster's remote player (see Caster): keeps the last media it was asked to play.
package com.mradzinski.caster;

public class CasterPlayer {
    e_2 media;

    /** loadMediaAndPlay */
    public void e(e_2 media) {
        this.media = media;
    }
}
