/*
 * What the AIDL compiler makes of common/ITunnelService.aidl, written out by hand (the build has no
 * AIDL step):
 *
 *   interface ITunnelService {
 *       int getState();
 *       long getTrafficTotal();
 *       void registerCallback(ITunnelCallback callback);
 *       void unregisterCallback(ITunnelCallback callback);
 *       void setEnabled(boolean enabled);
 *       void resetStats();
 *   }
 */
package common;

/**
 * Unlike the callback, every call here is synchronous: the Proxy waits for a reply and rethrows
 * any exception the service wrote into it.
 */
public interface ITunnelService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements common.ITunnelService {
        /**
         * Token written first by every Proxy call and checked by enforceInterface before the
         * arguments are read.
         */
        private static final java.lang.String DESCRIPTOR = "common.ITunnelService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an common.ITunnelService interface, generating a proxy if
         * needed.
         */
        public static common.ITunnelService asInterface(android.os.IBinder obj) {
            // A null binder gives null, so callers must check before use.
            if ((obj == null)) {
                return null;
            }
            // A local service is returned as itself so calls skip marshalling; a remote one is
            // wrapped in a new Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof common.ITunnelService))) {
                return ((common.ITunnelService) iin);
            }
            return new common.ITunnelService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with the interface name.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(descriptor);
                    // The stub runs the call on the binder thread that received the transaction.
                    int _result = this.getState();
                    // writeNoException comes before the result because the Proxy's readException
                    // reads that header first; swapping them would misread the reply.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTrafficTotal: {
                    data.enforceInterface(descriptor);
                    // Same layout for the long total: the header, then the value.
                    long _result = this.getTrafficTotal();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    common.ITunnelCallback _arg0;
                    // The callback arrives as a binder; from another process it becomes a new
                    // Proxy object on every call, and a null binder gives a null callback.
                    _arg0 = common.ITunnelCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    common.ITunnelCallback _arg0;
                    _arg0 = common.ITunnelCallback.Stub.asInterface(data.readStrongBinder());
                    // Because a fresh Proxy is built here for a remote caller, the object passed
                    // to unregisterCallback is not the one passed to registerCallback; only their
                    // binders match.
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEnabled: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // Any non-zero int reads as true; the Proxy writes 1 or 0.
                    _arg0 = (0 != data.readInt());
                    this.setEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resetStats: {
                    data.enforceInterface(descriptor);
                    // No arguments; the reply carries only the no-exception header.
                    this.resetStats();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements common.ITunnelService {
            /**
             * The remote binder each call goes through; the Proxy holds no other state.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getState() throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: the calling thread blocks until the
                    // service returns.
                    mRemote.transact(Stub.TRANSACTION_getState, _data, _reply, 0);
                    // Rethrows an exception the service wrote in place of the no-exception header;
                    // the result is read only after it.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getTrafficTotal() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTrafficTotal, _data, _reply, 0);
                    _reply.readException();
                    // Read with readLong to match writeLong in onTransact.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerCallback(common.ITunnelCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                // The reply carries only the exception header, yet the caller still waits for the
                // service to finish registering.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(common.ITunnelCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEnabled(boolean enabled) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as 1 or 0, read back as non-zero.
                    _data.writeInt(((enabled) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resetStats() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token; the reply is checked for an exception.
                    mRemote.transact(Stub.TRANSACTION_resetStats, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Numbered in declaration order from FIRST_CALL_TRANSACTION; both processes must agree on
         * each number for a call to reach its method.
         */
        static final int TRANSACTION_getState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getTrafficTotal = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_resetStats = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    /**
     * Returns the service's state as an int; its meaning is set by the implementing service.
     */
    public int getState() throws android.os.RemoteException;

    public long getTrafficTotal() throws android.os.RemoteException;

    /**
     * Each call crosses processes with the caller waiting, so it can throw RemoteException when
     * the service's process is gone.
     */
    public void registerCallback(common.ITunnelCallback callback) throws android.os.RemoteException;

    public void unregisterCallback(common.ITunnelCallback callback) throws android.os.RemoteException;

    public void setEnabled(boolean enabled) throws android.os.RemoteException;

    /**
     * No result comes back, though the caller still waits for the reset to complete.
     */
    public void resetStats() throws android.os.RemoteException;
}
