package app.tls.trust;

import java.security.cert.X509Certificate;

/**
 * An index of trusted root certificates.
 */
public interface TrustRootIndex {

    /**
     * Returns the trusted CA certificate that signed {@code certificate}, or null if none did.
     */
    X509Certificate findByIssuer(X509Certificate certificate);
}
