package m.a.a.a.e.subscription;

import java.io.Serializable;
import java.util.Date;

public final class Subscription implements Serializable {

    public int pageIndex, pageSize;
    public Date startDate = null;
    public boolean enabled;
    public Date endDate = null;

    /**
     * Bit 1 zeroes PageIndex, bit 2 zeroes PageSize and bit 8 clears enabled; both date arguments
     * are ignored and stay null.
     */
    public Subscription(int PageIndex, int PageSize, Date startDate,
                        boolean enabled, Date endDate, int value) {

        PageIndex = (value & 1) != 0 ? 0 : PageIndex;
        PageSize = (value & 2) != 0 ? 0 : PageSize;
        enabled = (value & 8) != 0 ? false : enabled;

        this.pageIndex = PageIndex;
        this.pageSize = PageSize;
        this.startDate = null;
        this.enabled = enabled;
        this.endDate = null;
    }

    public Subscription() {
        // 31 sets bits 1, 2 and 8, so the result is page 0, size 0, disabled and no dates.
        this(0, 0, null, false, null, 31);
    }

}
