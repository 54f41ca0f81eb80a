/*
 * Plain data holder for one document entry, with name, id and image all kept as strings and no
 * logic beyond getters and setters. toString prints only the name and image, leaving out the id
 * and the nested list.
 */
package com.project.oca.models;

import java.util.ArrayList;

public class Documents {

	private String documentsName;
	private String documentsId;

	private String documentsImage;

	/**
	 * Public and null until set; a Documents object can carry a list of further Documents, so one
	 * instance can hold a batch of results.
	 */
	public ArrayList<Documents> outputDocumentsData;

	public Documents() {
	}

	public String getDocumentsName() {
		return documentsName;
	}

	public void setDocumentsName(String documentsName) {
		this.documentsName = documentsName;
	}

	public String getDocumentsImage() {
		return documentsImage;
	}

	public void setDocumentsImage(String documentsImage) {
		this.documentsImage = documentsImage;
	}

	public String getDocumentsId() {
		return documentsId;
	}

	public void setDocumentsId(String documentsId) {
		this.documentsId = documentsId;
	}

	public ArrayList<Documents> getOutputDocumentsData() {
		return outputDocumentsData;
	}

	public void setOutputDocumentsData(
			ArrayList<Documents> outputDocumentsData) {
		this.outputDocumentsData = outputDocumentsData;
	}

	@Override
	public String toString() {
		return (" documentsName : " + documentsName + " documentsImage : " + documentsImage);
		
	}

}
