// The campus server's stand-in: one command of EventHandle, registered by its Cmd name.
package campus.server;

/**
 * Computes a command's Value from the call's parameters and the school's state; throws
 * {@link Refusal} to answer with a ResultCode other than 1.
 */
public interface Command {

    Object handle(Call call) throws Refusal;

    /**
     * A command that the server refuses: answered as {ResultCode, ResultMessage} with no Value.
     */
    class Refusal extends Exception {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }

        public Refusal(String message) {
            this(0, message);
        }
    }
}
