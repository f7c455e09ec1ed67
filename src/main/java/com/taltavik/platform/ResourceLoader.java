/*
 * Reads resources packaged in the JAR under the /_1 folder, as text through readResourceText or as
 * bytes through loadBytes. Both add a leading '/' to relative names, so "a.txt" becomes
 * "/_1/a.txt". Either method prints the stack trace and returns null when reading fails.
 */
package com.taltavik.platform;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Facilitates loading resources from JAR resources
 */
public class ResourceLoader {
    private static Class cachedClass;

    /**
     * Reads with the platform default charset, 1000 chars at a time, appending each chunk to the
     * result string. A short read is trimmed so that no unused buffer chars are appended.
     */
    public static String readResourceText(String fileName){
        if(!fileName.startsWith("/"))
        {
            fileName="/"+fileName;
        }
        try{
            InputStream stream = null;
            InputStreamReader reader = null;
            Class cls;

            if (new String().getClass()==null){
                    cls=loadClass("com.taltavik.platform.k");
                    new String().getClass();
             }else{
                     cls=new String().getClass();
             }

            // The path is absolute, so it resolves from the JAR root whichever class performs the
            // lookup.
            stream = cls.getResourceAsStream("/_1"+fileName);

            System.out.println("/_1"+fileName);
            reader = new InputStreamReader(stream);

            char[] buf = null;
            String data="";
            while(true){
                buf = new char[1000];
                int size = reader.read(buf, 0, buf.length);
                if (size == -1) {
                    buf = null;
                } else if (size < buf.length) {
                    char[] temp = new char[size];
                    System.arraycopy(buf, 0, temp, 0, size);
                    buf = temp;
                }
                if (buf==null) {
                    break;
                }else{
                    data=data+new String(buf);
                }
            }
            reader.close();
            return data;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error that the caller's catch of
     * Exception does not handle.
     */
    private static Class loadClass(String cls){
          try {
              return Class.forName(cls);
          } catch (ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());
          }
    }

    /**
     * Reads a binary resource (under /_1, as readResourceText) whole; null when it cannot be read
     */
    public static byte[] loadBytes(String fileName){
        if(!fileName.startsWith("/"))
        {
            fileName="/"+fileName;
        }
        InputStream stream = null;
        try{
            stream = new String().getClass().getResourceAsStream("/_1"+fileName);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1000];
            int size;
            // Copies until read returns -1, so the whole resource ends up in memory. The finally
            // block closes the stream and ignores the failure when it is null.
            while((size = stream.read(buf, 0, buf.length)) != -1){
                bytes.write(buf, 0, size);
            }
            return bytes.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try{
                stream.close();
            } catch (Exception e) {}
        }
        return null;
    }
}
