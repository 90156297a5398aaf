/*
 * Converts between PlayItemBuilder and PlayItem lists by play type; converting back hands out each
 * item's own builder, so a round trip shares builders rather than copying them.
 */
package com.youku.player.manager.datasource;

import com.youku.player.entity.PlayItemBuilder;

import java.util.ArrayList;

public class PlayItemConverter {

    /**
     * A null input gives an empty list, and builders of an unknown type are skipped, so three
     * builders with one unknown type give two items and later positions shift down by one.
     */
    public static ArrayList<PlayItem> toPlayItems(ArrayList<PlayItemBuilder> builders){
        ArrayList<PlayItem> items = new ArrayList<PlayItem>();
        if (builders != null){
            for(PlayItemBuilder builder : builders){
                PlayItem playItem = createPlayItem(builder);
                if (playItem != null){
                    items.add(playItem);
                }
            }
        }
        return items;
    }

    public static ArrayList<PlayItemBuilder> toBuilders(ArrayList<PlayItem> items){
        ArrayList<PlayItemBuilder> builders = new ArrayList<PlayItemBuilder>() ;
        if (items != null){
            for(PlayItem item : items){
                builders.add(item.toBuilder());
            }
        }
        return builders;
    }

    public static PlayItemBuilder toBuilder(PlayItem item){
        return item == null ? null : item.toBuilder();
    }

    /**
     * Returns null for a null builder as well as for an unrecognised type.
     */
    public static PlayItem createPlayItem(PlayItemBuilder builder) {
        PlayItem item = null;

        if(builder != null){
            // Any other play type yields null.
            switch (builder.getPlayType()){
                case PlayItemBuilder.PLAY_TYPE_VOD:
                    item = new VodPlayItem(builder);
                    break;
                case PlayItemBuilder.PLAY_TYPE_LIVE:
                    item = new LivePlayItem(builder);
                    break ;
                case PlayItemBuilder.PLAY_TYPE_URI:
                    item = new UriPlayItem(builder);
                    break ;
            }
        }
        return item;
    }

}
