/*
 * Declares an Iterable of plain Objects with no members of its own, so a lambda returning an
 * iterator fits it.
 */
package collections;

public interface ItemIterable extends Iterable<Object> {
}
