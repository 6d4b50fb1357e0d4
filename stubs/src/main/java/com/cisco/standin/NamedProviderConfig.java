package com.cisco.standin;

/**
 * Stand-in helper: a provider record known by its name (the MRCP speech providers): its number of
 * licensed ports and description.
 */
public abstract class NamedProviderConfig extends NamedConfig {

    private int numLicenses;
    private String description;

    protected NamedProviderConfig(String kind, String providerName) {
        super(kind, providerName);
    }

    public String getProviderName() {
        return name();
    }

    public int getNumLicenses() {
        return numLicenses;
    }

    public void setNumLicenses(int numLicenses) {
        this.numLicenses = numLicenses;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
