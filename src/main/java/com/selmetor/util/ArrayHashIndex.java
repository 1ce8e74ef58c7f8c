package com.selmetor.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类似hashmap(但数据为对象包装模式)，维护key到对象的映射,同时array支持索引访问方式
 */

public class ArrayHashIndex implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * values and keys are parallel lists in insertion order, so getKey(i) pairs with getObject(i);
     * map serves lookup by key.
     */
    private ArrayList<Object> values = new ArrayList<Object>();
    private ArrayList<Object> keys = new ArrayList<Object>();
    private HashMap<Object, Object> map = new HashMap<Object, Object>();

    /**
     * 增加key对应的对象，key已存在时不加入并返回false
     * 
     * @param key
     * @param obj
     * @return 是否加入成功
     */
    public boolean add(Object key, Object obj) {
        // A key mapped to a null object counts as absent, so the same key can be added again.
        if (map.get(key) != null)
            return false;

        values.add(obj);
        keys.add(key);
        map.put(key, obj);
        return true;
    }

    /**
     * 设置关键字的value
     * 
     * @param key
     * @param new_obj
     * @return 是否设置成功
     */
    public boolean set(Object key, Object new_obj) {
        Object old_obj = map.get(key);
        if (old_obj == null)
            return false;

        // The position is found from the key's place in the key list.
        int index = keys.indexOf(key);
        if (index < 0)
            return false;

        values.set(index, new_obj);
        map.put(key, new_obj);
        return true;
    }

    /**
     * 删除key对应的元素
     * 
     * @param key
     * @return 是否删除成功
     */
    public boolean del(Object key) {

        Object obj = map.get(key);
        if (obj == null)
            return false;

        int index = keys.indexOf(key);
        if (index < 0)
            return false;

        values.remove(index);
        keys.remove(index);

        if (map.remove(key) == null)
            return false;

        return true;
    }

    /**
     * 获取索引下的值
     * 
     * @param index
     */
    public Object getObject(int index) {
        return values.get(index);
    }

    /**
     * 获取特定key的object
     * 
     * @param key
     */
    public Object getObject(Object key) {
        // An absent key gives index -1, so this throws IndexOutOfBoundsException instead of
        // returning null.
        return getObject(keys.indexOf(key));
    }

    /**
     * 获取索引下的key
     * 
     * @param index
     */
    public Object getKey(int index) {
        return keys.get(index);
    }

    /**
     * @return the size
     */
    public int size() {
        return values.size();
    }

}
