/*
 * Client-side proxy that forwards collect calls to a remote IWarehouseServer over Java RMI. The
 * static block checks whether RemoteRef offers the reflective invoke and, if so, looks up the
 * interface's collect Method once; useNewInvoke records the result. collect then either uses that
 * invoke or opens a RemoteCall, writes both arguments to its stream and runs it. Runtime and
 * remote exceptions pass through unchanged; any other exception is wrapped in UnexpectedException.
 */
package com.belbelio.dragonfly.wh.tool;

import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class WarehouseServer_Stub extends RemoteStub implements IWarehouseServer, Remote {

	/**
	 * Holds a single entry; index 0 passed to newCall selects collect on the RemoteCall path.
	 */
	@SuppressWarnings("deprecation")
	private static final Operation[] operations = { new Operation("void collect(com.belbelio.dragonfly.wh.tool.Collect, com.belbelio.dragonfly.ifile.copy.ICopyListener)") };
	private static final long interfaceHash = -1004500038909381220L;
	private static final long serialVersionUID = 2L;

	/**
	 * Looked up once in the static block and used only when useNewInvoke is true.
	 */
	private static java.lang.reflect.Method $method_collect_0;
	static {
		try {
			class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef");
			class$java$rmi$Remote = class$("java.rmi.Remote");
			class$java$lang$reflect$Method = class$("java.lang.reflect.Method");
			array$Ljava$lang$Object = class$("[Ljava.lang.Object;");
			// The result is discarded; the lookup only tests for invoke(Remote, Method, Object[],
			// long) and throws NoSuchMethodException when it is absent.
			WarehouseServer_Stub.class$java$rmi$server$RemoteRef.getMethod("invoke", new Class[] { WarehouseServer_Stub.class$java$rmi$Remote, WarehouseServer_Stub.class$java$lang$reflect$Method, WarehouseServer_Stub.array$Ljava$lang$Object, long.class });

			useNewInvoke = true;

			class$com$arm$dragonfly$wh$tool$IWarehouseServer = class$("com.belbelio.dragonfly.wh.tool.IWarehouseServer");
			class$com$arm$dragonfly$wh$tool$Collect = class$("com.belbelio.dragonfly.wh.tool.Collect");
			class$com$arm$dragonfly$ifile$copy$ICopyListener = class$("com.belbelio.dragonfly.ifile.copy.ICopyListener");
			java.lang.reflect.Method $method[] = new java.lang.reflect.Method[1];
			$method[0] = WarehouseServer_Stub.class$com$arm$dragonfly$wh$tool$IWarehouseServer.getMethod("collect", new Class[] { WarehouseServer_Stub.class$com$arm$dragonfly$wh$tool$Collect, WarehouseServer_Stub.class$com$arm$dragonfly$ifile$copy$ICopyListener });
			$method_collect_0 = $method[0];
		}
		// if the method-based invoke is missing, fall back to the old
		// call-based invoke
		catch (NoSuchMethodException e) {
			// Also reached if collect cannot be found on the interface, even after useNewInvoke
			// was set to true above.
			useNewInvoke = false;
		}
	}

	/**
	 * Has no initializer, so the value assigned in the static block above is kept.
	 */
	private static boolean useNewInvoke;

	public WarehouseServer_Stub() {
		super();
	}

	public WarehouseServer_Stub(RemoteRef ref) {
		super(ref);
	}

	public void collect(Collect c, com.belbelio.dragonfly.ifile.copy.ICopyListener cl) throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				// The long argument identifies collect to the remote side under the reflective
				// protocol.
				ref.invoke(this, $method_collect_0, new java.lang.Object[] { c, cl }, -3530825265883805022L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(c);
					out.writeObject(cl);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				// done releases the call only after invoke returns normally; an exception from
				// invoke skips it.
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * A missing class becomes NoClassDefFoundError, which the static block's NoSuchMethodException
	 * handler does not catch, so the stub class fails to initialize.
	 */
	static Class class$(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class class$java$rmi$server$RemoteRef;

	static Class class$java$rmi$Remote;

	static Class class$java$lang$reflect$Method;

	static Class array$Ljava$lang$Object;

	static Class class$com$arm$dragonfly$wh$tool$IWarehouseServer;

	static Class class$com$arm$dragonfly$wh$tool$Collect;

	static Class class$com$arm$dragonfly$ifile$copy$ICopyListener;

}
