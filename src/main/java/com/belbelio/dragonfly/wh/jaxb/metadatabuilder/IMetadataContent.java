/*
 * Contract for metadata content that can be merged with another content, filtered down to a set of
 * components, and written out as XML bytes; getMetadata tells which kind of content it holds.
 */
package com.belbelio.dragonfly.wh.jaxb.metadatabuilder;

import com.belbelio.dragonfly.wh.metadata.MergeException;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.HostedComponent;

import java.io.IOException;
import java.util.Set;

interface IMetadataContent {

	public abstract void merge(IMetadataContent other)  throws MergeException;
	public abstract void filter(Set<Component> components);
	/**
	 * The shown implementation reduces each hosted component to its component and then calls
	 * filter with that set.
	 */
	public abstract void filterHostedComponents(Set<HostedComponent> hostedComponents);

	public abstract byte[] getXML() throws IOException;
	
	// Return metadata type to identify the type of the content
	public abstract Metadata getMetadata();

	public abstract boolean equals(Object o);
	public abstract String toString();
}
