/*
 * Holds two strings, a signing identity and a provisioning profile; each stays null until its
 * setter runs.
 */
package app.builder.lib.common.config.model;

public class ResigningSettings {
    private String signingIdentity;
    private String provisioningProfile;

    public void setSigningIdentity(String signingIdentity) {
        this.signingIdentity = signingIdentity;
    }

    public void setProvisioningProfile(String provisioningProfile) {
        this.provisioningProfile = provisioningProfile;
    }
}
