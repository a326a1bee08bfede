/*
 * Mutable pair of int bounds, start and end, with no ordering check.
 */
package m.a.a.a.e.range;

public final class Range {

    public int start, end;

    public Range(int startValue, int endValue) {
        this.start = startValue;
        this.end = endValue;
    }

}
