/*
 * The four sort choices a listing can be put in; nothing here does any ordering.
 */
package app.content;

public enum SortOrder {
    A_TO_Z,
    Z_TO_A,
    NEW_ON_TOP,
    DEFAULT
}
