/*
 * Enumerates the two sort modes, DEFAULT and ADD_TO_FAVORITES.
 */
package app.category.sort;

public enum SortMode {
    DEFAULT,
    ADD_TO_FAVORITES
}
