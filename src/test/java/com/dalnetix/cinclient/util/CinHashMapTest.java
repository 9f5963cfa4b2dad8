package com.dalnetix.cinclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CinHashMapTest {

	/** The transaction manager walks its pending transactions and removes the expired ones as it goes. */
	@Test
	public void walkSurvivesRemovingWhatItVisits() {
		CinHashMap<String, String> map = new CinHashMap<String, String>();
		map.add("1", "a");
		map.add("2", "b");
		map.add("3", "c");
		map.add("2", "b2");

		List<String> seen = new ArrayList<String>();
		map.linkedListMoveToHead();
		String value;
		while ((value = map.linkedListGet()) != null) {
			seen.add(value);
			if (!value.equals("a"))
				map.remove(value.equals("c") ? "3" : "2");
		}

		assertEquals(Arrays.asList("b2", "c", "a"), seen);
		assertEquals(1, map.length());
		assertNull(map.get("2"));
		assertEquals("a", map.get("1"));
	}
}
