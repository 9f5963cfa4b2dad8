/*
 * One lookup step, returning a Pair of a CountResult or null and Integer flags, as LookupChain
 * expects.
 */
package com.evrovan.update.localnumber;

import android.util.Pair;

import com.evrovan.base.service.number.PhoneNumberKey;

public abstract interface NumberLookup {
	public abstract Pair lookup(PhoneNumberKey phoneNumber);
}
