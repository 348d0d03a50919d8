package ir.tapsell.sdk;

/**
 * Marks a class whose names the shrinker keeps, so that its JSON keys and callers still match.
 */
public interface NoProguard {
}
