/*
 * Declares an empty abstract base class in the collections package.
 */
package collections;

public abstract class CollectionBase {
}
