/*
 * A Throwable subclass that carries a public, initially empty list of TreeNode entries.
 */
package com.ms.engage.model;

import java.util.ArrayList;

public class MailException extends Throwable {

    public ArrayList<TreeNode> failures = new ArrayList<TreeNode>();
}
