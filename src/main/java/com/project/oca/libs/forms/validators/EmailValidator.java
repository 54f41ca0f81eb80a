/*
 * Checks a named field's text against Android's Patterns.EMAIL_ADDRESS. It returns a
 * newline-prefixed message naming the field, or "" when the text passes.
 */
package com.project.oca.libs.forms.validators;

import android.util.Patterns;

import com.project.oca.libs.forms.Form;

public class EmailValidator extends BasicValidator {

	/*Extend class and validate email*/
	@Override
	public String validate(Form f, String name) {
		// An empty value passes. Pair this with RequiredValidator when the field must be filled.
		if ("".equals(f.getValue(name))) {
			return "";
		} else if (!Patterns.EMAIL_ADDRESS.matcher((String) f.getValue(name)).matches()) {
			return "\n Please enter a valid " + name + "!";
		}
		return "";
	}

}
