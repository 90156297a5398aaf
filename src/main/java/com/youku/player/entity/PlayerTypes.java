package com.youku.player.entity;

/**
 * The decoder type for each definition; 0 is the system decoder.
 */
public class PlayerTypes {
    public int flvhd;
    public int hd;
    public int hd2;
    public int hd3;
    public int h265;

    /**
     * Every definition uses the given type.
     */
    public PlayerTypes(int type) {
        flvhd = type;
        hd = type;
        hd2 = type;
        hd3 = type;
        h265 = type;
    }

    @Override
    public String toString() {
        return "PlayerTypes{flvhd=" + flvhd + ", hd=" + hd + ", hd2=" + hd2 + ", hd3=" + hd3 + ", h265=" + h265 + "}";
    }
}
