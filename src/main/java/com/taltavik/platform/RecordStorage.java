/*
 * Keeps every key-value pair in an in-memory Hashtable, loaded from the record store named
 * "recordStore" when the instance is constructed. setValue writes the whole table back each time.
 * Each record holds one pair as the bytes of key, '|' and value, split at the first '|' on load,
 * so keys must not contain '|' while values may. The static methods all go through the last
 * constructed instance, so one must exist before they are called. Reads never touch the record
 * store.
 */
package com.taltavik.platform;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Facilitates storing key-value pairs in global persistent storage
 */
public final class RecordStorage {
    private static RecordStorage instance;
    private Hashtable store;

    public RecordStorage()
    {
        instance=this;
        store=new Hashtable();
        loadRecords();
    }

    private String getEntry(String key)
    {
        return(String)store.get(key);
    }

    private void putEntry(String key,String value)
    {
        // Null values are stored as empty strings because Hashtable rejects null; getValue then
        // returns "" for such keys.
        if(value==null)
        {
            value="";
        }
        store.put(key,value);
    }

    private void loadRecords()
    {
        RecordStore recordStore = null;
        RecordEnumeration recordEnumeration = null;
        try
        {
            recordStore = RecordStore.openRecordStore("recordStore", true);
            recordEnumeration = recordStore.enumerateRecords(null, null, false);
            while(recordEnumeration.hasNextElement()){
                byte[] data = recordEnumeration.nextRecord();
                String str=new String(data);
                // A record without '|' makes indexOf return -1 and substring throw. That ends the
                // loop and drops the remaining records.
                int i=str.indexOf('|');
                putEntry(str.substring(0,i),str.substring(i+1));
            }
        }catch(Exception e)
        {
        }
        finally
        {
            if(recordEnumeration!=null)
            {
                recordEnumeration.destroy();
            }
            if(recordStore!=null)
            {
                try
                {
                    recordStore.closeRecordStore();
                }catch(Exception e2)
                {

                }
            }            
        }
    }
    
    /**
     * Updates memory first, then rewrites the store. The enumeration is created with keepUpdated
     * false before the new records are added, so deleting through it afterwards removes only the
     * previous records. Any failure is swallowed, leaving memory updated even if the store is not.
     */
    public static void setValue(String key, String value)
    {
        instance.putEntry(key,value);
        RecordStorage storage=instance;
        RecordStore rs = null;
        RecordEnumeration re = null;
        try
        {
            rs = RecordStore.openRecordStore("recordStore", true);
            re = rs.enumerateRecords(null, null, false);
            Enumeration keys = storage.store.keys();
            while(keys.hasMoreElements()){
                String k=(String)keys.nextElement();
                String v=storage.getEntry(k);
                byte[] tmp=(k+"|"+v).getBytes();
                rs.addRecord(tmp, 0,tmp.length);
            }
            // the old records go once all entries are written, so a failed write (store full) loses none of them
            while(re.hasNextElement()){
                rs.deleteRecord(re.nextRecordId());
            }
        }catch(Exception e)
        {
        }
        finally
        {
            if(re!=null)
            {
                re.destroy();
            }
            if(rs!=null)
            {
                try
                {
                    rs.closeRecordStore();
                }catch(Exception e2)
                {

                }
            }            
        }
    }

    public static String getValue(String key)
    {
        return instance.getEntry(key);
    }

    /**
     * Persists def_value on the first read, so the key is stored from then on. A null def_value is
     * saved as "", but null is returned on this call.
     */
    public static String getOrSetValue(String key,String def_value)
    {
        String value=instance.getEntry(key);
        if(value==null)
        {
             setValue(key,def_value);
             value=def_value;
        }
        return value;
    }

    /**
     * Returns the stored value, or def_value when the key has none (nothing is stored)
     */
    public static String getValue(String key,String def_value)
    {
        String value=instance.getEntry(key);
        if(value==null)
        {
            value=def_value;
        }
        return value;
    }
}
