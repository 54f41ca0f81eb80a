/*
 * Wraps each backend call for the signed-in user. Every public call hands the caller's name-value
 * list to post, which sends it, parses the reply and unwraps #data. The method then reads the
 * #status code and copies the fields it needs into this object, into the App's shared expense or
 * travel holder, or into the App session fields. Finally it turns the status into a result string.
 * Getters expose the copied values to the screens.
 */
package com.project.oca.models;

import com.project.oca.libs.App;
import com.project.oca.libs.Parser;
import com.project.oca.libs.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user and the service calls made for it. Every call posts the caller's list to
 * services/json and answers the string its caller compares ("success" for a "200" status).
 */
public class User {

	public Integer uid;
	/**
	 * Fields filled by service calls stay null until a call succeeds. A failed call leaves their
	 * previous values in place, because they are assigned only inside the success branches.
	 */
	private String username, email_id, userEmailId, name, emp_work_email, company, vat_no;
	private String s3Bucket, s3Path, salary_options, comments, currency, engine;
	private int settingsId;
	private String fullname, email, telephone, address, dateOfBirth, maritalStatus;
	private String spouseName, spouseDateOfBirth, dependents, taxIdentificationNo, motherMaidenName;
	/** FAQ topics ("key" title, "content" entries as JSON text) and hour rows ("key", "value"). */
	private ArrayList<HashMap<String, String>> output = new ArrayList<HashMap<String, String>>();
	/**
	 * Cleared and refilled on each successful HourDetails call, so readers see only the latest
	 * reply. A failed call keeps the old rows.
	 */
	private ArrayList<HashMap<String, String>> hourOutput = new ArrayList<HashMap<String, String>>();

	/**
	 * Posts the input and returns the reply's #data object, whose "#status" the calls compare.
	 * A reply that is not JSON (e.g. "site_offline") throws.
	 */
	private JSONObject post(List<NameValuePair> input) throws Exception {
		// The endpoint is the same for every method, so only the input list tells one call from
		// another.
		ServiceLocator serviceLocator = ServiceLocator.getService("services/json");
		serviceLocator.setInputData(input);
		// Any exception from the request or the parsing propagates to the caller; nothing here
		// turns it into a status.
		JSONObject reply = (JSONObject) Parser.getParser().parse(serviceLocator.execute());
		JSONObject data = reply.optJSONObject("#data");
		// Falls back to the whole reply when it has no #data object, so a flat reply with #status
		// at the top level is still read.
		return data != null ? data : reply;
	}

	private String status(JSONObject data) {
		// optString gives "" for a missing #status. That matches no code the callers test, so done
		// passes "" back.
		return data.optString("#status");
	}

	/** "success" for "200", otherwise the status itself. */
	private String done(JSONObject data) {
		// Examples: status "200" gives "success", "404" gives "404", and a missing status gives
		// "".
		return "200".equals(status(data)) ? "success" : status(data);
	}

	/**
	 * 401 is tested before the general case so bad credentials get their own answer. Any other
	 * status that is not 200 is returned unchanged.
	 */
	public String authenticate(List<NameValuePair> input) throws Exception {
		JSONObject data = post(input);
		if ("401".equals(status(data)))
			return "invalid_credencials";
		if (!"200".equals(status(data)))
			return status(data);
		// getJSONObject and getInt throw on a 200 reply that lacks the user object or uid, before
		// any field of this object changes.
		JSONObject u = data.getJSONObject("user");
		uid = u.getInt("uid");
		userEmailId = u.optString("mail");
		s3Bucket = u.optString("s3_bucket");
		s3Path = u.optString("s3_path");
		App.getAppInstance().session_name = data.getString("session_name");
		// Builds name=value text from two reply fields: session_name "S" with sessid "x" gives
		// "S=x".
		App.getAppInstance().session_id = data.getString("session_name") + "=" + data.getString("sessid");
		return "success";
	}

	public String logout(List<NameValuePair> input) throws Exception {
		String result = done(post(input));
		// The session fields are cleared only on success, so after a failed logout the app still
		// holds the session.
		if ("success".equals(result)) {
			App.getAppInstance().session_id = null;
			App.getAppInstance().session_name = null;
		}
		return result;
	}

	public String forgetPassAccount(List<NameValuePair> input) throws Exception {
		return done(post(input));
	}

	public String registerNewAccount(List<NameValuePair> input) throws Exception {
		return done(post(input));
	}

	public String userDetails(List<NameValuePair> input) throws Exception {
		JSONObject data = post(input);
		if ("200".equals(status(data))) {
			name = data.optString("name");
			emp_work_email = data.optString("work_email");
			company = data.optString("company");
			vat_no = data.optString("vat_no");
		}
		return done(data);
	}

	public String salaryDetails(List<NameValuePair> input) throws Exception {
		JSONObject data = post(input);
		// 404 is mapped to "no_records" before done runs, so the caller can tell a missing record
		// apart from other failures.
		if ("404".equals(status(data)))
			return "no_records";
		if ("200".equals(status(data))) {
			salary_options = data.optString("option");
			comments = data.optString("comment");
		}
		return done(data);
	}

	public String saveSalryOptions(List<NameValuePair> input) throws Exception {
		return done(post(input));
	}

	public String userFaq(List<NameValuePair> input) throws Exception {
		JSONObject data = post(input);
		if ("200".equals(status(data))) {
			JSONArray faq = data.getJSONArray("faq");
			// Cleared only on a 200 reply, so a failed call keeps the previous topics. Each
			// topic's entries are kept as JSON array text and are not parsed here.
			output.clear();
			for (int i = 0; i < faq.length(); i++) {
				HashMap<String, String> topic = new HashMap<String, String>();
				topic.put("key", faq.getJSONObject(i).getString("title"));
				topic.put("content", faq.getJSONObject(i).getJSONArray("entries").toString());
				output.add(topic);
			}
		}
		return done(data);
	}

	/** Answers the status itself: "200", "401" or "400". */
	public String PushMessage(List<NameValuePair> input) throws Exception {
		// Unlike the other calls, this one does no mapping to "success", so the caller compares
		// the raw codes.
		return status(post(input));
	}

	public String SubmitContactDetails(List<NameValuePair> input) throws Exception {
		return done(post(input));
	}

	public String expenseDetails(List<NameValuePair> input) throws Exception {
		JSONObject data = post(input);
		if ("200".equals(status(data))) {
			// A fresh list replaces the shared one on each call, so rows from an earlier fetch
			// never mix with new ones.
			JSONArray expenses = data.getJSONArray("expenses");
			ArrayList<Expense> list = new ArrayList<Expense>();
			for (int i = 0; i < expenses.length(); i++) {
				JSONObject e = expenses.getJSONObject(i);
				Expense expense = new Expense();
				// optInt and optLong give 0 for a missing key, so a row without a timestamp gets
				// 0, the value Expense uses for local rows.
				expense.setExpenseId(e.optInt("eid"));
				expense.setCategory(e.optString("category"));
				expense.setCurrency(e.optString("currency"));
				expense.setAmount(e.optString("amount"));
				expense.setDescription(e.optString("description"));
				expense.setRemarks(e.optString("remarks"));
				expense.setTimestamp(e.optLong("timestamp"));
				// Seconds become milliseconds before formatting. For example, timestamp 86400
				// becomes 86400000 ms, which formats as "02/01/1970" in a UTC time zone.
				expense.setExpenseDate(new SimpleDateFormat("dd/MM/yyyy").format(new Date(expense.getTimestamp() * 1000L)));
				list.add(expense);
			}
			App.getAppInstance().expense.setOutputExpenseData(list);
		}
		return done(data);
	}

	public String travelDetails(List<NameValuePair> input) throws Exception {
		JSONObject data = post(input);
		if ("200".equals(status(data))) {
			JSONArray travels = data.getJSONArray("travels");
			ArrayList<Travel> list = new ArrayList<Travel>();
			for (int i = 0; i < travels.length(); i++) {
				JSONObject t = travels.getJSONObject(i);
				Travel travel = new Travel();
				travel.setEid(t.optString("eid"));
				// Unix seconds, as TravelAdapter and EditTravel read them for a server trip.
				travel.setStartTimestamp(t.optLong("start_timestamp"));
				travel.setEndTimestamp(t.optLong("end_timestamp"));
				travel.setStartLocation(t.optString("start_location"));
				travel.setEndLocation(t.optString("end_location"));
				// Every optDouble here passes 0 as the default, so a missing number reads as 0.0
				// rather than NaN.
				travel.setDistance(t.optDouble("distance", 0));
				travel.setPurpose(t.optString("purpose"));
				travel.setVehicle(t.optString("vehicle"));
				// The server's engine label ("Up to 1200 CC", ...) and location ("Country-City" or "-")
				// are kept as sent; EditTravel maps both.
				travel.setEngine(t.optString("engine"));
				// An absent key gives "-" rather than "".
				travel.setLocation(t.optString("location", "-"));
				travel.setRate_km(t.optDouble("rate", 0));
				travel.setMileage(t.optDouble("mileage", 0));
				travel.setSubsistence(t.optDouble("subsistence", 0));
				travel.setOvernight(t.optDouble("overnight", 0));
				travel.setTotal(t.optDouble("total", 0));
				// The double is truncated toward zero, so a hotel value of 149.99 is stored as
				// 149.
				travel.setHotel((int) t.optDouble("hotel", 0));
				list.add(travel);
			}
			App.getAppInstance().travel.setOutputTravelData(list);
		}
		return done(data);
	}

	public String HourDetails(List<NameValuePair> input) throws Exception {
		JSONObject data = post(input);
		if ("200".equals(status(data))) {
			JSONArray hours = data.getJSONArray("hours");
			hourOutput.clear();
			for (int i = 0; i < hours.length(); i++) {
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("key", hours.getJSONObject(i).optString("key"));
				row.put("value", hours.getJSONObject(i).optString("value"));
				hourOutput.add(row);
			}
		}
		return done(data);
	}

	public String EditExpense(List<NameValuePair> input) throws Exception {
		return done(post(input));
	}

	public String EditTravel(List<NameValuePair> input) throws Exception {
		return done(post(input));
	}

	/**
	 * Null until a successful authenticate; unboxing it into an int before then throws
	 * NullPointerException.
	 */
	public Integer getUid() {
		return uid;
	}

	/**
	 * Returns the live list, not a copy, so the next successful userFaq clears the list a caller
	 * is holding.
	 */
	public ArrayList<HashMap<String, String>> getOutput() {
		return output;
	}

	/**
	 * Also the live list; the next successful HourDetails clears and refills it in place.
	 */
	public ArrayList<HashMap<String, String>> getHourOutput() {
		return hourOutput;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail_id() {
		return email_id;
	}

	public void setEmail_id(String email_id) {
		this.email_id = email_id;
	}

	/**
	 * Set only by authenticate, from the user object's mail; there is no setter.
	 */
	public String getUserEmailId() {
		return userEmailId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmp_work_email() {
		return emp_work_email;
	}

	public void setEmp_work_email(String emp_work_email) {
		this.emp_work_email = emp_work_email;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getVat_no() {
		return vat_no;
	}

	public void setVat_no(String vat_no) {
		this.vat_no = vat_no;
	}

	public String getS3Bucket() {
		return s3Bucket;
	}

	public void setS3Bucket(String s3Bucket) {
		this.s3Bucket = s3Bucket;
	}

	public String getS3Path() {
		return s3Path;
	}

	public void setS3Path(String s3Path) {
		this.s3Path = s3Path;
	}

	public String getSalary_options() {
		return salary_options;
	}

	public void setSalary_options(String salary_options) {
		this.salary_options = salary_options;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public void setSettingsId(int settingsId) {
		this.settingsId = settingsId;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public String getSpouseName() {
		return spouseName;
	}

	public void setSpouseName(String spouseName) {
		this.spouseName = spouseName;
	}

	public String getSpouseDateOfBirth() {
		return spouseDateOfBirth;
	}

	public void setSpouseDateOfBirth(String spouseDateOfBirth) {
		this.spouseDateOfBirth = spouseDateOfBirth;
	}

	public String getDependents() {
		return dependents;
	}

	public void setDependents(String dependents) {
		this.dependents = dependents;
	}

	public String getTaxIdentificationNo() {
		return taxIdentificationNo;
	}

	public void setTaxIdentificationNo(String taxIdentificationNo) {
		this.taxIdentificationNo = taxIdentificationNo;
	}

	public String getMotherMaidenName() {
		return motherMaidenName;
	}

	public void setMotherMaidenName(String motherMaidenName) {
		this.motherMaidenName = motherMaidenName;
	}

}
