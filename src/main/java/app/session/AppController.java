package app.session;

/**
 * Implemented by SessionActivity; no member is called.
 */
public interface AppController {
}
