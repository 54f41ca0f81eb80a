/*
 * A plain holder for one expense, plus a nested list that User.expenseDetails fills with the
 * server's expenses and stores on the App's shared Expense. Amounts stay as text, as they arrive.
 * For server rows the date text is derived from the timestamp. Nothing here validates or converts
 * the values.
 */
package com.project.oca.models;

import java.util.ArrayList;

/**
 * One expense. A local one (from oca_expense) has timestamp 0; a server one carries its Unix
 * time in seconds, which is what marks it as already uploaded.
 */
public class Expense {

	private int expenseId;
	/**
	 * Kept as text, not a number. expenseDetails copies the server's value with optString, which
	 * gives "" when the key is missing.
	 */
	private String amount;
	private String currency;
	private String remarks;
	private String description;
	private String category;
	/**
	 * For server rows this is dd/MM/yyyy text computed from timestamp in the device's default time
	 * zone, so the same timestamp can show different days on different devices.
	 */
	private String expenseDate;
	/** "" until a receipt is attached; ActivityPublish uploads only a non-empty path. */
	private String pathImage = "";
	/**
	 * Holds Unix seconds, not milliseconds; expenseDetails multiplies by 1000 before formatting.
	 */
	private long timestamp = 0;
	/** The server's expenses, null until the first fetch. */
	private ArrayList<Expense> outputExpenseData;

	public int getExpenseId() {
		return expenseId;
	}

	public void setExpenseId(int expenseId) {
		this.expenseId = expenseId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getExpenseDate() {
		return expenseDate;
	}

	public void setExpenseDate(String expenseDate) {
		this.expenseDate = expenseDate;
	}

	public String getPathImage() {
		return pathImage;
	}

	public void setPathImage(String pathImage) {
		this.pathImage = pathImage;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public ArrayList<Expense> getOutputExpenseData() {
		return outputExpenseData;
	}

	public void setOutputExpenseData(ArrayList<Expense> outputExpenseData) {
		this.outputExpenseData = outputExpenseData;
	}

	@Override
	public String toString() {
		// Only logged (ActivityExpense); the nested list is left out.
		return (" expenseId : " + expenseId + " expenseDate : " + expenseDate + " category : " + category
				+ " currency : " + currency + " amount : " + amount + " timestamp : " + timestamp);
	}

}
