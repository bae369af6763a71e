package com.ms.engage.model2;

/**
 * Holds a name, value and type string, none of them checked.
 */
public class StringBundle {

        public String name;
        public String value;
        public String type;

}
