/*
 * Enumerates two menu actions, Search and Close, with no extra data.
 */
package m.a.a.a.h.menu;

public enum MenuAction {
    Search,
    Close
}
