/*
 * Runs frame counts that land inside each splash stage and checks that a single texture is drawn
 * in turn: tytul, logorat, tytul and steering. After 392 frames the main menu shows with its buy
 * button and version text, and it stays for 300 more frames without the activity finishing.
 */
package SyvaRa.SpeedForgeDemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SyvaRa.Host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void StartRunsTheSplashOnceThenWaitsInTheMainMenu()
	{
		GameHost host = new GameHost();
		host.Start();
		host.Frames(1);
		assertEquals(Arrays.asList("tytul"), host.Drawn());
		host.Frames(31);
		assertEquals(Arrays.asList("logorat"), host.Drawn());
		host.Frames(70);
		assertEquals(Arrays.asList("tytul"), host.Drawn());
		host.Frames(130);
		assertEquals(Arrays.asList("steering"), host.Drawn());
		host.Frames(160);
		assertEquals(Arrays.asList("main_menu", "buy", "font'ver 1.3.2'"), host.Drawn());
		host.Frames(300);
		assertEquals(Arrays.asList("main_menu", "buy", "font'ver 1.3.2'"), host.Drawn());
		assertTrue(!host.m_Controller.get().isFinishing());
	}
}
