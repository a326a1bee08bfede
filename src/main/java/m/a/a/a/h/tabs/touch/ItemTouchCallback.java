/*
 * Receives one drag reorder as a pair of adapter positions, from the dragged row to the target
 * row.
 */
package m.a.a.a.h.tabs.touch;

public interface ItemTouchCallback {
    void onItemMove(int fromPosition, int toPosition);
}
