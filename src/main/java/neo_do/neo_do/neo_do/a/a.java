package neo_do.neo_do.neo_do.a;

public class a {

    /** The error code that an ad list request's failures carry. */
    public static final int a = -1;
}
