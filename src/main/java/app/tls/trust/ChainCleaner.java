package app.tls.trust;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Sorts a certificate chain from the leaf certificate to a trusted root's
 * signing certificate. Any intermediate certificates not required to verify the
 * chain are removed.
 */
public abstract class ChainCleaner {

    /**
     * @param chain the chain as presented by the server.
     * @return a chain with the leaf certificate at index 0, each certificate
     * followed by the certificate that signed it.
     */
    public abstract List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException;
}
