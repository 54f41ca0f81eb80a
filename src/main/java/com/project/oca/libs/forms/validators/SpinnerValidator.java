package com.project.oca.libs.forms.validators;

import com.project.oca.libs.forms.Form;

public class SpinnerValidator extends BasicValidator {

	int pos;// position to the index
	String validatorError;

	/**
	 * Validate the select from spinner.
	 * 
	 * @param _pos
	 *            user select position
	 * @param _validatorError
	 *            error can to show on the screen
	 */
	public SpinnerValidator(int _pos, String _validatorError) {
		// pos is the spinner index treated as an invalid choice, and validatorError is returned
		// for it.
		pos = _pos;
		validatorError = _validatorError;
	}

	@Override
	public String validate(Form f, String name) {
		// The field value must be an Integer. A null value throws NullPointerException on
		// unboxing.
		if ((Integer) f.getValue(name) == pos) {
			return validatorError;
		} else {
			return "";
		}

	}

}
