package app.core.model;

/**
 * Something that grants access, and the token a session keeps for it.
 */
public interface Credential {
    String getToken();
}
