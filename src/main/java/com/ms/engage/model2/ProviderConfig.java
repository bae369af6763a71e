/*
 * A mutable record of one provider's name, address, key and enabled and default flags.
 */
package com.ms.engage.model2;

public class ProviderConfig {
    public String name;
    public String url;
    public String key;
    public boolean isDefault;
    public boolean isEnabled;
}
