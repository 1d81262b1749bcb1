package com.belbelio.dragonfly.wh.metadata;

import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.HostedComponent;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.dragonfly.wh.vrt.VRTProxy;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Set;

public interface IMetadataBuilder {

  /**
   * Add a recipe metadata to the supplied CNVR. The metadata could be provided by the user, by inheritance of an already present metadata
   * 
   * @param w the warehouse
   * @param cnvr where the metadata will be installed
   * @param metadata recipe metadata to be added
   * @throws IOException
   * @throws MergeException
   * @throws IllegalArgumentException if adding metadata other than a recipe, failed
   */
  public void addMetadata (IWarehouse w, CNVR cnvr, Metadata metadata) throws IOException, MergeException;

  /**
   * Add a recipe metadata to the supplied CNVR. The metadata could be provided by the user, by inheritance of an already present metadata
   * 
   * @param w the warehouse
   * @param cnvr where the metadata will be installed
   * @param m recipe metadata to be added
   * @throws IOException
   * @throws MergeException
   */
  public void addMetadataIfPresent (IWarehouse w, CNVR cnvr, Metadata m) throws IOException, MergeException;

  /**
   * Add a recipe metadata to the supplied CNVR. The metadata could be provided by the user, by inheritance of an already present metadata
   * 
   * @param w the warehouse
   * @param cnvr where the metadata will be installed
   * @param metadata recipe metadata to be added
   * @throws IOException
   * @throws MergeException
   */
  public void addMetadataIfPresent (IWarehouse w, CNVR cnvr, Set<Metadata> metadata) throws IOException, MergeException;

  /**
   * Remove custom metadata if present from the supplied CNVR.
   * @param cnvr the target
   * @param m  removed metadata
   * @throws IOException
   */
  public void removeMetadata (CNVR cnvr, Metadata m) throws IOException;

  /**
   * Remove custom metadata if any is present from the supplied CNVR.
   * @param cnvr the target
   * @throws IOException
   */
  public void removeAllMetadata (CNVR cnvr) throws IOException;
  
  /**
   * For each file in the supplied component's partlist, add all files in the directory pointed at by the file path to the partlist. If a file has an attribute that indicates it is a local file, only that file is changed. This operation leads to the filter method being executed.
   * @param w the warehouse
   * @param c the target components
   * @param recordBuildAsAttribute        set the built-as attribute if requested
   * @throws IOException                  on IO error accessing warehouse
   * @throws IllegalArgumentException     if there are no file entries in the partlist
   */
  public void expandPartlistFiles (IWarehouse w, Component c, boolean recordBuildAsAttribute) throws IOException, IllegalArgumentException;

  /**
   * Set the tags in all the file paths that are in the partlist of the supplied CNVR.
   * @param cnvr the target
   * @param proxy a tag provider, a VRT proxy
   * @param date the cut-off date for the proxy request
   * @throws IOException
   */
  public void expandPartlistTags (CNVR cnvr, VRTProxy proxy, Date date) throws IOException;

  /**
   * Adds new component ( with metadata ) created from jars to the components set
   * @throws IOException
   */
  public void addComponent (Component component, Set<Component> sources, Set<File> targets, String context, String extension) throws IOException;

  public void filter (CNVR cnvr, Set<Component> ignoredPartfiles);

  /**
   * Set consistency of partlist for the supplied component
   * @param installed       the target components
   */
  public void filter (Set<HostedComponent> installed) throws IOException;

  /**
   * Set consistency and sanity of partlist for the supplied component
   *
   */
  public void filter () throws IOException;

  /**
   * Set the presence of the component on host hostName to here
   * @param c                 the target component
   * @param hostName          host
   * @param isHere            true or false
   */

  public  void setHere (Component c, String hostName, boolean isHere);

  /**
   * Set the presence of the component on all hosts to here
   * @param c                 the target component
   * @param isHere            true or false
   */
  public  void setHereAllHosts (Component c, boolean isHere);
  
  /**
   * Set the chosen flag on the metadata of the component
   * @param c                 the component
   * @param chosen            the chosen flag
   */
  public  void setChosen (Component c, boolean chosen);

  /**
   * Set all files matching path to be executable or not.
   * @param w                 the warehouse
   * @param c                 the source component
   * @param path              affected files
   * @param executable        true if execute permission is needed, false otherwise
   * @throws IOException 
   */
  public void markExecutableFiles (IWarehouse w, Component c, String path, boolean executable) throws IOException;

  /**
   * Populate hashes of all files in the cnvr
   * @param forceHashUpdate force update the checksum even if there is an older value there. This does not regenerate when the checksum property is missing but the timestamp property is either missing or not up to date.
   */
  public void populateHashes (IWarehouse warehouse, CNVR cnvr, boolean forceHashUpdate) throws IOException;

  /**
   * Populate hashes of all files in the component
   * @param forceHashUpdate force update the checksum even if there is an older value there. This does not regenerate when the checksum property is missing but the timestamp property is either missing or not up to date.
   */
  public void populateHashes (IWarehouse warehouse, Component c, boolean forceHashUpdate) throws IOException;

  /**
   * Verify integrity of the files by comparing their current MD5 to the recorded one
   * @param w                      the Warehouse
   * @param cnvr          the Component to be checked
   * @param fullcheck    exit on first error (default behaviour) or check again all files. In the latter case current MD5 is stored in builtAs attribute
   * @throws IOException
   * @throws ExecutableTool.ChecksumException if any component has been altered since its installation
   */
  public void checkHashes (IWarehouse w, CNVR cnvr, boolean fullcheck) throws IOException, ExecutableTool.ChecksumException;

  /**
   * Delete all files listed in the builtAs attributes
   * @throws IOException
   */
  public void deleteBuiltAsAttributes () throws IOException;

  /**
   * Return whether consistency checks need to be executed or not
   */
  public boolean isStrict ();

  /**
   * Get a copy of the current metadata list - any changes made to it are not written to disk. 
   */
  public Set<Metadata> getCurrentMetadata (CNVR cnvr);

  /** Instruct the builder to write its metadatas to the supplied target. */
  public void writeTo (ICopyTarget dest) throws IOException;

  public boolean equals (Object o);
  
  /**
   * Verify if the current MetadataBuilder is equal to the one supplied in parameter
   */
  public boolean equals (Object o, StringBuffer msg);
  

  /**
   * Compare current builder to the supplied one trying to determine if they come from the same type of CNVR.
   * Two builders are identical if both have same files, same metadata and equal partlists when applicable.
   */
  public boolean isIdenticalTo (IMetadataBuilder other) throws IOException;
  
  /**
   * The compression type used by the post processing engine
   * Compression can be turned off, and reactivated. This method will add the compression attribute, or remove it.
   */
  public void setCompression (IWarehouse w, Component c, File f, String encoding);
  
  /** Preserve the compression attribute during the next call to filter. This preservation lasts only for just the next filter operation. */
  public void preserveCompressionAttribute (boolean next);

}
