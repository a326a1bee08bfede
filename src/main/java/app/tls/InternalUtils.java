package app.tls;

import java.util.regex.Pattern;

/**
 * Small helpers shared by the TLS classes.
 */
public final class InternalUtils {

    /**
     * Matches host strings that are written as IP address literals rather than DNS names: digits
     * and dots only (IPv4 such as {@code 10.0.0.1}), or hex digits, dots and at least one colon
     * (IPv6 such as {@code ::1} or {@code fe80::1}). The check is textual only and does not
     * validate the address; it just decides which kind of subject-alt-name to compare against.
     */
    public static final Pattern VERIFY_AS_IP_ADDRESS =
            Pattern.compile("[0-9.]+|[0-9a-fA-F.]*:[0-9a-fA-F:.]*");

    /**
     * Holds only static members; the private constructor keeps anyone from making an instance.
     */
    private InternalUtils() {
    }
}
