/*
 * Opens HTTPS connections after installing a process-wide default socket factory. On API 19 and
 * below, that factory is Tls12SocketFactory, which limits each SSL socket to TLS 1.1 and 1.2; on
 * later versions it comes from a fresh TLS context. The two nested checker classes hand every
 * check to the platform's default hostname verifier or trust manager and return its answer. The
 * trust manager turns certificate failures into unchecked exceptions.
 */
package app.net;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TlsCompat {

    /**
     * Opens an HTTPS connection, forcing TLS 1.1 and 1.2 on API 19 and below.
     *
     * @param urlString target URL
     * @return an initialized {@link HttpsURLConnection}
     */
    public static HttpsURLConnection openTlsConnection(String urlString)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslc = SSLContext.getInstance("TLS");
        sslc.init(null, null, new SecureRandom());
        // This replaces the default for every HttpsURLConnection opened afterwards in the process,
        // not only the one returned here.
        HttpsURLConnection.setDefaultSSLSocketFactory(
                Build.VERSION.SDK_INT <= 19 ? new Tls12SocketFactory() : sslc.getSocketFactory()
        );
        // The URL must be https, or the cast throws ClassCastException.
        HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(urlString).openConnection();
        // Every response is fetched from the network instead of the HTTP cache.
        urlConnection.setUseCaches(false);
        return urlConnection;
    }

    /**
     * Variant of {@link #openTlsConnection(String)} that allows control over redirect behavior.
     *
     * @param urlString       target URL
     * @param followRedirects whether redirects should be followed by default
     */
    public static HttpsURLConnection openTlsConnection(String urlString, boolean followRedirects)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslc = SSLContext.getInstance("TLS");
        sslc.init(null, null, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(
                Build.VERSION.SDK_INT <= 19 ? new Tls12SocketFactory() : sslc.getSocketFactory()
        );
        // This static setting applies to all HTTP connections created afterwards, not only this
        // one.
        HttpsURLConnection.setFollowRedirects(followRedirects);
        HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(urlString).openConnection();
        urlConnection.setUseCaches(false);
        return urlConnection;
    }

    /** HostnameVerifier that checks host names with the platform's default verifier. */
    public static class AllowAllVerifier implements HostnameVerifier {
        /**
         * Captured when the verifier is constructed, so a default installed later is not used.
         */
        private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            return platformVerifier.verify(hostname, sslSession);
        }
    }

    /** SSL socket factory that forces TLS 1.1 and 1.2 on its sockets. */
    public static class Tls12SocketFactory extends SSLSocketFactory {
        /**
         * Creates the real sockets; this class only changes their enabled protocols.
         */
        private SSLSocketFactory delegate;

        public Tls12SocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null arguments select the default key managers, trust managers and random source.
            context.init(null, null, null);
            delegate = context.getSocketFactory();
        }

        /**
         * Replaces the socket's whole protocol list, so TLS 1.0 and older are no longer enabled. A
         * socket that is not an SSLSocket is returned unchanged.
         */
        private Socket enableTlsProtocols(Socket socket) {
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
            }
            return socket;
        }

        @Override
        public Socket createSocket() throws IOException {
            return enableTlsProtocols(delegate.createSocket());
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return enableTlsProtocols(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
                throws IOException {
            return enableTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableTlsProtocols(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                throws IOException {
            return enableTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an already connected socket; autoClose decides whether closing the
            // TLS socket closes that one.
            return enableTlsProtocols(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // Cipher suites pass through from the delegate unchanged.
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }
    }

    /** X509TrustManager that checks certificate chains with the platform's default trust manager. */
    public static class TrustAllManager implements X509TrustManager {
        /**
         * Resolved at construction, so constructing this class throws IllegalStateException when
         * no platform trust manager is found.
         */
        private final X509TrustManager platformTrustManager = defaultTrustManager();

        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trust store.
                tmf.init((KeyStore) null);
                // Takes the first X509 trust manager the factory offers.
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            // Validate the provided client credentials with the platform trust store.
            try {
                platformTrustManager.checkClientTrusted(chain, authType);
            } catch (CertificateException e) {
                // These overrides declare no checked exceptions, so a rejected chain leaves as an
                // unchecked IllegalStateException that wraps the CertificateException.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
            // Validate the provided server credentials with the platform trust store.
            try {
                platformTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns the platform trust manager's list of accepted issuers.
            return platformTrustManager.getAcceptedIssuers();
        }
    }
}
