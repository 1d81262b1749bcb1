/*
 * Server-side dispatcher for WarehouseServer under skeleton-based RMI, with a single operation,
 * collect. dispatch resolves the operation and reads the Collect and ICopyListener arguments from
 * the call stream. It then invokes collect and opens a normal result stream, which carries nothing
 * since collect is void.
 */
package com.belbelio.dragonfly.wh.tool;

public final class WarehouseServer_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void collect(com.belbelio.dragonfly.wh.tool.Collect, com.belbelio.dragonfly.ifile.copy.ICopyListener)")
    };
    
    private static final long interfaceHash = -1004500038909381220L;
    
    public java.rmi.server.Operation[] getOperations() {
        // Returns a copy so callers cannot alter the shared static table.
        return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash) throws java.lang.Exception {
        // A negative opnum means the method is named by its own hash, and only the collect hash is
        // accepted, mapping to operation 0. Otherwise the interface hash must match.
        if (opnum < 0) {
            if (hash == -3530825265883805022L) {
                opnum = 0;
            } else {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        }
        else {
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }
        
        com.belbelio.dragonfly.wh.tool.WarehouseServer server = (com.belbelio.dragonfly.wh.tool.WarehouseServer) obj;
        switch (opnum) {
            case 0: {
                com.belbelio.dragonfly.wh.tool.Collect collect;
                com.belbelio.dragonfly.ifile.copy.ICopyListener listener;
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    collect = (com.belbelio.dragonfly.wh.tool.Collect) in.readObject();
                    listener = (com.belbelio.dragonfly.ifile.copy.ICopyListener) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // The input stream is released whether or not unmarshalling succeeds, and
                    // before collect runs.
                    theCall.releaseInputStream();
                }
                // Exceptions thrown by collect leave dispatch unchanged for the RMI runtime to
                // handle.
                server.collect(collect, listener);
                try {
                    // true requests a normal-return stream, to which nothing is written.
                    theCall.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            default:
                throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
}
