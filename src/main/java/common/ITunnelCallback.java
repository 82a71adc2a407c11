/*
 * What the AIDL compiler makes of common/ITunnelCallback.aidl, written out by hand (the build has
 * no AIDL step); TrafficStats is the parcelable app.context.TrafficStats:
 *
 *   oneway interface ITunnelCallback {
 *       void onStateChanged(int state);
 *       void onStatsUpdated(in TrafficStats stats);
 *   }
 */
package common;

/**
 * Both methods only hand data to the receiver: the state is a bare int whose meaning the sender
 * defines, and the stats may arrive as null.
 */
public interface ITunnelCallback extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements common.ITunnelCallback {
        /**
         * Written as the token of every call and checked by enforceInterface, so both processes
         * must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "common.ITunnelCallback";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an common.ITunnelCallback interface, generating a proxy if
         * needed.
         */
        public static common.ITunnelCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the registered object itself is returned and calls are direct;
            // otherwise a Proxy marshals them over the binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof common.ITunnelCallback))) {
                return ((common.ITunnelCallback) iin);
            }
            return new common.ITunnelCallback.Stub.Proxy(obj);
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
                case TRANSACTION_onStateChanged: {
                    // Nothing is written to reply, since these calls are one-way.
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onStateChanged(_arg0);
                    return true;
                }
                case TRANSACTION_onStatsUpdated: {
                    data.enforceInterface(descriptor);
                    app.context.TrafficStats _arg0;
                    // A leading int marks whether stats follow: 0 means null, and any other value
                    // means the fields follow and are read by CREATOR.
                    if ((0 != data.readInt())) {
                        _arg0 = app.context.TrafficStats.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onStatsUpdated(_arg0);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements common.ITunnelCallback {
            /**
             * The remote binder that every call is sent through.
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
            public void onStateChanged(int state) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    // FLAG_ONEWAY with no reply parcel: transact returns without waiting for the
                    // receiver, and an exception thrown there is not reported back.
                    mRemote.transact(Stub.TRANSACTION_onStateChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onStatsUpdated(app.context.TrafficStats stats) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((stats != null)) {
                        // Must mirror the read in onTransact: the flag first, then the stats' own
                        // fields.
                        _data.writeInt(1);
                        stats.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onStatsUpdated, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION; the other process must use
         * the same numbers, or calls reach the wrong method.
         */
        static final int TRANSACTION_onStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onStatsUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * Called with state values chosen by the sender; nothing here checks their range.
     */
    public void onStateChanged(int state) throws android.os.RemoteException;

    public void onStatsUpdated(app.context.TrafficStats stats) throws android.os.RemoteException;
}
