package com.ms.engage.model;

import java.util.ArrayList;

public class DocsCache {
    // Fields that callers read and set, named as they use them
    public static ArrayList documents = new ArrayList();
    // (end of caller fields)
}
