/*
 * Plain data holder for one journey record: start and end locations, times, vehicle details,
 * purpose and the money and distance figures tied to it. There is no logic beyond getters and
 * setters, and no setter checks or converts its value. Times are kept twice, as longs and as
 * separate strings, and outputTravelData lets one Travel carry a list of others.
 */
package com.project.oca.models;

import java.util.ArrayList;

public class Travel {

	private String eid;
	private String startLocation;
	private String endLocation;
	/**
	 * hotel and z_pk are primitive ints, so they read as 0 until set.
	 */
	private int hotel;
	private int z_pk;
	private String location;
	/**
	 * The four long time fields start at 0, so an unset time reads back as 0 rather than null.
	 */
	private long startTime = 0;
	private long startTimestamp = 0;
	private long endTime = 0;
	private long endTimestamp = 0;
	private String vehicle;
	private String engine;
	private String purpose;
	/**
	 * These figures are boxed Doubles and stay null until set; unboxing an unset one into a
	 * double, as in double d = getTotal(), throws NullPointerException.
	 */
	private Double rate_km;
	private Double total;
	private Double overnight;
	private Double mileage;
	private Double subsistence;
	private Double distance;
	/**
	 * String forms of the timestamps, set independently: changing startTimestamp does not update
	 * startTimestamp1, or the reverse.
	 */
	private String startTimestamp1;
	private String endTimestamp1;
	/**
	 * Null until setOutputTravelData is called; the getter hands back the same list object that
	 * was stored.
	 */
	private ArrayList<Travel> outputTravelData;
	
	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public String getVehicle() {
		return vehicle;
	}

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public int getZ_pk() {
		return z_pk;
	}

	public void setZ_pk(int z_pk) {
		this.z_pk = z_pk;
	}

	public int getHotel() {
		return hotel;
	}

	public void setHotel(int hotel) {
		this.hotel = hotel;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Double getRate_km() {
		return rate_km;
	}

	public void setRate_km(Double rate_km) {
		this.rate_km = rate_km;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public Double getOvernight() {
		return overnight;
	}

	public void setOvernight(Double overnight) {
		this.overnight = overnight;
	}

	public Double getMileage() {
		return mileage;
	}

	public void setMileage(Double mileage) {
		this.mileage = mileage;
	}

	public String getEndLocation() {
		return endLocation;
	}

	public void setEndLocation(String endLocation) {
		this.endLocation = endLocation;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public long getEndTimestamp() {
		return endTimestamp;
	}

	public void setEndTimestamp(long endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	public String getStartLocation() {
		return startLocation;
	}

	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}

	public Double getSubsistence() {
		return subsistence;
	}

	public void setSubsistence(Double subsistence) {
		this.subsistence = subsistence;
	}

	public long getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(long startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getEndTimestamp1() {
		return endTimestamp1;
	}

	public void setEndTimestamp1(String endTimestamp1) {
		this.endTimestamp1 = endTimestamp1;
	}

	public String getStartTimestamp1() {
		return startTimestamp1;
	}

	public void setStartTimestamp1(String startTimestamp1) {
		this.startTimestamp1 = startTimestamp1;
	}

	public ArrayList<Travel> getOutputTravelData() {
		return outputTravelData;
	}

	public void setOutputTravelData(ArrayList<Travel> outputTravelData) {
		this.outputTravelData = outputTravelData;
	}

}
