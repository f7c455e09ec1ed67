/*
 * Wraps a Hashtable, which is exposed publicly as entries. get, put and containsKey pass straight
 * through to it. Two methods copy its values or keys into a fresh array, in the table's
 * enumeration order.
 */
package com.taltavik.platform;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Thin wrapper over a Hashtable with array views of its keys and values
 */
public final class ObjectMap {
    public Hashtable entries=new Hashtable();

    public final Object get(Object key)
    {
        return entries.get(key);
    }

    public final void put(Object key, Object value){
        entries.put(key,value);
    }

    public final boolean containsKey(Object key){
        return entries.containsKey(key);
    }

    public final Object[] values(){
        Enumeration en=entries.elements();
        // The array is sized before enumerating, so the table must not change during the copy. The
        // same holds in keys().
        Object[] ret=new Object[entries.size()];
        int i=0;
        while(en.hasMoreElements()){
            ret[i++]=en.nextElement();
        }
        return ret;
    }

    public final Object[] keys(){
       Enumeration en=entries.keys();
        Object[] ret=new Object[entries.size()];
     int i=0;
        while(en.hasMoreElements()){
            ret[i++]=en.nextElement();
        }
        return ret;
    }
}
