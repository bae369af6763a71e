/*
 * A Throwable that carries a list of TreeNode errors, empty when created.
 */
package com.ms.engage.model;

import java.util.ArrayList;

public class TaskException extends Throwable {
	public ArrayList<TreeNode> errors;

	public TaskException() {
		super();
		this.errors = new ArrayList<TreeNode>();
	}

}
