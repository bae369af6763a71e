package com.ms.engage.model2;

/**
 * Plain holder. Unset strings stay null and flags stay false.
 */
public class ProviderConfig {
    // Fields that callers read and set, named as they use them
    public boolean enabledAtTeamLevel;
    public String moduleKey;
    // (end of caller fields)
    public String name;
    public String url;
    public String key;
    public boolean isDefault;
    public boolean isEnabled;
}
