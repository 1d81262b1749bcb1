/*
 * Receives RMI calls for an RMIFiler and turns each into a plain method call. dispatch works out
 * which of six operations is wanted, reads its single argument from the call's input stream, calls
 * the matching RMIFiler method and writes the return value to the call's result stream. The
 * operations table and the case numbers in dispatch share one order, so entry n in the table is
 * case n. Nothing here changes after the class loads.
 */
package com.belbelio.dragonfly.ifile;

public final class RMIFiler_Skel implements java.rmi.server.Skeleton {
    /**
     * The order of these entries must match the case numbers in dispatch and the hash-to-index
     * mapping, or calls reach the wrong method.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.util.List getDescendents(java.lang.String)"),
	new java.rmi.server.Operation("com.belbelio.dragonfly.ifile.IFile getIFile(java.lang.String)"),
	new java.rmi.server.Operation("java.net.InetSocketAddress getIFiles(java.util.Set)"),
	new java.rmi.server.Operation("java.io.InputStream getInputStream(java.lang.String)"),
	new java.rmi.server.Operation("com.belbelio.dragonfly.ifile.IFile getParentIFile(java.lang.String)"),
	new java.rmi.server.Operation("com.belbelio.dragonfly.ifile.IFile listFiles(java.lang.String)[]")
    };
    
    /**
     * Checked only when a caller passes a non-negative operation number.
     */
    private static final long interfaceHash = -8193616616854436313L;
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller names the method by its hash rather than by position. Each
	// known hash maps to a case index, and an unknown hash is rejected before any argument is
	// read. Example: opnum -1 with the hash in the third branch gives $opnum 2, so getIFiles runs.
	int $opnum = opnum;
	if (opnum < 0) {
	    if (hash == 4129823301070077683L) {
		$opnum = 0;
	    } else if (hash == -2269939284529352054L) {
		$opnum = 1;
	    } else if (hash == -3069914525116066193L) {
		$opnum = 2;
	    } else if (hash == -355756110286992065L) {
		$opnum = 3;
	    } else if (hash == -7914102622245827570L) {
		$opnum = 4;
	    } else if (hash == -7575209707818862629L) {
		$opnum = 5;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // A non-negative opnum is used as given, but only if the interface hash agrees. A number
	    // above 5 still passes this check and fails in the default case.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	// The cast throws ClassCastException if the exported object is not an RMIFiler.
	com.belbelio.dragonfly.ifile.RMIFiler server = (com.belbelio.dragonfly.ifile.RMIFiler) obj;
	switch ($opnum) {
	case 0: // getDescendents(String)
	{
	    java.lang.String $param_String_1;
	    // The input stream is released in the finally block whether unmarshalling succeeds or
	    // fails. An IOException or an unknown class becomes an UnmarshalException.
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Exceptions from the server method, such as the RemoteException for a path containing
	    // "..", pass out of dispatch unchanged, since nothing has been written to the result
	    // stream yet.
	    java.util.List $result = server.getDescendents($param_String_1);
	    try {
		// getResultStream(true) marks a normal return. A failure while writing the result becomes
		// a MarshalException.
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 1: // getIFile(String)
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    com.belbelio.dragonfly.ifile.IFile $result = server.getIFile($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	// Each element of the Set must be a java.io.File, because getIFiles casts every element. The
	// returned address is the socket where a zip of the requested files will be sent.
	case 2: // getIFiles(Set)
	{
	    java.util.Set $param_Set_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Set_1 = (java.util.Set) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.net.InetSocketAddress $result = server.getIFiles($param_Set_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 3: // getInputStream(String)
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The stream is written as an object, so it must be serializable; getInputStream wraps the
	    // file through ZipFactory for this.
	    java.io.InputStream $result = server.getInputStream($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 4: // getParentIFile(String)
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    com.belbelio.dragonfly.ifile.IFile $result = server.getParentIFile($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 5: // listFiles(String)
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    com.belbelio.dragonfly.ifile.IFile[] $result = server.listFiles($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
    
    public java.rmi.server.Operation[] getOperations() {
	// A clone is returned so callers cannot alter the shared operations table.
	return (java.rmi.server.Operation[]) operations.clone();
    }
}
