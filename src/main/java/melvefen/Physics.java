/*
 * Declares an empty class with no fields, methods or constructors.
 */
package melvefen;

public class Physics {
}
