/*
 * Holds one key-and-value line of an Ini file together with the separator it was parsed with,
 * which toString puts back between them. Equality and hashCode use only key and value, so entries
 * with different separators compare equal.
 */
package com.belbelio.warehouse.support;

public class IniEntry
{

    String key, value, token;

    public IniEntry(String key, String value, String token)
    {
        this.key = key;
        this.value = value;
        this.token = token;
    }

    public IniEntry(String key, String value)
    {
        this.key = key;
        this.value = value;
        this.token = "=";
    }

    public boolean sameKey(IniEntry other)
    {
        // An exact, case-sensitive key match; the value is ignored.
        return other.key.equals(key);
    }

    public boolean equals(Object o)
    {
        boolean result = false;
        if (o instanceof IniEntry)
        {
            IniEntry other = (IniEntry) o;
            result = other.key.equals(key) && other.value.equals(value);
        }
        return result;
    }

    public int hashCode()
    {
        return java.util.Objects.hash(key, value);
    }

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }

    public String toString()
    {
        return key + token + value;
    }
}
