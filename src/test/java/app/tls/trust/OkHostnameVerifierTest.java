/*
 * Checks OkHostnameVerifier against the leaf of the test chain. Only its subject alternative names
 * count, a wildcard covers exactly one leftmost label, DNS names ignore case, and IP hosts are
 * matched as text.
 */
package app.tls.trust;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.cert.X509Certificate;
import org.junit.Test;

public class OkHostnameVerifierTest {
    private final X509Certificate leaf;

    public OkHostnameVerifierTest() throws Exception {
        leaf = (X509Certificate) BasicChainCleanerTest.chain().get(0);
    }

    private boolean ok(String host) {
        return OkHostnameVerifier.INSTANCE.verifyHostname(host, leaf);
    }

    @Test public void matchesDnsAndIpSubjectAltNames() {
        assertTrue(ok("mixed.example.org"));
        assertTrue(ok("10.0.0.1"));
        // "org" is only the last label of a SAN, which is not enough for a match.
        assertFalse(ok("org"));
        assertFalse(ok("10.0.0.2"));
        assertFalse(ok("l")); // the subject CN is never used
    }

    @Test public void wildcardMatchesExactlyOneLeftmostLabel() {
        assertTrue(ok("a.example.com"));
        assertTrue(ok("a.example.com.")); // absolute name
        assertFalse(ok("a.example.net"));
        assertFalse(ok("example.com"));
        assertFalse(ok("a.b.example.com"));
        assertFalse(ok(".example.com"));
    }

    @Test public void dnsNamesIgnoreCase() {
        assertTrue(ok("MIXED.example.Org"));
        assertTrue(ok("A.EXAMPLE.COM"));
    }

    @Test public void ipv6IsComparedAsWrittenInTheCertificate() {
        // Java's certificate API reports IPv6 SANs in the full eight-group form, so only that
        // spelling matches.
        assertTrue(ok("0:0:0:0:0:0:0:1"));
        assertFalse(ok("::1")); // textual comparison, no normalising
    }
}
