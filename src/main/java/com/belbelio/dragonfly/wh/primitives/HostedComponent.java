/*
 * Pairs a non-null Component with an optional host string so the same component on different hosts
 * counts as distinct. Equality and hashing combine both parts, and ordering uses the text
 * "component host".
 */
package com.belbelio.dragonfly.wh.primitives;

import java.io.Serializable;

public class HostedComponent implements Comparable, Serializable {
	private static final long serialVersionUID = 1553076422970561917L;
	
	public final Component component;
	public final String host;
	
	public HostedComponent(Component c, String host){
		// The component must never be null, since equals, hashCode and toString all dereference
		// it.
		if (c==null) throw new NullPointerException(Messages.getString("HostedComponent.constructorTakesNullComponent")); //$NON-NLS-1$
		component = c;
		this.host = host;
	}
	
	public int compareTo(Object o){
		return toString().compareTo(((HostedComponent)o).toString());
	}
	
	public String toString(){
		return component+" "+host; //$NON-NLS-1$
	}
	
	public boolean equals(Object o){
		String otherHost = ((HostedComponent)o).host;
		boolean eq;
		// Two null hosts are equal, but a null host never equals a non-null one.
		if (otherHost==null || host==null) eq = otherHost==host;
		else eq = otherHost.equals(host);
		return ((HostedComponent)o).component.equals(component) && eq;
	}
	
	public int hashCode(){
		int hostcode = host==null? 12345678 : host.hashCode();
		return component.hashCode()+hostcode;
	}
	
}
