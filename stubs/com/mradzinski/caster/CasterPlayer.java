// Stand-in for Caster's remote player (see Caster): keeps the last media it was asked to play.
package com.mradzinski.caster;

public class CasterPlayer {
    MediaData media;

    public void loadMediaAndPlay(MediaData media) {
        this.media = media;
    }
}
