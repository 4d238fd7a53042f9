/*
 * Checks KitNetwork's JSON conversion: numbers and booleans come back as strings, bad or absent
 * input gives an empty map, and a string map survives toJSONstr then toMapFromJSONstr.
 */
package com.evtaza.SDK.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KitNetworkTest {

	@Test
	public void jsonValuesBecomeStrings() throws Exception {
		Map<String, Object> map = KitNetwork.toMapFromJSONstr("{\"err_code\":200,\"done\":true,\"type\":\"complete\"}");
		// String.valueOf turns the number 200 into "200", so a string is compared.
		assertEquals("200", map.get("err_code"));
		assertEquals("true", map.get("done"));
		assertEquals("complete", map.get("type"));
	}

	@Test
	public void invalidJsonGivesEmptyMap() throws Exception {
		assertTrue(KitNetwork.toMapFromJSONstr("not json").isEmpty());
		assertTrue(KitNetwork.toMapFromJSONstr("").isEmpty());
		assertTrue(KitNetwork.toMapFromJSONstr(null).isEmpty());
	}

	@Test
	public void mapSurvivesJsonRoundTrip() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("action", "stage_clear");
		data.put("stage", "12");
		// Equal only because every value is already a String; an Integer would return as text.
		assertEquals(data, KitNetwork.toMapFromJSONstr(KitNetwork.toJSONstr(data)));
	}
}
