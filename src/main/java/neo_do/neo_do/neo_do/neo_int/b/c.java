package neo_do.neo_do.neo_do.neo_int.b;

/**
 * Turns a server's answer into its object; null when the answer does not parse.
 */
public interface c<T> {

    T a(String answer);
}
