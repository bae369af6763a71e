package com.ms.engage.model;

public class NamedValue {
    // Fields that callers read and set, named as they use them
    public String code;
    public String label;
    // (end of caller fields)
   public String name;
   public String value;

   public NamedValue(String name, String value) {
      this.name = name;
      this.value = value;
   }

   /**
    * String conversion gives only the name and leaves the value out.
    */
   @Override
   public String toString() {
      return this.name;
   }
}
