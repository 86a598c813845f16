// Stand-in for Fotoapparat 1.x (io.fotoapparat): a camera device stand-in, written from its callers.
package io.fotoapparat.result.transformer;

public interface Transformer<I, O> {
    O transform(I input);
}
