/*
 * Generic twin of HostedComponent: it pairs any item with a host string and keys equality, hashing
 * and text on both.
 */
package com.belbelio.dragonfly.wh.primitives;

public class HostedItem<T> {
	
	public final T item;
	public final String host;
	
	public HostedItem(T item, String host){
	    this.item=item;
		this.host = host;
	}
	
	/**
	 * This class does not implement Comparable, so sorted collections will not call this method.
	 */
	public int compareTo(Object o){
		return toString().compareTo(((HostedItem)o).toString());
	}
	
	public String toString(){
		return item+" "+host; //$NON-NLS-1$
	}
	
	public boolean equals(Object o){
		String otherHost = ((HostedItem)o).host;
		boolean eq;
		if (otherHost==null || host==null) eq = otherHost==host;
		else eq = otherHost.equals(host);
		// The item is dereferenced here, so equality assumes a non-null item.
		return ((HostedItem)o).item.equals(item) && eq;
	}
	
	public int hashCode(){
		int hostcode = host==null? 12345678 : host.hashCode();
		return item.hashCode()+hostcode;
	}
	
}
