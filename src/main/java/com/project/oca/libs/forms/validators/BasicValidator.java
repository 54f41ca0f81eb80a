package com.project.oca.libs.forms.validators;

import com.project.oca.libs.forms.Form;

/**
 * Abstract class for validation inheritance. All validating field class extend this class to fill out their features
 */
public abstract class BasicValidator {

	/**
	 * Returns an error message, or an empty string when the field passes.
	 */
	public abstract String validate(Form f, String name);
	
}
