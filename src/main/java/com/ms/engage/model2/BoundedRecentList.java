/*
 * Keeps a most-recent-first LinkedList: add and addAll put each element at the front, moving an
 * equal element there rather than duplicating it, and trim the tail to maxSize.
 */
package com.ms.engage.model2;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

public final class BoundedRecentList<E> extends LinkedList<E> {
    private final int maxSize;

    public BoundedRecentList(int maxSize) {
        this.maxSize = maxSize;
    }

    public int baseSize() {
        return super.size();
    }

    // Moves the element to the front, dropping the last one when the list is full and lacks it
    public boolean add(E e) {
        if (size() >= this.maxSize && !contains(e)) {
            remove(size() - 1);
        }
        if (contains(e)) {
            remove(e);
        }
        // With maxSize 3 and [c, b, a], adding d drops a and gives [d, c, b]; adding b then gives
        // [b, d, c].
        add(0, e);
        return true;
    }

    public Object removeRaw(int i) {
        return super.remove(i);
    }

    public boolean addAll(Collection<? extends E> collection) {
        Intrinsics.checkParameterIsNotNull(collection, "elements");
        Iterator<? extends E> it = collection.iterator();
        while (it.hasNext()) {
            // Each element goes through add, so the collection's last element ends up first.
            add(it.next());
        }
        return true;
    }

    public void addFirst(E e) {
        if (size() == this.maxSize) {
            removeFirst();
        }
        super.addFirst(e);
    }

    public void addLast(E e) {
        // Appends through LinkedList.add, so neither the size bound nor the duplicate check
        // applies here.
        super.add(e);
    }

    @SuppressWarnings("unchecked")
    public final E remove(int i) {
        return (E) removeRaw(i);
    }

    public final int size() {
        return baseSize();
    }
}
