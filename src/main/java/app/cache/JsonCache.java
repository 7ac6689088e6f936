/*
 * Keeps one shared holder of recent JSON objects. getInstance creates it lazily with
 * double-checked locking on the volatile field, and add and getItems pass straight through to a
 * BoundedQueue built with 20.
 */
package app.cache;

import java.util.List;

import org.json.JSONObject;

import util.queue.BoundedQueue;

/**
 * JSON 对象缓存
 */
public class JsonCache {
    public volatile static JsonCache instance;
    public BoundedQueue<JSONObject> cache;
    public JsonCache(){
        cache = new BoundedQueue<>(20);

    }

    public static JsonCache getInstance(){
        if(instance == null){
            synchronized (JsonCache.class){
                if(instance == null){
                    instance = new JsonCache();
                }
            }
        }
        return instance;
    }

    public void add(JSONObject json){
       cache.add(json);
    }

    public List<JSONObject> getItems(){
        return cache.getItems();
    }


}
