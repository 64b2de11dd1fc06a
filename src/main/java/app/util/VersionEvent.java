package app.util;

/**
 * Posted on EventBus when the server offers a newer version than the installed one.
 */
public class VersionEvent {
}
