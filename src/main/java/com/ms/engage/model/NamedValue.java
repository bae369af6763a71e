package com.ms.engage.model;

public class NamedValue {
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
