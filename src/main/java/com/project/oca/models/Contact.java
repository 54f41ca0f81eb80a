package com.project.oca.models;

/**
 * Plain contact record; the fields are public, so callers can change them without going through
 * the setters.
 */
public class Contact {

	// Fields
	public int	  _id;
	public String _name;
	public String _comments;
	public String _email;

	// Empty constructor
	public Contact() {

	}

	// constructor
	public Contact(int id, String name, String _comments,String _email) {
		this._id = id;
		this._name = name;
		this._comments = _comments;
		this._email = _email;
	}

	// constructor
	public Contact(String name, String _comments,String _email) {
		this._name = name;
		this._comments = _comments;
		this._email = _email;
	}

	// getting ID
	public int getID() {
		return this._id;
	}

	// setting id
	public void setID(int id) {
		this._id = id;
	}

	// getting name
	public String getName() {
		return this._name;
	}

	// setting name
	public void setName(String name) {
		this._name = name;
	}

	// getting comments
	public String get_comments() {
		return this._comments;
	}

	// setting comments
	public void set_comments(String _comments) {
		this._comments = _comments;
	}

	// getting email
	public String getEmail() {
		return this._email;
	}

	// setting email
	public void setEmail(String _email) {
		this._email = _email;
	}
}
