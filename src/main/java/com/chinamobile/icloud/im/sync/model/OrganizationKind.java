/*
 * Organization entry that keeps the company in the inherited value field, plus department, title,
 * label, location, phonetic and symbol strings. Equality and hashing use every field. The JSON
 * form and the semicolon-separated string use only company, department and title.
 */
package com.chinamobile.icloud.im.sync.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationKind extends DataKind {

	String label;

	String department;
	String jobDescription;
	String phoneticNameStyle;
	String symbol;
	String officeLocation;
	String phoneticName;
	String title;

	@Override
	public boolean equals(Object object) {
		if (object == null || !(object instanceof OrganizationKind)) {
			return false;
		}

		final OrganizationKind organization = (OrganizationKind) object;
		// DataKind's comparison runs first, then each string in turn must be equal or both null;
		// && stops at the first mismatch.
		return super.equals(object)
				&& (department == null ? organization.department == null : department.equals(organization.department))
				&& (jobDescription == null ? organization.jobDescription == null : jobDescription
						.equals(organization.jobDescription))
				&& (label == null ? organization.label == null : label.equals(organization.label))
				&& (officeLocation == null ? organization.officeLocation == null : officeLocation
						.equals(organization.officeLocation))
				&& (phoneticName == null ? organization.phoneticName == null : phoneticName
						.equals(organization.phoneticName))
				&& (phoneticNameStyle == null ? organization.phoneticNameStyle == null : phoneticNameStyle
						.equals(organization.phoneticNameStyle))
				&& (symbol == null ? organization.symbol == null : symbol.equals(organization.symbol))
				&& (title == null ? organization.title == null : title.equals(organization.title));
	}

	public String getCompany() {
		return value;
	}

	public String getDepartment() {
		return department;
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public String getLabel() {
		return label;
	}

	public String getOfficeLocation() {
		return officeLocation;
	}

	public String getPhoneticName() {
		return phoneticName;
	}

	public String getPhoneticNameStyle() {
		return phoneticNameStyle;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int hashCode() {
		// Each field is folded in with the multiply-by-31 step, with null counting as 0, so the
		// result depends on field order.
		int result = super.hashCode();
		result = result * 31 + (department == null ? 0 : department.hashCode());
		result = result * 31 + (jobDescription == null ? 0 : jobDescription.hashCode());
		result = result * 31 + (label == null ? 0 : label.hashCode());
		result = result * 31 + (officeLocation == null ? 0 : officeLocation.hashCode());
		result = result * 31 + (phoneticName == null ? 0 : phoneticName.hashCode());
		result = result * 31 + (phoneticNameStyle == null ? 0 : phoneticNameStyle.hashCode());
		result = result * 31 + (symbol == null ? 0 : symbol.hashCode());
		result = result * 31 + (title == null ? 0 : title.hashCode());
		return result;
	}

	public void setCompany(String company) {
		this.value = company;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setOfficeLocation(String officeLocation) {
		this.officeLocation = officeLocation;
	}

	public void setPhoneticName(String phoneticName) {
		this.phoneticName = phoneticName;
	}

	public void setPhoneticNameStyle(String phoneticNameStyle) {
		this.phoneticNameStyle = phoneticNameStyle;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject organization = null;
		try {
			organization = new JSONObject();
			// Only company, department and title are written, and the title goes out under the key
			// position.
			organization.put("company", value);
			organization.put("department", department);
			organization.put("position", title);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error the caller gets null.
			organization = null;
		}
		return organization;
	}

	/***
	 * 转义反斜杠和分号后追加，可选追加分隔符
	 */
	public static void append(StringBuffer sb, String str, boolean appendSep) {
		// Backslashes are doubled before semicolons are escaped, so the backslash added for a
		// semicolon is not doubled again: a;b\c becomes a\;b\\c. A null string adds nothing, but
		// the separator is still appended when requested.
		if (str != null) {
			str = str.replace("\\", "\\\\");
			str = str.replace(";", "\\;");
			sb.append(str);
		}
		if (appendSep) {
			sb.append(";");
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The output is company;department;title with separators kept for null fields. Company X,
		// a null department and title Y give X;;Y.
		append(sb, value, true);
		append(sb, department, true);
		append(sb, title, false);
		return sb.toString();
	}

}
