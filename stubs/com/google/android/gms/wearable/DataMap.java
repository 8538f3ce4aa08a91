// Stand-in for the Wearable data layer (see README): keys and values, written to bytes with Java
// serialization and read back.
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Keeps typed values in a HashMap and turns the whole map into bytes and back; each getter gives
 * its default when the key is missing or holds another type.
 */
public class DataMap {
    private final HashMap<String, Serializable> map;

    public DataMap() {
        this(new HashMap<String, Serializable>());
    }

    private DataMap(HashMap<String, Serializable> map) {
        this.map = map;
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public void putInt(String key, int value) {
        map.put(key, value);
    }

    public void putDouble(String key, double value) {
        map.put(key, value);
    }

    public void putString(String key, String value) {
        map.put(key, value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /** A missing key, or a value of another type, gives defaultValue. */
    public int getInt(String key, int defaultValue) {
        Object value = map.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public double getDouble(String key) {
        Object value = map.get(key);
        return value instanceof Double ? (Double) value : 0;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = map.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(map);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public static DataMap fromByteArray(byte[] bytes) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return new DataMap((HashMap<String, Serializable>) in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Not a DataMap", e);
        }
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
