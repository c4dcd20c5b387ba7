/*
 * Checks that each HomeConfigHelper value returns the caller's default while unset and the stored
 * value once set. The test server is not involved.
 */
package com.lanriria.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanriria.myapp.config.HomeConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeConfigHelperTest {

	@Test
	public void eachValueReadsBackAndDefaultsWhenUnset() {
		// Both defaults are tried, so the flag is shown to be unset rather than stored as false.
		assertFalse(HomeConfigHelper.getTest(false));
		assertTrue(HomeConfigHelper.getTest(true));
		assertEquals("none", HomeConfigHelper.getUserID("none"));
		assertEquals("none", HomeConfigHelper.getUserToken("none"));
		assertEquals("none", HomeConfigHelper.getPhoneID("none"));

		// Every setter is called before any getter is read again, so each read also shows that the
		// values do not overwrite one another.
		HomeConfigHelper.setTest(true);
		HomeConfigHelper.setUserID("7");
		HomeConfigHelper.setUserToken("token-7");
		HomeConfigHelper.setPhoneID("phone-7");
		assertTrue(HomeConfigHelper.getTest(false));
		assertEquals("7", HomeConfigHelper.getUserID(""));
		assertEquals("token-7", HomeConfigHelper.getUserToken(""));
		assertEquals("phone-7", HomeConfigHelper.getPhoneID(""));
	}
}
