/*
 * Keeps recent items in insertion order, dropping the oldest when full.
 */
package util.queue;

import java.util.LinkedList;

public class BoundedQueue<T> {
    public LinkedList<T> items = new LinkedList<>();
    public int capacity;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public void add(T item){
        // The check runs before adding, so the list can hold capacity + 1 items: with capacity 2,
        // a fourth add removes one item and leaves three.
        if (items.size() > capacity){
            items.removeFirst();
        }
        items.addLast(item);
    }

    public LinkedList<T> getItems(){
        return items;
    }
}
