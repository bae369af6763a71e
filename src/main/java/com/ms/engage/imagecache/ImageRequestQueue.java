/*
 * Wraps a Vector of image requests behind the Queue interface, with index 0 as the head. The
 * loader reads the head with peek and drops it with remove().
 */
package com.ms.engage.imagecache;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.Vector;

public class ImageRequestQueue implements Queue {

    /**
     * Each Vector method locks on its own, so a peek followed by a remove is not atomic as a pair.
     * The loader groups those calls under its own lock.
     */
    Vector<ImageRequest> requests = new Vector<>();

    @Override
    public boolean add(Object object) {
        // The cast throws ClassCastException for anything that is not an ImageRequest, so this
        // method adds nothing else to the vector.
        return requests.add((ImageRequest) object);
    }

    @Override
    public boolean addAll(Collection collection) {
        return requests.addAll(collection);
    }

    @Override
    public void clear() {
        requests.clear();

    }

    @Override
    public boolean contains(Object object) {
        return requests.contains(object);
    }

    @Override
    public boolean containsAll(Collection collection) {
        return requests.containsAll(collection);
    }

    @Override
    public Object element() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return requests.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return null;
    }

    @Override
    public boolean offer(Object object) {
        return false;
    }

    @Override
    public Object peek() {
        // Returns null on an empty queue instead of throwing, so the worker loop can read null as
        // nothing left to load.
        if (null!= requests && requests.size() > 0)
            return requests.get(0);
        else
            return null;
    }

    @Override
    public Object poll() {
        return null;
    }

    @Override
    public Object remove() {
        // Removes and returns the head, or null when empty. The loader calls this once per
        // finished or dropped request to discard the head it was working on.
        if (null!= requests && requests.size() > 0)
            return requests.remove(0);
        else
            return null;
    }

    @Override
    public boolean remove(Object object) {
        return requests.remove(object);
    }

    @Override
    public boolean removeAll(Collection collection) {
        return requests.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        return false;
    }

    @Override
    public int size() {
        return requests.size();
    }

    @Override
    public Object[] toArray() {
        return  requests.toArray();
    }

    @Override
    public Object[] toArray(Object[] contents) {
        return  requests.toArray(contents);
    }

}
