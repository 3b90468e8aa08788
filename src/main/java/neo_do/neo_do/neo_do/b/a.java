package neo_do.neo_do.neo_do.b;

/**
 * Receives the answer of an HTTP task: the parsed object (null when the answer did not parse), or
 * the network or HTTP error.
 */
public interface a<T> {

    void neo_do(T t);

    void onFailure(int errorCode, String errorMessage);
}
