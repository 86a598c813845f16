// Stand-in for Fotoapparat 1.x (io.fotoapparat): a camera device stand-in, written from its callers.
package io.fotoapparat.parameter.selector;

import io.fotoapparat.parameter.LensPosition;

public class LensPositionSelectors {

    private LensPositionSelectors() {
    }

    /** Chooses the given lens; this stand-in's selector is the position itself. */
    public static LensPosition lensPosition(LensPosition position) {
        return position;
    }
}
