package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.DataBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * This class contains an ArrayList of CSD list items.
 */
public class CSDListDataBean implements DataBean {
	// instance variables
	ArrayList csdList;

	/**
	 * Gets the CSD list.
	 * 
	 * @return arraylist of CSD list.
	 */
	public ArrayList getCSDList() {
		// Both branches return the field as it is, so the result is null exactly when no list has
		// been set.
		if(csdList != null) {
			return csdList;
		} else {
			return null;
		}
	}

	/**
	 * Sets the CSD list.
	 * 
	 * @param list the CSD list.
	 */
	public void setCSDList(ArrayList list) {
		this.csdList = list;
	}

	/**
	 * Sorts the array of unsorted CSDs.
	 * 
	 * @param unsortedCSQs - the unsorted CSDs.
	 */
	private void sortCSQs(final Object[] unsortedCSQs) {
		// Sorts the given array in place. The order comes from the default-locale Collator, not
		// String.compareTo, and every element must be CSDData.
		Arrays.sort(unsortedCSQs, new Comparator() {
			// sort on the CSD name.
			@Override
			public int compare(Object o1, Object o2) {
				CSDData d1 = (CSDData)o1;
				CSDData d2 = (CSDData)o2;

				// A null name makes the Collator throw NullPointerException.
				return Collator.getInstance().compare(d1.getDescName(),d2.getDescName());
			}
		});

	}  // end sortCSQs

}
