/*
 * Queues RequestWrapper requests in a Vector in arrival order: add appends, peek and first read
 * the head, and remove() takes it off. Requests are matched by their id in contains and
 * remove(Object). containsTransaction looks for a queued request whose SortableEntry tag points to
 * the same file path and URL. findReady scans from the head for the first request whose position
 * is -1.
 */
package com.ms.engage.model;

import android.util.Log;

import com.ms.engage.model2.BaseModel;
import com.ms.engage.model2.RequestWrapper;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.Vector;

public class ThreadModelQueue implements Queue<RequestWrapper> {
	public RequestWrapper current;
	public final Object lock = new Object();
	public Vector<RequestWrapper> items;

	public ThreadModelQueue() {
		current = null;
		items = new Vector<RequestWrapper>();
	}

	public void clearAllTransactions() {
		Log.d("ThreadModelQ", "clearAllTransaction() - BEGIN");

		items.clear();

		Log.d("ThreadModelQ", "clearAllTransaction() - END");

	}

	public boolean insertAt(int index, RequestWrapper data) {
		if (data != null) {
			// The index must be between 0 and size(). Otherwise Vector throws
			// ArrayIndexOutOfBoundsException. A null request is refused, and false is returned.
			items.add(index, data);
			return true;
		}
		return false;
	}

	@Override
	public boolean add(RequestWrapper request) {

		if (request != null) {
			items.add(request);

			return true;
		}
		return false;
	}

	// check if current transaction is duplicate or not
	public boolean containsTransaction(Object item) {
		if (item != null) {
			// The argument must be a FileItem, or the cast throws ClassCastException.
			FileItem model = (FileItem) item;
			for (int i = 0, n = items.size(); i < n; i++) {

				if ((items.get(i).getRequest().tag != null) && (items.get(i).getRequest().tag instanceof SortableEntry)) {
					FileItem owner = ((SortableEntry) items.get(i).getRequest().tag).owner;

					// Both fullPath and fullUrl must match. Requests whose tag is not a
					// SortableEntry are never counted.
					if ((model.fullPath.equals(owner.fullPath)) && (model.fullUrl.equals(owner.fullUrl))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean addAll(Collection<? extends RequestWrapper> another) {
		if (another != null) {
			items.addAll(another);

			return true;
		}

		return false;
	}

	public RequestWrapper first() {
		if ((items != null) && !items.isEmpty() && (items.get(0) != null)) {
			return items.get(0);
		}

		return null;
	}

	@Override
	public void clear() {
		items.clear();
	}

	// check if transaction is duplicate or not
	@Override
	public boolean contains(Object data) {
		if (data != null) {
			// Matches on id, not on object identity. A second wrapper with the same id counts as
			// contained.
			RequestWrapper inputData = (RequestWrapper) data;
			for (int i = 0, n = items.size(); i < n; i++) {
				RequestWrapper obj = items.get(i);
				if (inputData.id == obj.id) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return false;
	}

	public RequestWrapper findReady() {
		for (RequestWrapper data : items) {
			Log.d("", "queued data model: " + data.toString() + " , thread status: " + data.position);
			// Returns the first queued request with position -1, scanning from the head. It stays
			// in the queue.
			if (data.position == -1) {
				Log.d("", "return model: " + data.toString());
				return data;
			}
		}
		return null;
	}

	@Override
	public RequestWrapper element() {
		return null;
	}

	public RequestWrapper get(int index) {
		return (items != null) ? items.get(index) : null;
	}

	@Override
	public boolean isEmpty() {
		return this.items.isEmpty();
	}

	@Override
	public Iterator<RequestWrapper> iterator() {
		return this.items.iterator();
	}

	@Override
	public boolean offer(RequestWrapper data) {
		return false;
	}

	@Override
	public RequestWrapper peek() {
		if (items.size() > 0) {
			// Returns the head without removing it. null when empty.
			return items.elementAt(0);
		}
		return null;
	}

	@Override
	public RequestWrapper poll() {
		return null;
	}

	@Override
	public RequestWrapper remove() {
		if (items.size() > 0) {
			// Takes the head off. An empty queue gives null rather than an exception.
			return items.remove(0);
		}
		return null;
	}

	@Override
	public boolean remove(Object data) {
		if (data != null) {
			RequestWrapper inputData = (RequestWrapper) data;
			for (int i = 0, n = items.size(); i < n; i++) {
				RequestWrapper obj = items.get(i);
				// Removes only the first request with a matching id.
				if (inputData.id == obj.id) {
					items.remove(i);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return false;
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		return false;
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public Object[] toArray() {
		return items.toArray();
	}

	@Override
	public <S> S[] toArray(S[] array) {
		return items.toArray(array);
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
