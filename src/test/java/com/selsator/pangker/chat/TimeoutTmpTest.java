package com.selsator.pangker.chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeoutTmpTest {
	@Test(timeout = 3000)
	public void stuck() throws Exception {
		Thread.sleep(600000);
	}
}
