/*
 * Describes one provider. The type is fixed at construction, and the name and id are set later.
 * Parameters are kept in insertion order, and computeDigest adds a SHA-256 hex digest of the id as
 * one of them.
 */
package app.builder.lib.shared.common.config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics provider of the definition: its type, id, name and parameters.
 */
public class AppSettings {
    private final ProviderType providerType;
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();
    private String name;
    private String id;

    public AppSettings(ProviderType providerType) {
        this.providerType = providerType;
    }

    public ProviderType getProviderType() {
        return providerType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    /** Stores the SHA-256 digest of the provider id as the parameter "digest". */
    public void computeDigest() {
        try {
            // String.valueOf turns a null id into the text "null" rather than throwing, so the
            // digest is then that of those four characters, encoded as UTF-8.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(id).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes two lowercase hex digits, with %02x printing a negative byte
                // as its unsigned value (-1 gives "ff"), so the 32-byte digest yields 64
                // characters.
                hex.append(String.format("%02x", b));
            }
            // Calling computeDigest again replaces the earlier digest under the same key.
            parameters.put("digest", hex.toString());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-256, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
