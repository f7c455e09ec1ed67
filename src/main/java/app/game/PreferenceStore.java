/*
 * Holds typed settings in memory as parallel key and value lists, filled from the store's single
 * record when constructed. putInt and putLong change only memory until save rewrites that record.
 * Each record entry is a UTF key, a UTF type tag ("string", "integer" or "long") and the value,
 * ending with the key "eof". urlEncode and its escape helper are static and independent of the
 * stored settings.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Key/value settings kept in a single record of a record store.
 */
public class PreferenceStore
{
	
	
	/**
     * Percent-encodes a string. Letters, digits and <code>.-*_</code> stay as
     * they are, a space becomes <code>%20</code> and every other byte of the
     * encoded string is written as a <code>%XX</code> escape.
     *
     * @param   str   <code>String</code> to be translated.
     * @param   encoding   name of the character encoding to use; UTF-8 when null.
     * @return  the translated <code>String</code>.
     */
	public static String urlEncode(String str, String encoding) {
        	if (str == null) {
            		throw new IllegalArgumentException("String must not be null");
        	}
			if (encoding == null) {
				encoding = "UTF-8";
			}
	        
	               ByteArrayInputStream bytesin;
        		try {
            				// If the named encoding is unsupported, the platform default encoding
            				// is used instead.
            				bytesin = new ByteArrayInputStream(str.getBytes(encoding));
        		} catch (UnsupportedEncodingException e) {
            				bytesin = new ByteArrayInputStream(str.getBytes());
        		}
        	// read returns -1 at the end of the bytes, which ends the loop.
        	int c = bytesin.read();
        	StringBuffer urlEncoded = new StringBuffer();
        	while (c >= 0) {
        		if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || ((c >= '0') && (c <= '9')) || (c == '.') || (c == '-') || (c == '*')	|| (c == '_')) {
                    			urlEncoded.append((char) c);
                		} else if (c == ' ') {
                    			urlEncoded.append("%20");
                		} else if (c < 128) {
                    			urlEncoded.append(toPercentEscape(c));
                		} else if (c < 224) {
                    			urlEncoded.append(toPercentEscape(c));
                    			urlEncoded.append(toPercentEscape(bytesin.read()));
                		} else if (c < 240) {
                    			urlEncoded.append(toPercentEscape(c));
                    			urlEncoded.append(toPercentEscape(bytesin.read()));
                    			urlEncoded.append(toPercentEscape(bytesin.read()));
                		} else {
                    			urlEncoded.append(toPercentEscape(c));
                    			urlEncoded.append(toPercentEscape(bytesin.read()));
                    			urlEncoded.append(toPercentEscape(bytesin.read()));
                    			urlEncoded.append(toPercentEscape(bytesin.read()));
                		}
                		c = bytesin.read();
            		}
        		return urlEncoded.toString();
	}

        /**
         * Values below 16 get a leading zero, so 10 gives "%0A" and 200 gives "%C8".
         */
        private static String toPercentEscape(int c) {
        		return new StringBuffer().append(c < 16?"%0":"%").append(Integer.toHexString(c).toUpperCase()).toString();
    	}
	

	private String storeName;
	/**
	 * keys and values stay index-aligned: the value at index i belongs to the key at index i.
	 */
	private Vector keys;
	private Vector values;

	private PreferenceStore() {
		
		
	}

	/**
	 * The constructor loads at once, so a new instance already holds any saved settings.
	 */
	public PreferenceStore(String storeName) {
		this.storeName = storeName;
		this.keys = new Vector(5);
		this.values = new Vector(5);

		this.load();

	}

	public void putInt(String key, int value) {
		this.put(key, new Integer(value));
	}

	
	public void putLong(String key, long value) {
		this.put(key, new Long(value));
	}


	/**
	 * A missing key yields Integer.MIN_VALUE. A key holding a Long or String throws
	 * ClassCastException.
	 */
	public int getInt(String key) {
		Object value;
		if ((value = this.get(key)) != null) {
			return ((Integer) (value)).intValue();
		} else {
			return Integer.MIN_VALUE;
		}
	}

	
	public long getLong(String key) {
		Object value;
		if ((value = this.get(key)) != null) {
			return ((Long) (value)).longValue();
		} else {
			return Long.MIN_VALUE;
		}
	}


	
	public int size() {
		return this.keys.size();
	}

	
	void load() {

		RecordStore store = null;

		try {
			// The store is opened with create set to true. IO and record store errors are
			// swallowed, keeping whatever entries were read before the failure.
			store = RecordStore.openRecordStore(storeName, true);

			// Data is read only when there is exactly one record; otherwise the lists keep their
			// current contents.
			if (store.getNumRecords() == 1) {
				RecordEnumeration re = store.enumerateRecords(null, null,
						false);
				byte[] rmsData = store.getRecord(re.nextRecordId());

				DataInputStream buffer = new DataInputStream(
						new ByteArrayInputStream(rmsData));

				String key;
				while (!(key = buffer.readUTF()).equals("eof")) {
					String keyType;
					if ((keyType = buffer.readUTF()).equals("string")) {
						keys.addElement(key);
						this.values.addElement(buffer.readUTF());
					} else if (keyType.equals("integer")) {
						keys.addElement(key);
						values.addElement(new Integer(buffer.readInt()));
					} else if (keyType.equals("long")) {
						keys.addElement(key);
						values.addElement(new Long(buffer.readLong()));
					}

					key = null;
					keyType = null;
				}

				buffer = null;
				rmsData = null;
				re = null;
			}

		} catch (IOException e) {

		} catch (RecordStoreException rse) {

		} finally {
			// The store is closed in every case, including after an error.
			if (store != null) {
				try {
					store.closeRecordStore();
				}

				catch (RecordStoreException rse) {
					

				}
			}
		}

	}

	
	/**
	 * Nothing is written to the record store until this runs; put only changes the in-memory
	 * lists.
	 */
	public void save() {

		RecordStore store = null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(2048);
		DataOutputStream buffer = new DataOutputStream(bytes);

		try {
			byte[] recordData;
			String key;
			Object value;

			// Entries are written from last to first, so each save-and-reload cycle reverses the
			// list order. Lookups go by key, so this does not affect them.
			for (int i = keys.size() - 1; i >= 0; i--) {
				key = keys.elementAt(i).toString();
				value = this.values.elementAt(i);

				buffer.writeUTF(key);

				if (value instanceof String) {
					buffer.writeUTF("string");
					buffer.writeUTF(value.toString());
				} else if (value instanceof Integer) {
					buffer.writeUTF("integer");
					buffer.writeInt(((Integer) value).intValue());
				} else if (value instanceof Long) {
					buffer.writeUTF("long");
					buffer.writeLong(((Long) value).longValue());
				}

				key = null;
				value = null;
			}

			// load stops reading when it meets this terminator key.
			buffer.writeUTF("eof");

			store = RecordStore.openRecordStore(storeName, true);
			recordData = bytes.toByteArray();

			// An empty store gets a new record. Otherwise the first enumerated record is
			// overwritten, keeping the single record that load expects.
			if (store.getNumRecords() == 0) {
				store.addRecord(recordData, 0, recordData.length);
			} else {
				RecordEnumeration re = store.enumerateRecords(null, null, false);
				int recId = re.nextRecordId();
				store.setRecord(recId, recordData, 0, recordData.length);
				re = null;
			}

		} catch (IOException e) {

		} catch (RecordStoreException rse) {

		} finally {
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (RecordStoreException rse) {
					

				}
			}
		}

	}

	
	private void put(String key, Object value) {
		int index;
		// Existing keys, matched with equals, are overwritten in place, so each key appears at
		// most once.
		if ((index = this.keys.indexOf(key)) != -1) {
			this.values.setElementAt(value, index);
		} else {
			this.keys.addElement(key);
			this.values.addElement(value);
		}
	}

	
	/**
	 * Returns null for an absent key, which the typed getters turn into their minimum-value
	 * sentinels.
	 */
	private Object get(String key) {
		int index;
		if ((index = this.keys.indexOf(key)) != -1) {
			return this.values.elementAt(index);
		}

		return null;
	}
}
