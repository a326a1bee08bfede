package app.tls.trust;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * A chain cleaner that uses signatures and a {@link TrustRootIndex} to
 * reorder a certificate chain and strip any untrusted certificates.
 */
public final class BasicChainCleaner extends ChainCleaner {

    public final TrustRootIndex trustRootIndex;

    public BasicChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    @Override
    public List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException {
        // Signers are removed from this copy as they are used, so the caller's list is never
        // changed. The chain must be non-empty, or removeFirst throws NoSuchElementException.
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        // The first presented certificate is taken as the leaf. The remaining ones are candidate
        // signers in any order.
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        // Append each of the subject certificate's signers
        for (int c = 0; c < 9; c++) {
            // Each pass appends at most one signer to the end of the result. After 9 passes
            // without reaching a self-signed trusted root, the chain is rejected.
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            // If this cert has been signed by a trusted cert, we are finished.
            X509Certificate trustedCert = trustRootIndex.findByIssuer(toVerify);
            if (trustedCert != null) {
                // A leaf that is itself a trusted certificate is not added twice, so the result
                // stays a single entry.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                if (isSignedBy(trustedCert, trustedCert)) {
                    return result; // The self-signed certificate is a root CA.
                }
                // A trusted certificate that is not self-signed is still walked upward. If its
                // signer is missing later on, the chain is returned as is rather than failing.
                foundTrustedCertificate = true;
                continue;
            }

            // Search the remaining certificates for the certificate's signer.
            boolean foundCA = false;
            for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate rawCaCertificate = (X509Certificate) i.next();
                if (isSignedBy(toVerify, rawCaCertificate)) {
                    // A used signer is removed so it cannot be matched again, which also ends any
                    // signing cycle among the presented certificates.
                    i.remove();
                    result.add(rawCaCertificate);
                    foundCA = true;
                    break;
                }
            }

            if (!foundCA) {
                // We didn't find the signer and the chain doesn't include it.
                // Unless a trusted certificate was already found, abort.
                if (foundTrustedCertificate) {
                    return result;
                }
                throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed "
                        + toVerify);
            }
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    /**
     * Returns true if {@code signed} names {@code ca} as its issuer and its signature
     * verifies with {@code ca}'s public key.
     */
    public final boolean isSignedBy(X509Certificate signed, X509Certificate ca) {
        // Comparing names first skips the costly signature check for certificates that cannot be
        // the issuer.
        if (!signed.getIssuerDN().equals(ca.getSubjectDN())) {
            return false;
        }
        try {
            signed.verify(ca.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof BasicChainCleaner
                && ((BasicChainCleaner) other).trustRootIndex.equals(trustRootIndex);
    }

    @Override
    public int hashCode() {
        return trustRootIndex.hashCode();
    }
}
