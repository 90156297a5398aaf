/*
 * Tests the cursor and total of PlayList, and how PlayItemConverter maps between builders and play
 * items in both directions.
 */
package com.youku.player.manager.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.VideoSourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayListTest {

    @Test
    public void cursorStepsByOrderType() {
        PlayList<String> list = new PlayList<>();
        list.addAll(Arrays.asList("a", "b", "c"));
        // A total of 5 is more than the three items held, so hasMore reads true further on.
        list.setTotal(5);
        assertEquals("a", list.current());
        assertEquals("b", list.next());
        assertEquals("c", list.next());
        // Under order type 0, next past c gives null and the cursor stays on c.
        assertNull(list.next());
        assertEquals("c", list.current());
        assertEquals(0, list.getDisplayIndex());
        // previous from c gives b, and the cursor is then on b.
        assertEquals("b", list.previous());
        assertTrue(list.hasMore());
        assertEquals(5, list.getTotal());
        // Under order type 1, next from b gives a and previous gives b back, the reverse of order
        // type 0. The display index then reads 1.
        list.setPlayOrderType(1);
        assertEquals("a", list.next());
        assertEquals("b", list.previous());
        assertEquals(1, list.getDisplayIndex());
        // A total of 0 makes hasMore false. clear empties the list and resets the total to 0.
        list.setTotal(0);
        assertFalse(list.hasMore());
        list.clear();
        assertNull(list.current());
        assertEquals(0, list.getTotal());
    }

    @Test
    public void converterMapsPlayTypesAndSkipsNull() {
        // The null builder is skipped, so four builders give three items. A plain id gives a VOD
        // item, an id with live gives a live item, and a URI with a net source type gives a URI
        // item.
        ArrayList<PlayItemBuilder> builders = new ArrayList<>(Arrays.asList(new PlayItemBuilder("v1"), null,
                new PlayItemBuilder("l1", "live"), new PlayItemBuilder("http://h/v", false, VideoSourceType.VIDEO_TYPE_NET)));
        ArrayList<PlayItem> items = PlayItemConverter.toPlayItems(builders);
        assertEquals(3, items.size());
        assertTrue(items.get(0) instanceof VodPlayItem);
        assertTrue(items.get(1) instanceof LivePlayItem);
        assertTrue(items.get(2) instanceof UriPlayItem);
        // Once the null is removed, toBuilders gives back builders equal to the non-null inputs,
        // in the same order.
        builders.remove(1);
        assertEquals(builders, PlayItemConverter.toBuilders(items));
    }
}
