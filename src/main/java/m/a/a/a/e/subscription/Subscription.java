package m.a.a.a.e.subscription;

import java.io.Serializable;
import java.util.Date;

/**
 * Launch stats of one app, saved as JSON under these field names: pageIndex is the app id, pageSize
 * its launch count, startDate its last launch, enabled whether it is a favorite and endDate when it
 * became one.
 */
public final class Subscription implements Serializable {

    public int pageIndex, pageSize;
    public Date startDate = null;
    public boolean enabled;
    public Date endDate = null;

    /**
     * Bit 1 zeroes pageIndex, bit 2 zeroes pageSize and bit 8 clears enabled; both date arguments
     * are ignored and stay null.
     */
    public Subscription(int pageIndex, int pageSize, Date startDate,
                        boolean enabled, Date endDate, int defaults) {

        pageIndex = (defaults & 1) != 0 ? 0 : pageIndex;
        pageSize = (defaults & 2) != 0 ? 0 : pageSize;
        enabled = (defaults & 8) != 0 ? false : enabled;

        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.startDate = null;
        this.enabled = enabled;
        this.endDate = null;
    }

    public Subscription() {
        // 31 sets bits 1, 2 and 8, so the result is page 0, size 0, disabled and no dates.
        this(0, 0, null, false, null, 31);
    }

}
