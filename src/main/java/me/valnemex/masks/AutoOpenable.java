package me.valnemex.masks;

/**
 * <p>
 * Marks the class as one which is able to open a delegate.
 * </p>
 * <p>
 * No magic is present, repeated opens will run {@link #open()} again.
 * </p>
 */
public interface AutoOpenable {

    /**
     * The open method, intended to be responsible for opening the {@code Closeable}
     * delegate.
     *
     * @throws Exception if any errors occur in the process.
     */
    void open() throws Exception;

}
