/*
 * A FeedSections node that carries a name, code and label, plus children, grouped children, items,
 * files, attributes and ordered properties, with flags for its display state. Every constructor
 * first creates empty collections, sets code, description and hint to empty, and marks the node
 * enabled and visible, then applies its own arguments. toString exposes the label and getKey the
 * code.
 */
package com.ms.engage.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TreeNode extends FeedSections {
    // Fields that callers read and set, named as they use them
    public boolean showYear;
    public String text;
    // (end of caller fields)
   public ArrayList<TreeNode> children;
   public ArrayList<ArrayList<TreeNode>> childGroups;
   public ArrayList<ArrayList<TreeNode>> sectionGroups;
   public HashMap<String, String> attributes;
   /**
    * LinkedHashMap keeps properties in insertion order, unlike attributes above.
    */
   public LinkedHashMap<String, String> properties;
   public boolean expandable;
   public String description;
   public boolean selected;
   public boolean enabled;
   public boolean visible;
   public boolean checkable;
   public ArrayList<FileItem> files;
   public ArrayList<TreeNode> items;
   public String hint;
   public String name;
   public String code;
   public String iconUrl;
   public String label;
   public boolean marked;
   public String tag;
   public boolean locked;
   public boolean favorite;
   public boolean archived;
   public boolean hidden;
   public int position;
   public boolean pinned;

   public TreeNode(String name, String label) {
      this.files = new ArrayList();
      this.code = "";
      this.description = "";
      this.hint = "";
      // Nodes start enabled and visible. Only the long constructor can set enabled differently,
      // and no constructor sets visible to false.
      this.enabled = true;
      this.visible = true;
      this.children = new ArrayList();
      this.childGroups = new ArrayList();
      this.sectionGroups = new ArrayList();
      this.attributes = new HashMap();
      this.items = new ArrayList();
      this.properties = new LinkedHashMap();
      this.name = name;
      this.label = label;
      this.description = "";
      this.hint = "";
      // As a profile section: its key and its title
      this.subtitle = this.sectionKey = name;
      this.title = label;
   }

   public TreeNode(String name, String code, String label) {
      this.files = new ArrayList();
      this.code = "";
      this.description = "";
      this.hint = "";
      this.enabled = true;
      this.visible = true;
      this.children = new ArrayList();
      this.childGroups = new ArrayList();
      this.sectionGroups = new ArrayList();
      this.attributes = new HashMap();
      this.items = new ArrayList();
      this.properties = new LinkedHashMap();
      this.name = name;
      this.code = code;
      this.label = label;
      this.description = "";
      this.hint = "";
   }

   public TreeNode(String name, String code, String label, boolean expandable, String description, boolean enabled, String hint, ArrayList<TreeNode> items) {
      this.files = new ArrayList();
      this.code = "";
      this.description = "";
      this.hint = "";
      this.enabled = true;
      this.visible = true;
      this.children = new ArrayList();
      this.childGroups = new ArrayList();
      this.sectionGroups = new ArrayList();
      this.attributes = new HashMap();
      this.items = new ArrayList();
      this.properties = new LinkedHashMap();
      this.name = name;
      this.code = code;
      this.label = label;
      this.expandable = expandable;
      this.description = description;
      this.enabled = enabled;
      this.hint = hint;
      // The items argument becomes children, replacing the empty list created above. The items
      // field keeps its own empty list, and children is null when null is passed.
      this.children = items;
   }

   public String getName() {
      return this.name;
   }

   @Override
   public String toString() {
      // Returns label, which is null if the constructor was given null.
      return this.label;
   }

   /** The section's key (its code), for example the overview or contact section. */
   public String getKey() {
      return code;
   }
}
