package com.belbelio.dragonfly.wh.listener;

import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.io.Files;
import com.belbelio.util.ThrowableFormatter;

import java.awt.Frame;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The {@link InstallerListenerManager} handles integrating {@link InstallerListener} instance into a warehouse.
 */
public class InstallerListenerManager
{
   private static InstallerListenerManager me;

   private final String TEMP_DIR = System.getProperty("java.io.tmpdir");
   private final Random RANDOM = new Random();

   private final String STORAGE_FILENAME = "listeners.xml";
   private final String STORAGE_PATH = ".armroot";

   private final Logger logger = Logger.getLogger(InstallerListenerManager.class.getName());
   private final Environment env;
   private final List<InstallerEvent> events = new ArrayList<InstallerEvent>(500);
   private final InstallerListenerStore store = new InstallerListenerStore();

   private InstallerListenerManager()
   {
      if (this.logger.isLoggable(Level.FINEST))
      {
         this.logger.finest(ThrowableFormatter.getCurrentStack("singleton initialized by:"));
      }
      this.env = new Environment();
   }

   /**
    * Get the only instance of {@link InstallerListenerManager}.
    * 
    * @return the only instance of {@link InstallerListenerManager}.
    */
   public static synchronized InstallerListenerManager getInstance()
   {
      if (me == null)
      {
         me = new InstallerListenerManager();
      }
      return me;
   }

   /**
    * Notify the manager that the target warehouse has been set.
    * 
    * @param target
    *            the target warehouse.
    * @throws InstallerListenerException
    *             if the target warehouse is not valid.
    */
   public void setTargetWarehouse(final IDiskWarehouse target) throws InstallerListenerException
   {
      final boolean allowedToLogFinest = this.logger.isLoggable(Level.FINEST);
      if (allowedToLogFinest)
      {
         final String stack = ThrowableFormatter.getCurrentStack("target warehouse " + target + " set by:");
         this.logger.finest(stack);
      }
      if (target != null)
      {
         this.env.setTargetWarehouse(new PlainWarehouse(target));
         loadListeners();
      }
      else
      {
         if (allowedToLogFinest)
         {
            this.logger.finest("ignoring null warehouse");
         }
      }
   }

   /**
    * Notify the manager that the source warehouse has been set.
    * 
    * @param source
    *            the source warehouse.
    * @param root
    *            the source warehouse file root.
    * @param products
    *            the list of {@link com.belbelio.dragonfly.wh.pmodel.ARMProduct ARM products} there.
    */
   public void setSourceWarehouse(final IWarehouse source, final File root, final Set<ARMProduct> products)
   {
      final boolean allowedToLogFinest = this.logger.isLoggable(Level.FINEST);
      if (allowedToLogFinest)
      {
         final String stack = ThrowableFormatter.getCurrentStack("source warehouse " + source + " set by:");
         this.logger.finest(stack);
      }
      if (source != null)
      {
         this.env.setSourceWarehouse(new PlainWarehouse(source, root, products));
      }
      else
      {
         if (allowedToLogFinest)
         {
            this.logger.finest("ignoring null warehouse");
         }
      }
   }

   /**
    * Notify the manager that the GUI-related frame has been set.
    * 
    * @param frame
    *            the frame.
    */
   public void setFrame(final Frame frame)
   {
      if (this.logger.isLoggable(Level.FINEST))
      {
         final String stack = ThrowableFormatter.getCurrentStack("frame " + frame + " set by:");
         this.logger.finest(stack);
      }
      this.env.setFrame(frame);
   }

   /**
    * Add the specified listener.
    * 
    * @param listener
    *            the listener to add.
    * @param fromFile
    *            a flag indicating whether the listener comes from a file.
    * @throws InstallerListenerException
    *             if an exception occurs while loading, executing or saving the listener.
    */
   synchronized void addListener(final InstallerListener listener, final boolean fromFile) throws InstallerListenerException
   {
      final boolean allowedToLogDebug = this.logger.isLoggable(Level.FINE);
      if (this.store.contains(listener.getId()))
      {
         if (allowedToLogDebug)
         {
            this.logger.fine("listener " + listener.getId() + " is already loaded");
         }
      }
      else
      {
         final boolean allowedToLogFinest = this.logger.isLoggable(Level.FINEST);
         if (allowedToLogFinest)
         {
            this.logger.finest(this.store.size() + " listener(s) in memory before");
         }
         this.store.put(listener);
         if (allowedToLogFinest)
         {
            this.logger.finest(this.store.size() + " listener(s) in memory now");
         }

         boolean added = false;
         try
         {
            if (allowedToLogDebug)
            {
               this.logger.fine("initialising " + listener.getId());
            }
            listener.load(this.env);

            if (allowedToLogDebug)
            {
               this.logger.fine("listener " + listener.getId() + " has " + this.events.size() + " events to catch-up");
            }
            if (listener.isEnabled())
            {
               try
               {
                  listener.catchup(this.events);
               }
               catch (final InstallerListenerException ile)
               {
                  throw new InstallerListenerException("exception thrown while catching up:", ile);
               }
               if (allowedToLogDebug)
               {
                  this.logger.fine(listener.getId() + " successfully caught-up with past events");
               }
            }
            else
            {
               if (allowedToLogDebug)
               {
                  this.logger.fine(listener.getId() + " has been disabled and thus hasn't caught-up" + " with past events");
               }
            }

            // if the listener doesn't come from the file, save it to file.
            // Otherwise it's already been loaded from file.
            if (!fromFile)
            {
               saveListeners(this.env);
            }
            added = true;
         }
         finally
         {
            if (!added)
            {
               this.store.remove(listener.getId());
            }
         }
      }
   }

   /**
    * Add the listener described by the specified details, whose jar file must live within the target warehouse.
    * 
    * @param details
    *            the details of the listener to add.
    * @throws InstallerListenerException
    *             if the jar file lives outside the warehouse or an exception occurs while loading, executing or saving
    *             the listener.
    */
   public void addListener(final InstallerListenerDetails details) throws InstallerListenerException
   {
      final String jarFileLocation = new File(details.getJarFileLocation()).getAbsoluteFile().toPath().normalize().toString();
      final String warehouseRoot = this.env.getTargetWarehouse().getFileRoot().getAbsoluteFile().toPath().normalize().toString();
      final boolean atRoot = jarFileLocation.equals(warehouseRoot);
      if (!atRoot && !jarFileLocation.startsWith(warehouseRoot + File.separator))
      {
         throw new InstallerListenerException("listener's jar file can't live outside the warehouse: " + jarFileLocation);
      }
      final String newJarFileLocation = atRoot ? "" : jarFileLocation.substring(warehouseRoot.length() + 1).replace("\\", "/");
      final InstallerListenerDetails newDetails = new InstallerListenerDetails(details.getId(), details.getJarFileName(), newJarFileLocation, details.getKeyValuePairs());
      addListener(newDetails, false);
   }

   /**
    * Get all installer listeners.
    * 
    * @return the list of all installer listeners (never null).
    */
   public synchronized List<InstallerListenerDetails> getAllListeners()
   {
      final List<InstallerListener> instances = this.store.getAll();
      final List<InstallerListenerDetails> result = new ArrayList<InstallerListenerDetails>(instances.size());
      for (final InstallerListener instance : instances)
      {
         result.add(instance.getDetails());
      }
      return result;
   }

   /**
    * Remove the specified listener.
    * 
    * @param id
    *            the identifier to the listener to remove.
    * @throws InstallerListenerException
    *             if an exception occurs while unloading the listener.
    */
   public synchronized void removeListener(final InstallerListenerId id) throws InstallerListenerException
   {
      final boolean allowedToLogDebug = this.logger.isLoggable(Level.FINE);
      final IInstallerListener listener = this.store.get(id);
      if (listener != null)
      {
         final boolean allowedToLogFinest = this.logger.isLoggable(Level.FINEST);
         if (allowedToLogFinest)
         {
            this.logger.finest(this.store.size() + " listener(s) in memory before");
         }
         listener.unload();
         this.store.remove(id);
         if (allowedToLogFinest)
         {
            this.logger.finest(this.store.size() + " listener(s) now");
         }

         saveListeners(this.env);
      }
      else
      {
         if (allowedToLogDebug)
         {
            this.logger.fine("couldn't find listener " + id);
         }
      }
   }

   /**
    * Fire pre-event.
    * 
    * @param event
    *            the event to fire.
    * @throws InstallerListenerException
    *             if an exception occurs while loading, executing or saving the listener.
    */
   public void firePreEvent(final InstallerEvent event) throws InstallerListenerException
   {
      if (event != null)
      {
         final boolean isPreEvent = true;
         fireEvent(event, isPreEvent);
      }
   }

   /**
    * Fire post-event.
    * 
    * @param event
    *            the event to fire.
    * @throws InstallerListenerException
    *             if an exception occurs while loading, executing or saving the listener.
    */
   public void firePostEvent(final InstallerEvent event) throws InstallerListenerException
   {
      if (event != null)
      {
         final boolean isPreEvent = false;
         fireEvent(event, isPreEvent);
      }
   }

   /**
    * Fire the specified event.
    * 
    * @param event
    *            the event to fire.
    * @param isPreEvent
    *            a flag indicating whether this is a pre- or post-event.
    * @throws InstallerListenerException
    *             if an exception occurs while loading, executing or saving the listener.
    */
   private synchronized void fireEvent(final InstallerEvent event, final boolean isPreEvent) throws InstallerListenerException
   {
      final List<InstallerListener> listeners = this.store.getAll();
      final boolean allowedToLogFine = this.logger.isLoggable(Level.FINE);

      this.events.add(event);
      if (allowedToLogFine)
      {
         this.logger.fine("storing event to fire: " + event);
         this.logger.fine("now " + this.events.size() + " events to catch-up for late listeners");
      }

      for (final InstallerListener listener : listeners)
      {
         try
         {
            if (listener.isEnabled())
            {
               if (allowedToLogFine)
               {
                  this.logger.fine("firing " + (isPreEvent ? "pre-" : "post-") + "event " + event + " to " + listener.getDetails().getId());
               }
               if (isPreEvent)
               {
                  listener.before(event);
               }
               else
               {
                  listener.after(event);
               }
            }
            else
            {
               if (allowedToLogFine)
               {
                  this.logger.fine("discarding " + (isPreEvent ? "pre-" : "post-") + "event " + event + " for disabled listener " + listener.getDetails().getId());
               }
            }
         }
         catch (final RuntimeException re)
         {
            if (this.logger.isLoggable(Level.WARNING))
            {
               this.logger.log(Level.WARNING, "RuntimeException thrown by listener " + listener.getDetails().getId(), re);
            }
            throw new InstallerListenerException(re);
         }
      }
   }

   /**
    * Add the listener defining by the specified XML configuration.
    * 
    * @param details
    *            the XML configuration.
    * @param fromFile
    *            a flag indicating whether the listener comes from a file.
    * @throws InstallerListenerException
    *             if an exception occurs while loading, executing or saving the listener.
    */
   private void addListener(final InstallerListenerDetails details, final boolean fromFile) throws InstallerListenerException
   {
      final String jarFileName = details.getJarFileName();

      // the jar file location is relative to the target warehouse's file root
      final File jarFileLocation = new File(this.env.getTargetWarehouse().getFileRoot(), details.getJarFileLocation());
      final File jarFile = new File(jarFileLocation, jarFileName);
      final boolean allowedToLogDebug = this.logger.isLoggable(Level.FINE);

      if (allowedToLogDebug)
      {
         this.logger.fine("adding listener " + details);
      }

      try
      {
         if (jarFile.exists())
         {
            final File tmpJarFile = buildTempFile();
            Files.copy(jarFile, tmpJarFile);
            final URL jarURL = tmpJarFile.toURI().toURL();
            final ClassLoader loader = URLClassLoader.newInstance(new URL[] { jarURL }, getClass().getClassLoader());
            final String className = details.getId().getClassName();
            if (allowedToLogDebug)
            {
               this.logger.fine("loading " + className + " from " + tmpJarFile + " (copy of " + jarFile + ")");
            }
            final Class<?> cl = loader.loadClass(className);
            final IInstallerListener instance = (IInstallerListener) cl.newInstance();
            addListener(new InstallerListener(details, instance), fromFile);
         }
         else
         {
            throw new FileNotFoundException("couldn't find JAR " + jarFileName + " in " + jarFileLocation);
         }
      }
      catch (final Exception ex)
      {
         if (this.logger.isLoggable(Level.WARNING))
         {
            this.logger.log(Level.WARNING, "failed to add listener " + details, ex);
         }
         throw new InstallerListenerException(ex);
      }
   }

   private File buildTempFile()
   {
      final String fileName = "~tmp" + this.RANDOM.nextInt();
      final File file = new File(this.TEMP_DIR, fileName);
      final File result = file.exists() ? buildTempFile() : file;
      result.deleteOnExit();
      return result;
   }

   private File buildAbsoluteStorageFile(final IDiskWarehouse warehouse)
   {
      final File parent = new File(warehouse.getFileRoot().getAbsolutePath(), this.STORAGE_PATH);

      return new File(parent, this.STORAGE_FILENAME);
   }

   private synchronized void saveListeners(final Environment environment) throws InstallerListenerException
   {
      final IDiskWarehouse warehouse = environment.getTargetWarehouse();
      final File file = buildAbsoluteStorageFile(warehouse);
      final boolean allowedToLogDebug = this.logger.isLoggable(Level.FINE);

      if (allowedToLogDebug)
      {
         this.logger.fine("saving listeners to file " + file);
      }

      if (!file.exists() && this.store.size() == 0)
      {
         // no file, no listeners
         if (allowedToLogDebug)
         {
            this.logger.fine("no listeners to save and no file to update: skipping saving");
         }
      }
      else
         if (file.exists() && this.store.size() == 0)
         {
            // no more listeners, delete file
            if (allowedToLogDebug)
            {
               this.logger.fine("no more listeners: deleting " + file);
            }
            file.delete();
         }
         else
         {
            // persist XML
            final List<InstallerListener> listeners = this.store.getAll();
            final Set<InstallerListenerDetails> set = new HashSet<InstallerListenerDetails>(listeners.size());
            for (final InstallerListener listener : listeners)
            {
               set.add(listener.getDetails());
            }
            try
            {
               writeXML(set, file);
            }
            catch (final IOException ioe)
            {
               if (this.logger.isLoggable(Level.WARNING))
               {
                  this.logger.log(Level.WARNING, "failed to save listeners to file " + file, ioe);
               }
               throw new InstallerListenerException(ioe);
            }
         }
   }

   private void writeXML(final Object object, final File file) throws IOException
   {
      if (this.logger.isLoggable(Level.FINEST))
      {
         this.logger.finest("writing " + object);
      }
      file.getParentFile().mkdirs();
      final FileOutputStream fos = new FileOutputStream(file);
      final BufferedOutputStream bos = new BufferedOutputStream(fos);
      final XMLEncoder encoder = new XMLEncoder(bos);
      encoder.setPersistenceDelegate(ComponentId.class, ComponentId.PERSISTENCE_DELEGATE);
      encoder.setPersistenceDelegate(InstallerListenerId.class, InstallerListenerId.PERSISTENCE_DELEGATE);
      encoder.setPersistenceDelegate(InstallerListenerDetails.class, InstallerListenerDetails.PERSISTENCE_DELEGATE);
      encoder.writeObject(object);
      encoder.close();

      // check the file is readable and "correct"
      final Object read = readXML(file);
      if (!object.equals(read))
      {
         throw new IOException("write check failed");
      }
   }

   private Object readXML(final File file) throws IOException
   {
      final FileInputStream fis = new FileInputStream(file);
      final BufferedInputStream bis = new BufferedInputStream(fis);
      final XMLDecoder decoder = new XMLDecoder(bis);
      try
      {
         return decoder.readObject();
      }
      finally
      {
         decoder.close();
      }
   }

   private synchronized void loadListeners() throws InstallerListenerException
   {
      final File file = buildAbsoluteStorageFile(this.env.getTargetWarehouse());
      if (this.logger.isLoggable(Level.FINE))
      {
         this.logger.fine("loading listeners from file " + file);
      }

      if (file.exists())
      {
         try
         {
            @SuppressWarnings("unchecked")
            final Set<InstallerListenerDetails> source = (Set<InstallerListenerDetails>) readXML(file);
            for (final InstallerListenerDetails details : source)
            {
               addListener(details, true);
            }
         }
         catch (final IOException ioe)
         {
            if (this.logger.isLoggable(Level.WARNING))
            {
               this.logger.log(Level.WARNING, "failed to load listeners from file " + file, ioe);
            }
            this.store.clear();
            throw new InstallerListenerException(ioe);
         }
      }
      else
      {
         if (this.logger.isLoggable(Level.FINE))
         {
            this.logger.fine("file " + file + " does not exist: nothing to load");
         }
      }
   }
}
