/*
 * Checks the keyin applets end to end: each test opens an applet through keyinhost as the page
 * would, types keys by dispatching events to it, and reads the result back through
 * keyinhost.call("getCaiAnswer"). Most tests first call setCaiPermission 0, which symbolFromPage
 * shows is needed before any input counts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * What the applets do, opened and called through keyinhost as the page would, with keystrokes
 * dispatched as a keyboard gives them.
 */
public class keyinTest{
	//↑ ↓ ← are the arrow keys, with no key char; any other character is the key that types it
	static void type(Applet applet, String keys){
		// Each character becomes one KEY_PRESSED event with no KEY_TYPED or KEY_RELEASED, so every
		// assertion relies on the applets acting on presses alone.
		for(char c : keys.toCharArray()){
			int arrow = "↑↓←".indexOf(c);
			// The index picks the arrow key code, e.g. '↓' gives index 1 and so VK_DOWN; any other
			// character gets its own extended key code.
			int code = arrow >= 0 ? new int[]{KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT}[arrow]
				: KeyEvent.getExtendedKeyCodeForChar(c);
			applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_PRESSED, 0, 0, code,
				arrow >= 0 ? KeyEvent.CHAR_UNDEFINED : c));
		}
	}

	//the applet as the page opens it, with answering open
	static Applet answering(String className) throws Exception{
		Applet applet = keyinhost.open(className, "FontSize=12");
		keyinhost.call(applet, "setCaiPermission 0");
		return applet;
	}

	@Test
	public void fraction() throws Exception{
		final Applet applet = answering("keyinb");
		type(applet, "1↓3↑2");
		final BufferedImage img = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Painting runs on the event thread, and invokeAndWait holds the test until it finishes,
		// so img is complete before it is read.
		EventQueue.invokeAndWait(new Runnable(){
			public void run(){
				applet.paint(img.getGraphics());
			}
		});
		int dark = 0;
		// Scans the row just below the middle, edge columns left out; eight or more pixels with a
		// blue value under 128 are taken as the drawn bar.
		for(int x = 1; x < img.getWidth() - 1; x++)
			if((img.getRGB(x, img.getHeight()/2 + 1) & 0xff) < 128)dark++;
		assertTrue("fraction bar, dark pixels: " + dark, dark >= 8);
		assertEquals("1|3_2", keyinhost.call(applet, "getCaiAnswer"));
	}

	@Test
	public void formula() throws Exception{
		Applet applet = answering("keyinf");
		type(applet, "x↑2+-#1");
		assertEquals("x^2+-1", keyinhost.call(applet, "getCaiAnswer"));
	}

	@Test
	public void symbolFromPage() throws Exception{
		Applet applet = keyinhost.open("keyinf", "FontSize=12");
		keyinhost.call(applet, "sndMsg +");
		assertEquals("", keyinhost.call(applet, "getCaiAnswer"));
		keyinhost.call(applet, "setCaiPermission 0");
		type(applet, "x");
		keyinhost.call(applet, "sndMsg +");
		assertEquals("x+", keyinhost.call(applet, "getCaiAnswer"));
	}

	@Test
	public void rightToLeft() throws Exception{
		Applet applet = answering("keyinr");
		type(applet, "123");
		assertEquals("321", keyinhost.call(applet, "getCaiAnswer"));
		keyinhost.call(applet, "setCaiValue 0 x");
		assertEquals("", keyinhost.call(applet, "getCaiAnswer"));
	}

	@Test
	public void locked() throws Exception{
		Applet applet = answering("keyinb");
		type(applet, "1");
		// After permission 1, neither "2" nor "3" is taken, so the answer stays "1".
		keyinhost.call(applet, "setCaiPermission 1");
		type(applet, "2");
		assertEquals("1", keyinhost.call(applet, "getCaiAnswer"));
		type(applet, "3");
		assertEquals("1", keyinhost.call(applet, "getCaiAnswer"));
	}

	@Test
	public void backspaceAndLeftDelete() throws Exception{
		Applet applet = answering("keyinb");
		// The expected "14" means \b removes the 2 and ← removes the 3.
		type(applet, "12\b3←4");
		assertEquals("14", keyinhost.call(applet, "getCaiAnswer"));
	}

	@Test
	public void seventeenthEntryDropped() throws Exception{
		Applet applet = answering("keyinb");
		// Seventeen keys are typed and the answer keeps only the first sixteen.
		type(applet, "12345678901234567");
		assertEquals("1234567890123456", keyinhost.call(applet, "getCaiAnswer"));
	}

	@Test
	public void fontSizeInPixels() throws Exception{
		Applet given = keyinhost.open("keyinb", "FontSize=12");
		Applet none = keyinhost.open("keyinb");
		keyinhost.call(given, "setCaiPermission 0");
		keyinhost.call(none, "setCaiPermission 0");
		assertEquals(16, ((keyinb)given).FontSize);
		assertEquals(21, ((keyinb)none).FontSize);
	}
}
