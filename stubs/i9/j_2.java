// Stand-in for Firebase's QueryParams: a plain reference has the default ones (the whole node).
package i9;

public class j_2 {
}
