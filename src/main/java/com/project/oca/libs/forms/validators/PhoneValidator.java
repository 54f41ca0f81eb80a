/*
 * Checks a form field as a phone number: an empty value passes; otherwise it must be 10 to 13
 * characters, all digits, or a message naming the field is returned.
 */
package com.project.oca.libs.forms.validators;

import com.project.oca.libs.forms.Form;

public class PhoneValidator extends BasicValidator {

	/*Extend class and validate phone*/
	@Override
	public String validate(Form f, String name) {
		// Accepts only the digits 0-9, so a leading "+" or any space fails.
		String regexStrforPhn = "^[0-9]*$";
		if ("".equals(f.getValue(name))) {
			return "";
		} else if (((String) f.getValue(name)).length() > 13) {
			return "\n Please enter a valid " + name + "!";
		} else if (((String) f.getValue(name)).length() < 10) {
			return "\n Please enter a valid " + name + "!";
		} else if (!((String) f.getValue(name)).matches(regexStrforPhn)) {
			return "\n Please enter a valid " + name + "!";
		}
		return "";
	}

}
