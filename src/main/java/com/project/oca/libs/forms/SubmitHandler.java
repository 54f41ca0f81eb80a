/*
 * Subclasses implement submit to act on the Form they are given.
 */
package com.project.oca.libs.forms;

public abstract class SubmitHandler {

	public abstract void submit(Form f);

}
