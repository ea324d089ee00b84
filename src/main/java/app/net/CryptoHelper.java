package app.net;

/**
 * Held by DataManager; no member is called.
 */
public class CryptoHelper {
}
