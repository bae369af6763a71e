package com.ms.engage.model2;

/**
 * Holds a name, value and type string, none of them checked.
 */
public class StringBundle {
    // Fields that callers read and set, named as they use them
    public String timestamp;
    public String title;
    // (end of caller fields)

        public String name;
        public String value;
        public String type;

}
