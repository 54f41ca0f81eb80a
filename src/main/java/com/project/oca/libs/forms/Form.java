/*
 * Collects views from one Activity as FormElements. Fields registered with addFormElement are
 * validated; views registered with addSubmit get a click listener that calls submit. submit
 * concatenates every field's validator output in registration order. Any non-empty result shows
 * one alert; otherwise each handler of the clicked submit runs, in the order it was added.
 */
package com.project.oca.libs.forms;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.project.oca.libs.forms.validators.BasicValidator;

import java.util.ArrayList;

/**
 * A screen's form: named views with validators, and submit views. A click on a submit view runs
 * every validator; their messages are shown together in one dialog and stop the submit, otherwise
 * the submit's handlers run.
 */
public class Form {

	private Activity activity;
	/**
	 * Holds only fields. Submits are referenced only by their click listener, so getValue never
	 * sees them.
	 */
	private ArrayList<FormElement> elements = new ArrayList<FormElement>();

	public Form(Activity activity) {
		this.activity = activity;
	}

	public FormElement addFormElement(int viewId) {
		FormElement element = new FormElement(activity.findViewById(viewId));
		elements.add(element);
		return element;
	}

	/**
	 * Looks the view up in the activity argument, which may differ from the form's own activity;
	 * the error dialog still uses the form's activity.
	 */
	public FormElement addSubmit(int viewId, Activity activity) {
		final FormElement submit = new FormElement(activity.findViewById(viewId));
		submit.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(submit);
			}
		});
		return submit;
	}

	/**
	 * The selected position (Integer) of a Spinner, the text (String) of a TextView or EditText,
	 * or null for an unknown name.
	 */
	public Object getValue(String name) {
		for (FormElement element : elements) {
			// The first element with a matching name wins, so a duplicate name hides any later
			// field with that name.
			if (name.equals(element.name)) {
				if (element.view instanceof Spinner)
					return ((Spinner) element.view).getSelectedItemPosition();
				// Any view that is not a Spinner is cast to TextView, which covers EditText. Any
				// other view type throws ClassCastException.
				return ((TextView) element.view).getText().toString();
			}
		}
		return null;
	}

	private void submit(FormElement submit) {
		String errors = "";
		for (FormElement element : elements)
			for (BasicValidator validator : element.validators)
				errors += validator.validate(this, element.name);
		// Validators return "" to pass, so any character at all means a failure. trim removes the
		// leading newline EmailValidator puts before its message.
		if (errors.length() > 0) {
			new AlertDialog.Builder(activity).setMessage(errors.trim()).setPositiveButton("OK", null).show();
			return;
		}
		for (SubmitHandler handler : submit.handlers)
			handler.submit(this);
	}

}
