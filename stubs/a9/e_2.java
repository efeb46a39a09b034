// Stand-in for Firebase's ImmutableSortedSet: the app only holds the empty one.
package a9;

public class e_2<T> {
}
