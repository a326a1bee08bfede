/*
 * Indexes trusted CA certificates by subject name so that the one which signed a given certificate
 * can be found. The constructor fills the map once. findByIssuer narrows the candidates by the
 * certificate's issuer name, then tries each candidate's public key in turn and returns the first
 * that verifies the signature.
 */
package app.tls.trust;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * A set of certificates identifying trusted root certificate authorities.
 */
public final class BasicTrustRootIndex implements TrustRootIndex {

    /**
     * Several CA certificates may share one subject name, so each name maps to a set, kept in the
     * order the certificates were passed in.
     */
    public final Map<X500Principal, Set<X509Certificate>> trustedCerts = new LinkedHashMap<>();

    public BasicTrustRootIndex(X509Certificate... caCerts) {
        for (X509Certificate caCert : caCerts) {
            X500Principal subject = caCert.getSubjectX500Principal();
            Set<X509Certificate> subjectCerts = trustedCerts.get(subject);
            if (subjectCerts == null) {
                subjectCerts = new LinkedHashSet<>(1);
                trustedCerts.put(subject, subjectCerts);
            }
            subjectCerts.add(caCert);
        }
    }

    @Override
    public X509Certificate findByIssuer(X509Certificate cert) {
        X500Principal issuer = cert.getIssuerX500Principal();
        Set<X509Certificate> subjectCerts = trustedCerts.get(issuer);
        if (subjectCerts == null) {
            return null;
        }
        for (X509Certificate caCert : subjectCerts) {
            PublicKey publicKey = caCert.getPublicKey();
            try {
                // verify throws when the signature does not match this key, and any exception
                // moves on to the next candidate, so the first match in insertion order wins.
                cert.verify(publicKey);
                return caCert;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof BasicTrustRootIndex
                && ((BasicTrustRootIndex) other).trustedCerts.equals(this.trustedCerts);
    }

    @Override
    public int hashCode() {
        return trustedCerts.hashCode();
    }
}
