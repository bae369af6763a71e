package com.ms.engage.model;

/**
 * All four fields start as empty strings rather than null.
 */
public class TextBundle {
    // Fields that callers read and set, named as they use them
    public String title;
    public String url;
    // (end of caller fields)
   public String text = "";
   public String label = "";
   public String hint = "";
   public String note = "";
}
