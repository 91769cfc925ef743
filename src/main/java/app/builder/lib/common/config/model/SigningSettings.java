/*
 * Holds a keystore, its password, a key alias and that alias's password as strings, each set
 * separately and null until its setter is called.
 */
package app.builder.lib.common.config.model;

public class SigningSettings {
    private String keystore;
    private String keystorePassword;
    private String alias;
    private String aliasPassword;

    public void setKeystore(String keystore) {
        this.keystore = keystore;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAliasPassword(String aliasPassword) {
        this.aliasPassword = aliasPassword;
    }
}
