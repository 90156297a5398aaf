package com.youku.player.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The streams of a PlayInfo. Stream type 0 is a network stream, 1 and 2 are playlist files
 * written for the native decoder; file type 5 is a plain file.
 */
public class StreamList extends ArrayList<StreamList.Stream> {
    private static final long serialVersionUID = 1L;

    public void addStream(String uri, int type, int quality, int fileType) {
        add(new Stream(uri, type, quality, fileType));
    }

    /**
     * Orders the streams from the highest quality to the lowest, keeping the order of equal ones.
     */
    public void prepare() {
        Collections.sort(this, new Comparator<Stream>() {
            @Override
            public int compare(Stream a, Stream b) {
                return b.quality - a.quality;
            }
        });
    }

    /**
     * The stream that the system decoder plays for the quality: that quality, else the nearest
     * lower one, else the lowest above it; null when it can play none.
     */
    public Stream getSystemStream(int quality) {
        Stream found = null;
        for (Stream stream : this) {
            if (stream.isSystemPlayable()) {
                if (stream.quality <= quality) {
                    return stream;
                }
                found = stream;
            }
        }
        return found;
    }

    /**
     * The qualities the system decoder can play, from the lowest to the highest.
     */
    public ArrayList<Integer> getSystemQualities() {
        ArrayList<Integer> qualities = new ArrayList<Integer>();
        for (Stream stream : this) {
            if (stream.isSystemPlayable() && !qualities.contains(stream.quality)) {
                qualities.add(0, stream.quality);
            }
        }
        return qualities;
    }

    public static class Stream {
        public final String uri;
        public final int type;
        public final int quality;
        public final int fileType;

        public Stream(String uri, int type, int quality, int fileType) {
            this.uri = uri;
            this.type = type;
            this.quality = quality;
            this.fileType = fileType;
        }

        public boolean isSystemPlayable() {
            return type == 0 || fileType == 5;
        }
    }
}
