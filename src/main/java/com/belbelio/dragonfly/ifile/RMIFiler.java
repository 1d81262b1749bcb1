package com.belbelio.dragonfly.ifile;

import com.belbelio.dragonfly.ifile.zip.ZipFactory;
import com.belbelio.io.ZipExtraBlock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * An IRMIServer implementation that pipes IFile data over RMI from the
 * IRMIServer side
 */
class RMIFiler extends UnicastRemoteObject implements IRMIServer {
    private static Logger lg = Logger.getLogger(RMIFiler.class.getName());

    private static final long serialVersionUID = 4428937489234998023L;
    
    /**
     * The root of the file service this object represents. 
     */
    IFile root;
    
    /**
     * The directory from which we seek cached gzip files.
     */
    private static File cacheBase;
    static {
        String cacheDir = System.getProperty("gia.cache");
    	if (cacheDir==null)
    		throw new IllegalStateException(Messages.getString("RMIFiler.giaCacheUnset")); //$NON-NLS-1$
        cacheBase = new File(cacheDir);
    }
    
    /**
     * Create an IRMIFiler representing the filesystem under root.
     * 
     * @param root
     * @throws RemoteException
     */
    public RMIFiler(IFile root) throws RemoteException {
        this.root = root;
	if (System.getProperty("gia.cache")==null)
    		throw new IllegalStateException(Messages.getString("RMIFiler.giaCacheUnset")); //$NON-NLS-1$
    }
    
    
    private IFile getServerSideIFile(String path) throws RemoteException {
        IFile result = root;
        try {
            if (!path.equals("")) { //$NON-NLS-1$
                List<String> components = Arrays.asList(path.split("/|\\\\")); //this path relative //$NON-NLS-1$
                if (components.contains("..")) { //$NON-NLS-1$
                    throw new RemoteException(Messages.getString("RMIFiler.couldNotReadRemoteFile") + path); //$NON-NLS-1$
                }
                result = FileFactory.getIFile(
                                root, components
                             );
            }
        } catch (IOException ioe) {
            throw new RemoteException(ioe + ""); //$NON-NLS-1$
        }
        
        return result;
    }

    public IFile getIFile(String path) throws RemoteException {
        return new RMIFile(getServerSideIFile(path), this);
    }

    public IFile[] listFiles(String relative) throws IOException {
        IFile[] preres = getServerSideIFile(relative).listFiles();
        IFile[] result = new IFile[preres.length];
        for (int i=0; i<result.length; ++i) {
            result[i] = new RMIFile(preres[i], this);
        }
        return result;
    }

    public IFile getParentIFile(String relative) throws IOException {
        return new RMIFile(
                getServerSideIFile(relative).getParentIFile(), 
                this
            );
    }

    public InputStream getInputStream(String relative) throws RemoteException {
        InputStream result = null;
        try  {
            IFile ifile = getServerSideIFile(relative);
            result = ZipFactory.getZipUtil().getSerializableInputStream(
            				ifile.getName(),
            				ifile.length(), 
            				ifile.getInputStream()
            		);
        } catch (IOException ioe) {
            throw new RemoteException(Messages.getString("RMIFiler.couldNotReadRemoteFile") + relative, ioe); //$NON-NLS-1$
        }
        return result;
    }

    public List getDescendents(String relative) throws IOException {
        RMIFile ifr = new RMIFile(getServerSideIFile(relative), this);
        return ifr.__squeeze(ifr);
    }

    public InetSocketAddress getIFiles(Set paths)
    	throws RemoteException {
        InetSocketAddress result = null;
        try {
            Set<IFile> ifiles = new HashSet<IFile>(); 
            for (Iterator i = paths.iterator(); i.hasNext();) {
                File pathFile = (File) i.next();
                ifiles.add(getServerSideIFile(pathFile.getPath()));
            }
            
            ServerSocket serverSocket = new ServerSocket(0, 5,
            			InetAddress.getLocalHost());
            result = (InetSocketAddress) serverSocket.
            				getLocalSocketAddress();
            
            // Create a ribbon of bytes for the requested IFiles. They
            // will be written to whoever connects to the server socket.
            new Thread(
                    new DiskCacheWriter(serverSocket, ifiles),
                      "IFileRemoteProxyFiler.BufferFill" //$NON-NLS-1$
            	).start();
        } catch (IOException ioe) {
            throw new RemoteException(Messages.getString("RMIFiler.errorFindingFiles") + paths, ioe); //$NON-NLS-1$
        }
        return result;

    }
    

    
    /**
     * Get the gzipped copy of this file in the cache, at its "path"
     * (relative to our root), creating it if it doesn't exist yet.
     * 
     * @param ifile the file whose cache path you want.
     * @return the file with the gzipped contents. 
     * @throws IOException if anything goes wrong
     */
    private static File getCompressedContent(IFile ifile)
        throws IOException {
        File cached = new File(cacheBase, ifile.getPath().getPath());
        
        if (!cached.exists()) {
            byte[] buffer = new byte[2097152];
            
            if (!cached.getParentFile().mkdirs() && !cached.getParentFile().exists())
                throw new IOException("Could not create " + cached.getParentFile());
            
            File part = File.createTempFile(cached.getName() + ".tmp", null, cached.getParentFile());
            try {
                OutputStream out = new GZIPOutputStream(new FileOutputStream(part));
                try {
                    InputStream in = ifile.getInputStream();
                    try {
                        int n = 0;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                } finally {
                    out.close();
                }
                if (!part.renameTo(cached) && !cached.exists())
                    throw new IOException("Could not create " + cached);
            } finally {
                part.delete();
            }
        }
        return cached;

    }
    
    /**
     * A runnable that sequentially dumps a bunch of IFiles out through some
     * stream provided by an orphan socket. 
     */
    class DiskCacheWriter implements Runnable {
        volatile boolean finished = false;
        private List ifiles;
        
        /* the socket by which the caller will read the ifile contents */
        private ServerSocket serverSocket; 
        
        /**
         * Create a DiskCacheWriter
         * @param socket
         * @param files
         */
        public DiskCacheWriter(ServerSocket socket, Set files) {
        	this.serverSocket = socket;
        	ifiles = new ArrayList<IFile>(files);
        }

    	public synchronized boolean isActive() {
    		return !finished;
    	}
    
        public void run() {
            lg.fine("Wait for a connection"); //$NON-NLS-1$
            Socket client = null;
            try {
                client = serverSocket.accept();
                serverSocket.close();
                byte[] buffer = new byte[2097152];
                
                File temp = File.createTempFile("files", "request");
                new DiskCacheSquirter(temp, this,
                        client.getOutputStream());

            	FileOutputStream fos = new FileOutputStream(temp);
            	try {
            
            	ZipOutputStream zos = new ZipOutputStream(fos);
        		zos.setLevel(Deflater.NO_COMPRESSION);
        	
        		for (int i = 0; i < ifiles.size(); i++) {
        			IFile f = (IFile) ifiles.get(i);
        			if (f.isSymbolicLink()) {
        				throw new RuntimeException(Messages.getString("RMIFiler.illegalLinks")); //$NON-NLS-1$
        			} 
        			
        			ZipEntry ze = new ZipEntry( f.getPath().getPath().replace(
        				    File.separatorChar, '/')
        			);
           			ze.setMethod(ZipEntry.STORED);
           			 			
           			File gz = getCompressedContent(f);
           			
           			CRC32 crc = new CRC32();
           			{
           				FileInputStream fis = new FileInputStream(gz);
           			
           				int total = 0;
           				
           				int n = 0;
           				try {
           				while ((n = fis.read(buffer)) != -1) {
           					crc.update(buffer, 0, n);
           					total+=n;
           				}
           				} finally {
           					fis.close();
           				}
           			}
           			
           			ze.setSize(gz.length());
           			ze.setCompressedSize(gz.length());
           			ze.setCrc(crc.getValue());
           			
           			//I've looked at what Java does regarding these attrs, but
                    // I can't find a way to copy them, so I've simply   
                    // ignored them where possible. 
                    
           			ZipExtraBlock extra = new ZipExtraBlock();
           			
           			// set lastAccessTime to store the file length of original file. 
           			// This is a bit of a hack, but there is no convenient way to 
           			// do this via the zipFileSystem
           			// we'd like to store:
           			// * time creation (this is pretty constant, but store for 
           			//   good measure)
           			// * time lastModified (self explanatory)
           			// * time lastAccessed (also self explanatory)
           			// * file length (this is used to make the RMIFile look as
           			//   if its the server file it's passing for
           			// since we can't easily access and/or recreate a fileTime
           			// we're just storing fileLength in lastAccess for now
           			
           			//value of length as an int (do some sanity checking first)
           			int fsize = (int) f.length();
           			if (fsize < 0) {
           				throw new RuntimeException(
           						Messages.getString("RMIFiler.negativeSizeZip") + f.getName()); //$NON-NLS-1$
           			}
           			extra.setLastAccessTime(fsize);
           			
                    ze.setExtra( extra.toByteArray());
                    zos.putNextEntry(ze);
                 
           			// Write the actual bytes into the zip entry
           			int total = 0;
           			{
           				FileInputStream fis = new FileInputStream(gz);
           			
           				int n = 0;
           				try {
           				while ((n = fis.read(buffer)) != -1) {
           					zos.write(buffer, 0, n);
           					total+=n;
           				}
           				} finally {
           					fis.close();
           				}
           			}
                  
        			zos.closeEntry();
        		} 
		
        		lg.fine("    ############### Ended"); //$NON-NLS-1$
    			zos.close();
            	} finally {
            		fos.close();
            	}

            } catch (Exception e) {
                e.printStackTrace();
                // Reset rather than end the connection, so that the client reading the stream
                // fails instead of taking the files sent so far for the whole set.
                try {
                    if (client != null) {
                        client.setSoLinger(true, 0);
                        client.close();
                    }
                } catch (IOException ioe) {
                }
            }
        	finished = true;    

        }    
    }

    /**
     * Starts a thread that reads from a file and squirts it down a pipe.
     */
    class DiskCacheSquirter {
        public DiskCacheSquirter(final File f, final DiskCacheWriter writeThread, 
                final OutputStream out) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        FileInputStream fis = new FileInputStream(f);
                        int count;
                        byte[] buffer = new byte[1024 * 1024];
                        int total = 0;
                        boolean finished = false;
                        while (writeThread.isActive() || !finished) {
                            if (finished)
                                System.out.println("Loop but finished");
                            // asked before the read, so that what the writer adds meanwhile is still read
                            boolean writing = writeThread.isActive();
                            count = fis.read(buffer);
                            if (!writing && 
                                    count == -1) {
                                System.out.println("DiskCacheWriter finished");
                                finished = true;
                            }
                            if (count > 0) {
                                total += count;
                                out.write(buffer, 0, count);
                            }
                        }
                        fis.close();
                        if (!f.delete()) {
                        	System.out.println(f + " not deleted");
                        }
                        System.out.println("DiskCacheSquirter exits");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "DiskCacheSquirter").start();
        }
    }
    
  }
