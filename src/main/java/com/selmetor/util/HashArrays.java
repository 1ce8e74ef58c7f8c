/*
 * A multimap that keeps an ArrayList of values per key, in insertion order, and creates each list
 * lazily on the first add. getArray returns the stored list itself, so changes through it reach
 * the map. Absent keys give null from the getters and 0 from getSize.
 */
package com.selmetor.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class HashArrays implements Serializable
{
	private static final long serialVersionUID = 1L;
	private HashMap<Object, ArrayList> hashmap = new HashMap<Object, ArrayList>();
	
	public ArrayList<Object> getArray(Object key) {
		return hashmap.get(key);
	}
	public Object getObject(Object key, int index) {
		ArrayList<?> al = getArray(key);
		// An absent key gives null, but a present key with a bad index throws.
		return al == null ? null : al.get(index);
	}
	public boolean isExist(Object key) {
		return getArray(key) != null;
	}
	public int getSize(Object key) {
		ArrayList<?> al = getArray(key);
		return al == null ? 0 : al.size();
	}
	public void add(Object key, Object value) {
		ArrayList<Object> al = getArray(key);
		if (al == null) {
			al = new ArrayList<Object>();
			hashmap.put(key, al);
		}
		al.add(value);
	}
}
