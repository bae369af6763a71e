package com.ms.engage;

/**
 * The product type of the signed-in domain, as EngageApp.getAppType() gives it (6 and 7 are the
 * special products).
 */
public class BaseApp {

    public static int getAppType() {
        return EngageApp.getAppType();
    }
}
