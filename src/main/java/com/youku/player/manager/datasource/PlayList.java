/*
 * An ArrayList that also tracks a play cursor, paging state and a total count for a play list.
 * playOrder is the cursor; next, previous and current move it, and the overridden get also moves
 * it to any index that holds a non-null element. playOrderType 0 walks the list forward, and any
 * other value walks it backward.
 */
package com.youku.player.manager.datasource;

import java.util.ArrayList;

public class PlayList<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;
    private static final int INITIAL_INDEX = 0;
    private int playOrder = INITIAL_INDEX;
    private int currentPage;
    private int totalCount;
    private int pageSize;
    private int playOrderType;

    @Override
    public T get(int location) {
        T item = super.get(location);
        if (item != null) {
            playOrder = location;
        }
        return item;
    }


    public boolean hasMore() {
        // An empty list always reports more, and getTotal is never below size: 15 items with total
        // 40 give true, while with total 10 getTotal becomes 15 and gives false.
        return size() == 0 || size() < getTotal();
    }

    public int getDisplayIndex() {
        // With type 0 the display index counts from the end: size 5 and playOrder 1 give 3;
        // otherwise it equals playOrder.
        return playOrderType == 0 ? size() - 1 - playOrder : playOrder;
    }

    public boolean hasNext() {
        int index = nextIndex();
        return index >= 0 && index < size();
    }

    public boolean hasPrevious() {
        int index = previousIndex();
        return index >= 0 && index < size();
    }

    public T current() {
        // A negative cursor such as -1 becomes 0 before the range check, so only an empty list
        // returns null here.
        int index = Math.max(INITIAL_INDEX, playOrder);
        T item = null;
        if (index >= 0 && index < size()) {
            playOrder = index;
            item = get(index);
        }
        return item;

    }

    @Override
    public void clear() {
        currentPage = 0;
        setPlayOrder(INITIAL_INDEX);
        setTotal(0);
        super.clear();
    }

    public T previous() {
        int index = previousIndex();
        T item = null;
        if (index >= 0 && index < size()) {
            playOrder = index;
            item = get(index);
        }
        return item;
    }


    public int previousIndex() {
        return playOrderType == 0 ? playOrder - 1 : playOrder + 1;
    }

    public int nextIndex() {
        return playOrderType == 0 ? playOrder + 1 : playOrder - 1;
    }

    public T next() {
        int index = nextIndex();
        T item = null;
        // An index out of range returns null and leaves the cursor where it was.
        if (index >= 0 && index < size()) {
            playOrder = index;
            item = get(index);
        }
        return item;
    }


    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return Math.max(size(), totalCount);
    }

    public void setTotal(int total) {
        totalCount = total;
    }

    public int getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }

    public int getPlayOrderType() {
        return playOrderType;
    }

    public void setPlayOrderType(int type) {
        this.playOrderType = type;
    }

}
