/*
 * An immutable single sign-on provider entry made of a key, a sign-in address and a name, with
 * value equality over all three and a helper that strips the scheme and host from the address.
 */
package com.ms.engage.model2;

import kotlin.jvm.internal.Intrinsics;

public final class SsoProvider {
    private final String ssoKey;
    private final String url;
    private final String name;

    public SsoProvider(String ssoKey, String url, String name) {
        Intrinsics.checkParameterIsNotNull(ssoKey, "ssoKey");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.ssoKey = ssoKey;
        this.url = url;
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSsoKey() {
        return this.ssoKey;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SsoProvider) {
                SsoProvider other = (SsoProvider)o;
                if (Intrinsics.areEqual(this.ssoKey, other.ssoKey) && Intrinsics.areEqual(this.url, other.url) && Intrinsics.areEqual(this.name, other.name)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds key, url and name as result * 31 plus each hash, 0 for null, in the same order
        // equals compares them.
        int result = this.ssoKey != null ? this.ssoKey.hashCode() : 0;
        result = result * 31 + (this.url != null ? this.url.hashCode() : 0);
        result = result * 31 + (this.name != null ? this.name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SsoProvider(ssoKey=" + this.ssoKey + ", url=" + this.url + ", name=" + this.name + ")";
    }

    /** The provider's sign-in address without its scheme and host: the path and any query. */
    public final String getUrlPath() {
        String s = getUrl();
        int scheme = s.indexOf("://");
        // Without "://" the address is returned as it stands.
        if (scheme >= 0) {
            int slash = s.indexOf('/', scheme + 3);
            s = slash >= 0 ? s.substring(slash) : "";
        }
        return s;
    }
}
