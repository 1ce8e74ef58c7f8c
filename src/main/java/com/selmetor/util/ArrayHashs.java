package com.selmetor.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类似hashmap(但数据为对象包装模式)，维护一组HashMap对象的链表
 */
public class ArrayHashs implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<HashMap> al;

    private void delAll() {
        al = new ArrayList<HashMap>();
        addNew();
    }

    /**
     * Starts with one empty map, so add always has a last map to write to right after
     * construction.
     */
    public ArrayHashs() {
        delAll();
    }

    /**
     * 获取Array对象数量
     */
    public int getSize() {
        return al.size();
    }

    /**
     * 增加一个新HashMap成员，返回新的总数
     */
    public int addNew() {
        al.add(new HashMap());
        return getSize();
    }

    /**
     * 直接将对象放入最后一个HashMap，没有进行位置检查，返回总数
     * 
     * @param key
     * @param value
     */
    public int add(Object key, Object value) {
        // Once every map has been deleted the index is -1 and get throws
        // IndexOutOfBoundsException.
        al.get(getSize() - 1).put(key, value);
        return getSize();
    }

    /**
     * 删除一个HASHMAP对象
     */
    public int del(HashMap hm) {
        // HashMap equality compares entries, so the map is located by identity to remove this
        // exact instance.
        for (int i = 0; i < al.size(); i++) {
            if (al.get(i) == hm) {
                al.remove(i);
                break;
            }
        }
        return getSize();
    }

    /**
     * 删除索引下的对象
     * 
     * @param index
     */
    public int del(int index) {
        al.remove(index);
        return getSize();
    }

    /**
     * 获取指定索引下某个关键字的值
     * 
     * @param index
     * @param key
     */
    public Object getObject(int index, Object key) {
        // An index at or past the end returns null; a negative index still throws.
        if (getSize() <= index)
            return null;
        HashMap hp = al.get(index);
        return (hp == null) ? null : hp.get(key);
    }

    /**
     * 放入新值
     * 
     * @param index
     * @param key
     * @param value
     */
    public void put(int index, Object key, Object value) {
        al.get(index).put(key, value);
    }

    /**
     * 获取整个对象
     */
    public Object[] getObjects() {
        return al.toArray();
    }
}
