/*
 * Holds one view with its name, validators and submit handlers. The registration methods return
 * this so calls can be chained, and Form reads the package-private fields directly.
 */
package com.project.oca.libs.forms;

import android.view.View;

import com.project.oca.libs.forms.validators.BasicValidator;

import java.util.ArrayList;

/**
 * One view of a Form, known by its name: a field with validators, or a submit with handlers.
 */
public class FormElement {

	View view;
	/**
	 * Null until setName is called. Validators receive it as the key for Form.getValue.
	 */
	String name;
	ArrayList<BasicValidator> validators = new ArrayList<BasicValidator>();
	ArrayList<SubmitHandler> handlers = new ArrayList<SubmitHandler>();

	FormElement(View view) {
		this.view = view;
	}

	public FormElement setName(String name) {
		this.name = name;
		return this;
	}

	public FormElement addValidator(BasicValidator validator) {
		validators.add(validator);
		return this;
	}

	public FormElement addSubmitHandler(SubmitHandler handler) {
		handlers.add(handler);
		return this;
	}

}
