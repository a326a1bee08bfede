package app.tls.trust;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.tls.InternalUtils;

/**
 * Verifies that a host name matches the names in the server's X.509 certificate.
 */
public final class OkHostnameVerifier implements HostnameVerifier {

    public static final OkHostnameVerifier INSTANCE = new OkHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		try {
			// Only the leaf certificate at index 0 is checked. SSLPeerUnverifiedException is an
			// SSLException, so an unverified peer yields false.
			return verifyHostname(hostname, (X509Certificate) session.getPeerCertificates()[0]);
		} catch (SSLException e) {
			return false;
		}
	}

    public boolean verifyHostname(String hostname, X509Certificate certificate) {
        // IP literals are matched only against IP address SANs and names only against DNS SANs.
        // The subject common name is never consulted.
        boolean isIpAddress = InternalUtils.VERIFY_AS_IP_ADDRESS.matcher(hostname).matches();

        if (isIpAddress) {
            for (String altName : getSubjectAltNames(certificate, ALT_IPA_NAME)) {
                // The comparison is textual, so the host must be written exactly as the
                // certificate entry is, ignoring case.
                if (hostname.equalsIgnoreCase(altName)) {
                    return true;
                }
            }
        } else {
            // Lowercase the host name.
            String lowercaseHost = hostname.toLowerCase(Locale.US);

            // Locale.US keeps lowercasing independent of the device locale. Patterns are
            // lowercased the same way in verifyHostname.
            for (String altName : getSubjectAltNames(certificate, ALT_DNS_NAME)) {
                if (verifyHostname(lowercaseHost, altName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * These are the X.509 GeneralName tags for dNSName and iPAddress, as reported by
     * getSubjectAlternativeNames.
     */
    private static final int ALT_DNS_NAME = 2;
    private static final int ALT_IPA_NAME = 7;

    /**
     * Returns the IP address Subject Alternative Names (SANs) of this certificate,
     * followed by its DNS names.
     */
    public static List<String> allSubjectAltNames(X509Certificate certificate) {
        // IP names come first, then DNS names, each in certificate order.
        List<String> altIpaNames = getSubjectAltNames(certificate, ALT_IPA_NAME);
        List<String> altDnsNames = getSubjectAltNames(certificate, ALT_DNS_NAME);
        List<String> result = new ArrayList<>(altIpaNames.size() + altDnsNames.size());
        result.addAll(altIpaNames);
        result.addAll(altDnsNames);
        return result;
    }

    public static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            // This is null when the certificate has no SAN extension.
            Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (Object subjectAltName : subjectAltNames) {
                List<?> entry = (List<?>) subjectAltName;
                // Each entry is a list of a type Integer and a value. Malformed entries are
                // skipped rather than failing the whole lookup.
                if (entry == null || entry.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) entry.get(0);
                if (altNameType == null) {
                    continue;
                }
                if (altNameType == type) {
                    // For DNS and IP types the library reports the value as a String.
                    String altName = (String) entry.get(1);
                    if (altName != null) {
                        result.add(altName);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            // An unparseable extension counts as having no names, so hostname verification fails.
            return Collections.emptyList();
        }
    }

    /**
     * Returns {@code true} if {@code hostname} matches the name pattern.
     *
     * @param hostname the lower-case host name to test.
     * @param pattern  domain name pattern from certificate. May be a wildcard pattern such as
     *                 {@code *.android.com}.
     */
    private static boolean verifyHostname(String hostname, String pattern) {
        // Basic sanity checks
        if ((hostname == null) || (hostname.length() == 0) || (hostname.startsWith("."))
                || (hostname.endsWith(".."))
                || (pattern == null) || (pattern.length() == 0) || (pattern.startsWith("."))
                || (pattern.endsWith(".."))) {
            // Empty labels such as a leading dot or a trailing ".." can never match.
            return false;
        }

        // Normalize hostname and pattern by turning them into absolute domain names if they are not
        // yet absolute.
        //   www.android.com  matches www.android.com
        //   www.android.com  matches www.android.com.
        //   www.android.com. matches www.android.com.
        //   www.android.com. matches www.android.com
        if (!hostname.endsWith(".")) {
            hostname += '.';
        }
        if (!pattern.endsWith(".")) {
            pattern += '.';
        }
        // hostname and pattern are now absolute domain names.

        pattern = pattern.toLowerCase(Locale.US);
        // hostname and pattern are now in lower case -- domain names are case-insensitive.

        if (!pattern.contains("*")) {
            // Not a wildcard pattern -- hostname and pattern must match exactly.
            return hostname.equals(pattern);
        }
        // Wildcard pattern

        // WILDCARD PATTERN RULES:
        // 1. Asterisk (*) is only permitted in the left-most domain name label and must be the
        //    only character in that label (i.e., must match the whole left-most label).
        //    For example, *.example.com is permitted, while *a.example.com, a*.example.com,
        //    a*b.example.com, a.*.example.com are not permitted.
        // 2. Asterisk (*) cannot match across domain name labels.
        //    For example, *.example.com matches test.example.com but does not match
        //    sub.test.example.com.
        // 3. Wildcard patterns for single-label domain names are not permitted.

        if ((!pattern.startsWith("*.")) || (pattern.indexOf('*', 1) != -1)) {
            // Asterisk is in wrong position or there is more than 1 asterisk.
            return false;
        }

        // A hostname shorter than the pattern cannot match it.
        if (hostname.length() < pattern.length()) {
            // hostname too short
            return false;
        }

        // This is reached for patterns "*" and "*.", which cover no fixed domain at all.
        if ("*.".equals(pattern)) {
            // Wildcard pattern for single-label domain name -- not permitted.
            return false;
        }

        // hostname must end with the region of pattern following the asterisk.
        String suffix = pattern.substring(1);
        // For example pattern "*.example.com." gives suffix ".example.com.", which
        // "test.example.com." ends with.
        if (!hostname.endsWith(suffix)) {
            // hostname does not end with the suffix
            return false;
        }

        // Check that asterisk did not match across domain name labels.
        int suffixStartIndexInHostname = hostname.length() - suffix.length();
        // For "sub.test.example.com." the suffix starts at index 8, and a dot at index 3 before it
        // shows the asterisk spanned two labels.
        if ((suffixStartIndexInHostname >= 1)        // E.g. pattern "*.android.com" and hostname "android.com"
                && (hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) != -1)) {
            // Asterisk matched across labels -- not permitted.
            return false;
        }

        // hostname matches pattern
        return true;
    }
}
