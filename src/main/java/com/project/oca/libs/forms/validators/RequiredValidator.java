package com.project.oca.libs.forms.validators;

import com.project.oca.libs.forms.Form;

/**
 *Validate required field is not null or not empty
 */
 
public class RequiredValidator extends BasicValidator {

	@Override
	/**
	 * Validator to indicate a field is required to submit
	 * to fill out the condition of required
	 */
	public String validate(Form f, String name) {
		
		// Null and empty values fail, but whitespace alone passes. Any non-null value must be a
		// String.
		if (f.getValue(name) == null) {
			return "\n " + name + " Can not be Empty!";
		} else if (((String) f.getValue(name)).length() == 0) {
			return "\n " + name + " Can not be Empty!";
		} else {
			return "";
		}
		
	}

}
