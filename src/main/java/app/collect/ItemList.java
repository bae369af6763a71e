package app.collect;

import app.chat.Record;

import java.util.Vector;

/** Vector of records that are matched by their key. */
public class ItemList<T>  extends Vector<T> {
    /**
     * Returns the first record whose key equals target, or null. Every element must be a Record,
     * or the cast throws.
     */
    public Object find(Object target){
        Record rec;
        for (int i = 0; i<size(); i++){
            rec = (Record)get(i);
            if (rec.key.equals(target)) { return rec;}
        }
        return null;
    }
    /** The same lookup as find, under the name callers use. */
    public Object findById(Object id){
        return find(id);
    }
    public Object findByKey(Object key){
        return find(key);
    }
    /** Whether a record with this key is in the list. */
    public boolean containsKey(Object key){
        return find(key) != null;
    }
    /**
     * Puts the record in the place of the one with the same key, or at the end; returns the one it
     * replaced, or null.
     */
    public T put(String key, T value){
        for (int i = 0; i < size(); i++){
            if (((Record)get(i)).key.equals(key)) { return set(i, value);}
        }
        add(value);
        return null;
    }
    /**
     * Matches by key only, so target must be a Record. A different record with an equal key counts
     * as present.
     */
    public boolean contains(Object target) {
        Record targetRec = (Record)target;
        Record rec;
        for (int i = 0; i<size(); i++){
            rec = (Record)get(i);
            if (rec.key.equals(targetRec.key)) { return true;}
        }
        return false;
    }
    @Override
    public boolean remove(Object urlKey) {
        Record rec;
        for (int i = 0; i<size(); i++){
            if (i < size()) rec = (Record)get(i); else break;
            if (rec.key.equals(urlKey)) { return super.remove(rec);}
        }
        return false;
    }
}
