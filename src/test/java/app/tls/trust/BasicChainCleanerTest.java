/*
 * Checks that BasicChainCleaner puts a presented chain in leaf-to-root order ending at the trusted
 * root. It also checks that the root is added from the index when it is not presented, and that a
 * chain missing the leaf's signer is refused.
 */
package app.tls.trust;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.net.ssl.SSLPeerUnverifiedException;
import org.junit.Test;

public class BasicChainCleanerTest {
    /** Leaf (SANs *.example.com, Mixed.Example.ORG, 10.0.0.1, ::1), its intermediate, the root. */
    static List<Certificate> chain() throws Exception {
        try (InputStream in = BasicChainCleanerTest.class.getResourceAsStream("/app/tls/chain.pem")) {
            // The resource lists leaf, intermediate and root in that order, and the indexes used
            // below rely on it.
            return new ArrayList<>(CertificateFactory.getInstance("X.509").generateCertificates(in));
        }
    }

    private final List<Certificate> c;
    private final ChainCleaner cleaner;

    public BasicChainCleanerTest() throws Exception {
        c = chain();
        // Only the root is trusted, so every chain must reach c.get(2) through the intermediate.
        cleaner = new BasicChainCleaner(new BasicTrustRootIndex((X509Certificate) c.get(2)));
    }

    @Test public void ordersShuffledChainUpToTrustedRoot() throws Exception {
        assertEquals(c, cleaner.clean(Arrays.asList(c.get(0), c.get(2), c.get(1)), "a.example.com"));
        // The root need not be presented; it comes from the index.
        assertEquals(c, cleaner.clean(c.subList(0, 2), "a.example.com"));
    }

    @Test(expected = SSLPeerUnverifiedException.class)
    public void refusesChainWithMissingSigner() throws Exception {
        // The chain holds the leaf and the root but not the intermediate, so nothing presented
        // signs the leaf and cleaning fails.
        cleaner.clean(Arrays.asList(c.get(0), c.get(2)), "a.example.com");
    }
}
