package com.belbelio.util.misc;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * <p>
 * The <code>ResourceBundle</code> provide by default does not allow the 
 * following useful features:
 * </p>
 * <ul>
 * <li>returning <code>null</code> if the requested key is not found (rather
 * than throwing an <code>MissingResourceException</code>)</li>
 * </ul>
 * 
 * <p>
 * This class will provide the above missing usability features.
 * </p>
 */
public class ResourceBundleProxy {
    private final ResourceBundle proxy;
    
    private ResourceBundleProxy(String bundle, Locale locale) {
        // A missing bundle still throws MissingResourceException here. Only missing keys are
        // softened.
        proxy = ResourceBundle.getBundle(bundle,locale);
    }
    
    /**
     * <p>
     * <code>getBundle(String,Locale)</code> creates and provides a new 
     * instance of <code>ResourceBundleProxy</code> intended to replace use
     * of the direct <code>java.util.ResourceBundle</code> class.
     * </p>
     * 
     * @param bundle name of properties bundle to process without extension
     * @param locale to localise bundle values to
     * @return proxy instance of the named resource bundle.
     */
    public static ResourceBundleProxy getBundle(String bundle, Locale locale){
        return new ResourceBundleProxy(bundle, locale);
    }
    
    /**
     * <p>
     * Static method for creating a <code>ResourceBundleProxy</code> using the
     * default locale.
     * </p>
     * @param bundle name of properties bundle to process without extension
     * @return <code>ResourceBundleProxy</code>
     */
    public static ResourceBundleProxy getBundle(String bundle){
        // The default locale is read once, at creation. Later changes to the default do not affect
        // this instance.
        return new ResourceBundleProxy(bundle, Locale.getDefault());
    }
    
    /**
     * <p>
     * Get the string associated with the key. This method will return
     * <code>null</code> or the contents of the key depending on whether the
     * key exists in the bundle.
     * </p>
     * 
     * @param key find bundle value from this key
     * 
     * @return the value or <code>null</code> if not found.
     */
    public String getString(String key){
        // containsKey also searches parent bundles, so a key found only in a parent is returned. A
        // value that is not a String still makes getString throw ClassCastException. A null key
        // throws NullPointerException.
        if (!proxy.containsKey(key)) {
            return null;
        }
        return proxy.getString(key);
    }

    /**
     * @see java.util.ResourceBundle#containsKey(java.lang.String)
     */
    public boolean containsKey(String key){
        return proxy.containsKey(key);
    }
    

    /**
     * @see java.util.ResourceBundle#getLocale()
     */
    public Locale getLocale(){
        return proxy.getLocale();
    }

    /**
     * @see java.util.ResourceBundle#getKeys()
     */
    public Enumeration<String> getKeys(){
        // The keys include those of parent bundles, just as keySet does.
        return proxy.getKeys();
    }

    /**
     * @see java.util.ResourceBundle#getObject(java.lang.String)
     */
    public Object getObject(String key){
        // Unlike getString, this and getStringArray pass straight through. They throw
        // MissingResourceException for an absent key.
        return proxy.getObject(key);
    }

    /**
     * @see java.util.ResourceBundle#getStringArray(java.lang.String)
     */
    public String[] getStringArray(String key){
        return proxy.getStringArray(key);
    }

    /**
     * @see java.util.ResourceBundle#keySet()
     */
    public Set<String> keySet(){
        return proxy.keySet();
    }

}
