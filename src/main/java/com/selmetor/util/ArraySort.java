/*
 * Sorts arbitrary objects by a separate key. add stores each key/object pair in one list, and get
 * sets the direction on a shared comparator, sorts that list in place, then copies out the objects
 * alone. Because the sort is in place, later add calls append after pairs that are already sorted,
 * and each get sorts everything again.
 */
package com.selmetor.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ArraySort {

    private class SortElement {

        private Object key;
        private Object obj;

        public SortElement(Object pkey, Object pobj) {
            key = pkey;
            obj = pobj;
        }

        public Object getKey() {
            return key;
        }

        public Object getObject() {
            return obj;
        }

    }

    /**
     * One instance serves both orders through the des field, so get must call setDes before every
     * sort.
     */
    private class SortComparator implements Comparator<Object> {
        // 1升序 -1降序
        private int des = 1;

        public void setDes(boolean isIncrease) {
            des = isIncrease ? 1 : -1;
        }

        @Override
        public int compare(Object obj1, Object obj2) {

            Object o1 = ((SortElement) obj1).getKey();
            Object o2 = ((SortElement) obj2).getKey();

            // Two keys of the same listed type are compared by value; keys of different types are
            // grouped by type, and other types and null keys compare as equal within their own group.
            // Boolean orders false before true.
            if (o1 instanceof Integer && o2 instanceof Integer) {
                return ((Integer) o1).compareTo(((Integer) o2)) * des;
            } else if (o1 instanceof Long && o2 instanceof Long) {
                return ((Long) o1).compareTo(((Long) o2)) * des;
            } else if (o1 instanceof Float && o2 instanceof Float) {
                return ((Float) o1).compareTo(((Float) o2)) * des;
            } else if (o1 instanceof Double && o2 instanceof Double) {
                return ((Double) o1).compareTo(((Double) o2)) * des;
            } else if (o1 instanceof String && o2 instanceof String) {
                return ((String) o1).compareTo(((String) o2)) * des;
            } else if (o1 instanceof Date && o2 instanceof Date) {
                return ((Date) o1).compareTo(((Date) o2)) * des;
            } else if (o1 instanceof Boolean && o2 instanceof Boolean) {
                return ((Boolean) o1).compareTo(((Boolean) o2)) * des;
            } else
                return Integer.compare(typeRank(o1), typeRank(o2));

        }

        /**
         * Ranks follow the order of the checks, with any other non-null type at 7 and null last at
         * 8.
         */
        private int typeRank(Object o) {
            if (o instanceof Integer) return 0;
            if (o instanceof Long) return 1;
            if (o instanceof Float) return 2;
            if (o instanceof Double) return 3;
            if (o instanceof String) return 4;
            if (o instanceof Date) return 5;
            if (o instanceof Boolean) return 6;
            if (o != null) return 7;
            return 8;
        }
    }

    private ArrayList<SortElement> values = new ArrayList<SortElement>();
    private SortComparator sortcomparator = new SortComparator();

    public void add(Object key, Object obj) {
        values.add(new SortElement(key, obj));
    }

    public ArrayList<Object> get(boolean isIncrease) {
        sortcomparator.setDes(isIncrease);
        // Collections.sort is stable, so pairs whose keys compare equal keep their current list
        // order.
        Collections.sort(values, sortcomparator);
        ArrayList<Object> res = new ArrayList<Object>();
        for (int i = 0; i < values.size(); i++) {
            res.add(values.get(i).getObject());
        }
        return res;
    }

}
