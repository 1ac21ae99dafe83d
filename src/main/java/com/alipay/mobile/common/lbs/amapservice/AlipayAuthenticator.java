/*
 * Binds to a remote location provider service and passes request Bundles to it. It also computes a
 * short hash of an installed package's signing certificate. Callers get the shared instance from
 * Instance() and call init() first. The service binds asynchronously, and the InitCallback fires
 * only once onServiceConnected has stored the binder. Until then, process() returns null. The
 * outer singleton and the nested Connection singleton both hold the bound service, and a
 * disconnect clears it.
 */
package com.alipay.mobile.common.lbs.amapservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.amap.api.service.locationprovider.ILocationProviderService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class AlipayAuthenticator {
    private final static String TAG = "LocationConsumer";
    /**
     * Created lazily by Instance(). getConnection() tears down through this field rather than
     * through this, so process() should be called on the instance Instance() returns.
     */
    private static AlipayAuthenticator instance = null;
    private Connection connection = null;
    private static Context context = null;
    private static String servicePackage = "";

    // Exception type.
    public static class ServiceException extends Exception {
        private static final long serialVersionUID = 1L;
        private ServiceException(String message) {
            if (TextUtils.isEmpty(message)) {
            } else {
            }
        }
    }

    public static class RequestException extends Exception {
        private static final long serialVersionUID = 1L;
    }

    // Init callback
    public interface InitCallback {
        public void callback(int errorCode);
    }

    /**
     * Each call after the first returns the same object, so init() and process() share one
     * connection field.
     */
    public static AlipayAuthenticator Instance() {
        if (instance == null) {
            instance = new AlipayAuthenticator();
        }
        return instance;
    }

    // Initialize
    public int init(Context ctx, InitCallback callback) {
        // A return of 0 only means the bind request was accepted. The connection is ready later,
        // when the callback receives 0. Any failure while building or binding yields -1 and leaves
        // the previous connection field unchanged.
        try {
            Connection conn = Connection.getInstance(ctx, callback);
            if (!conn.bind()) {
                return -1;
            }
            this.connection = conn;
        } catch (Throwable e) {
            return -1;
        }
        return 0;
    }

    // Un-initialize
    public void uninit() {
        // Clearing the field makes the next process() fail with null until init() is called again.
        if (this.connection != null)
            this.connection.unbind();
        this.connection = null;
    }

    // Process command
    public Bundle process(Bundle aMessages) {
        // Returns null both when there is no live connection and when the remote call fails.
        try {
            Connection connection = this.getConnection();
            Bundle bundle = connection.sendCommand(aMessages);
            return bundle;
        } catch (ServiceException e) {
            return null;
        }
    }

    /**
     * Owns the ServiceConnection and the remote interface. The service field is non-null only
     * between onServiceConnected and a disconnect or unbind.
     */
    private static class Connection {
        private static Connection instance = null;
        private ILocationProviderService service = null;
        private ServiceConnection serviceConnection = null;
        private Context context = null;

        /**
         * Only prepares the listener; binding happens later in bind(). The callback is captured
         * here and invoked on each connect.
         */
        private Connection(final Context ctx, final InitCallback callback) throws ServiceException {
            if (ctx == null) {
                throw new ServiceException("Invalid parameter exception");
            }

            this.context = ctx;
            this.service = null;
            this.serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                      // This is the only place the callback is invoked, and it always passes 0.
                      Connection.this.service = ILocationProviderService.Stub.
                            asInterface(service);
                    Log.e(TAG, "mAlipayAuthenticatorService: " + String.valueOf(Connection.this.service));
                    callback.callback(0);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Connection.this.service = null;
                    // Dropping the static instance forces the next getInstance() to build a fresh
                    // Connection.
                    Connection.instance = null;
                }
            };
        };

        /**
         * An existing instance is reused only when its service is connected. Otherwise it is
         * unbound before replacement, so its listener is not left registered.
         */
        public final static synchronized Connection getInstance(Context ctx, InitCallback callback) throws ServiceException {
            if (instance == null) {
                instance = new Connection(ctx, callback);
            } else if (instance.service == null) {
                instance.unbind();
                instance = new Connection(ctx, callback);
            }
            return instance;
        }

        // Bind service
        private boolean bind() {
            Intent intent = new Intent();
            boolean ret = true;

            try {
            intent.setComponent(new ComponentName("com.autonavi.minimap", "com.amap.api.service.AMapService"));
            // BIND_AUTO_CREATE starts the service if needed. A false result means the service
            // could not be found or bound.
            ret = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            if (ret) {
                servicePackage = "com.autonavi.minimap";
                if (TextUtils.isEmpty(servicePackage)) {
                }
            } 
            } catch(Exception e){
                ret = false;
            }

            return ret;
        }

        // Un-bind service
        private void unbind() {
            try {
                // Unbinding a listener that was never registered throws IllegalArgumentException.
                // This is ignored so that teardown still clears the service.
                this.context.unbindService(this.serviceConnection);
            } catch (IllegalArgumentException e) {
            }
            this.service = null;
        }

        // Send command
        private Bundle sendCommand(Bundle aMessages) throws ServiceException {
            Bundle messages = null;
             
            try {
                messages = aMessages;
                Log.e(TAG, "sendCommand, aMessages: " + aMessages);
                // The service writes its reply into the same Bundle, so the returned object is the
                // caller's own argument.
                this.service.processCommand(messages);
                Log.e(TAG, "sendCommand, result: " + messages);
                // An empty Bundle after the call counts as failure; process() turns this exception
                // into null.
                if (messages.size() <= 0) {
                    throw new ServiceException("Null pointer exception");
                }
            } catch (RemoteException e) {
                messages = null;
            }
            return messages;
        }
    }

    private Connection getConnection() throws ServiceException {
        // There are three outcomes. A connection whose service is not yet connected is torn down.
        // A connection with a dead binder, where pingBinder fails, is also torn down. Otherwise
        // the connection is kept. Both teardowns then reach the throw below.
        if (this.connection != null && this.connection.service == null) {
            AlipayAuthenticator.instance.uninit();
        } else if (this.connection != null && this.connection.service != null) {
            IBinder binder = this.connection.service.asBinder();
            if (!binder.pingBinder()) {
                AlipayAuthenticator.instance.uninit();
            }
        }
        if (this.connection == null) {
            throw new ServiceException("AlipayAuthenticator not connected");
        }
        return this.connection;
    }

    public static String getApkKeyHash(Context context, String packageName)
            throws PackageManager.NameNotFoundException, NoSuchAlgorithmException,
            CertificateException {
        PackageManager pkManager = context.getPackageManager();
        PackageInfo paiInfo = pkManager.getPackageInfo(packageName,
                PackageManager.GET_SIGNATURES);
        // Only the first signature is used; a package signed with several certificates is hashed
        // on its first.
        byte[] cert = paiInfo.signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = CertificateFactory.getInstance("X509");
        Certificate c = cf.generateCertificate(input);
        // getEncoded returns the whole certificate's encoding, so the digest covers the full
        // certificate.
        byte[] publicKey = c.getEncoded();
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(publicKey);
        // Trailing padding is stripped, so the 20-byte SHA-1 digest yields a 27-character URL-safe
        // string.
        String res = Base64.encodeToString(md.digest(),
                2 | Base64.URL_SAFE).replace("=", "");
        return res;
    }

}
