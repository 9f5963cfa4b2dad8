/*
 * Queries a primary NumberLookup and, when that finds nothing, a fallback, OR-ing the integer
 * flags both return. Results are Pairs whose first item is a CountResult or null and whose second
 * is an Integer.
 */
package com.evrovan.update.localnumber;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.base.service.number.PhoneNumberKey;
import com.evrovan.base.service.number.result.CountResult;

import java.util.ArrayList;

public final class LookupChain {
	private NumberLookup primary;
	private NumberLookup fallback;

	/**
	 * The arguments come in this order: fallback first, then primary.
	 */
	public LookupChain(NumberLookup fallback, NumberLookup primary) {
		this.fallback = fallback;
		this.primary = primary;
	}

	public NumberLookup getFallback() {
		return fallback;
	}

	public NumberLookup getPrimary() {
		return primary;
	}

	public Pair lookup(PhoneNumberKey phoneNumber) {
		Pair r = null;
		// Both lookups must be set; otherwise every number gets null.
		if (primary == null || fallback == null) {
			return r;
		}

		CountResult cr = null;
		Integer flags = Integer.valueOf(0);
		if (!TextUtils.isEmpty(phoneNumber.getDisplayNumber())) {
			r = primary.lookup(phoneNumber);
			if (r != null) {
				cr = (CountResult) r.first;
				flags = Integer.valueOf(((Integer) r.second).intValue() | flags.intValue());
			}

			// The fallback runs when primary returned null or a Pair with no CountResult.
			if (cr == null) {
				r = fallback.lookup(phoneNumber);
				if (r != null) {
					cr = (CountResult) r.first;
					flags = Integer.valueOf(((Integer) r.second).intValue() | flags.intValue());
				}
			}

			// A number with a display form always gets a Pair, possibly with a null result and the
			// combined flags. An empty display number returns null.
			r = new Pair(cr, flags);
		}

		return r;
	}

	/**
	 * Both lookups must be TagIndexedLookup instances. Each contributes up to 200 numbers, primary
	 * first, and a null list (not ready) adds nothing.
	 */
	public ArrayList getPartLocalNumber() {
		ArrayList primList = ((TagIndexedLookup) primary).getPartLocalNumber();
		ArrayList fallList = ((TagIndexedLookup) fallback).getPartLocalNumber();
		ArrayList result = new ArrayList();

		if (primList != null) {
			result.addAll(primList);
		}

		if (fallList != null) {
			result.addAll(fallList);
		}

		return result;
	}
}
