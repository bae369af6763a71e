/*
 * Keeps an ordered queue of network requests backed by a Vector. add rejects null. first and getAt
 * return null when nothing is at that position. remove finds a request by requestId while holding
 * the shared AppLocks lock and drops only the first match.
 */
package com.ms.engage.model;

import app.network.Request2;
import com.ms.engage.model2.NetworkRequest;

import java.util.Vector;

public class PendingList {
    /**
     * Per-instance vector of queued requests.
     */
    private Vector<NetworkRequest> items;

    public PendingList() {
        items = new Vector<>();
    }

    public NetworkRequest first() {
        if (items.size() > 0) {
            return items.elementAt(0);
        } else {
            return null;
        }
    }

    /**
     * Only the upper bound is checked, so position must be non-negative or get throws.
     */
    public NetworkRequest getAt(int position) {
        if (position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    public boolean add(NetworkRequest request) {
        if (request != null) {
            items.add(request);
            return true;
        }
        return false;
    }

    public boolean remove(Object obj) {
        if (obj != null) {
            // obj must be a NetworkRequest, or the cast throws ClassCastException. Requests match
            // by equal requestId, not by object identity.
            Request2 cmd = (NetworkRequest) obj;
            synchronized (AppLocks.lock) {
                for (int i = 0; i < items.size(); i++) {
                    if (cmd.requestId == items.get(i).requestId) {
                        items.remove(i);
                        return true;
                    }

                }
            }
        }
        return false;
    }

    public <T> T[] toArray(T[] a) {
        // The argument is ignored, and a NetworkRequest array is always returned.
        return (T[]) items.toArray(new NetworkRequest[0]);
    }

    public int size() {
        return items.size();
    }

    public Object[] toArray() {
        return items.toArray();
    }
}
