// Stand-in for Play Core's ReviewManager type.
package e8;

public interface b_2 {
}
