/*
 * Immutable wrapper around one int index, fixed when constructed.
 */
package m.a.a.a.e.index;

public final class Index {

    public final int value;

    public Index(int indexValue) { this.value = indexValue; }

}
