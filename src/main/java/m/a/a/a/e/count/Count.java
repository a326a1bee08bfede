/*
 * Immutable wrapper holding a single int count, set once at construction.
 */
package m.a.a.a.e.count;

public final class Count {

    public final int value;

    public Count(int countValue) {
        this.value = countValue;
    }

}
