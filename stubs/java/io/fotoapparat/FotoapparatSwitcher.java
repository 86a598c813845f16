// Stand-in for Fotoapparat 1.x (io.fotoapparat): a camera device stand-in, written from its callers.
package io.fotoapparat;

/** Runs one Fotoapparat at a time and moves to another on switchTo. */
public class FotoapparatSwitcher {

    private Fotoapparat current;
    private boolean started;

    private FotoapparatSwitcher(Fotoapparat current) {
        this.current = current;
    }

    public static FotoapparatSwitcher withDefault(Fotoapparat fotoapparat) {
        return new FotoapparatSwitcher(fotoapparat);
    }

    public void start() {
        current.start();
        started = true;
    }

    public void stop() {
        current.stop();
        started = false;
    }

    public void switchTo(Fotoapparat fotoapparat) {
        if (started) {
            current.stop();
            fotoapparat.start();
        }
        current = fotoapparat;
    }

    public Fotoapparat getCurrentFotoapparat() {
        return current;
    }
}
