package decoder;

/**
 * Callers must handle the two reflection exceptions that make() declares.
 */
public interface DecoderFactory<T> {

    /**
     * Produce a new instance of a decoder with type T.
     */
    T make() throws IllegalAccessException, InstantiationException;

}
