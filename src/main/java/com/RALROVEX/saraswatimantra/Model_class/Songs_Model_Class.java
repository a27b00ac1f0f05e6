package com.RALROVEX.saraswatimantra.Model_class;

/**
 * One saved playlist entry: the song's name as DataHelper stores it.
 */
public class Songs_Model_Class {
    /**
     * Null until setSong_name is called; the getter returns it unchanged.
     */
    String song_name;

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }
}
