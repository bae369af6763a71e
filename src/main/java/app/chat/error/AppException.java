package app.chat.error;

/**
 * Raised when the app's own data is used against its rules, e.g. a screen position beyond the
 * defined screens.
 */
public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }
}
