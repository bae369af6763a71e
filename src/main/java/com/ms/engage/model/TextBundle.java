package com.ms.engage.model;

/**
 * All four fields start as empty strings rather than null.
 */
public class TextBundle {
   public String text = "";
   public String label = "";
   public String hint = "";
   public String note = "";
}
