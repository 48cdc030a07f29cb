package com.quadevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

public class OsHelpersTest {

	/** isProcessRunning finds a process started under a name of its own; killProcess ends only it. */
	@Test
	public void findsAndKillsAProcessByName() throws Exception {
		File own = new File("target/efa-try-proc");
		Files.copy(new File("/bin/sleep").toPath(), own.toPath(), StandardCopyOption.REPLACE_EXISTING);
		own.setExecutable(true);
		Process process = new ProcessBuilder(own.getAbsolutePath(), "60").start();
		try {
			assertTrue(EFA.isProcessRunning("efa-try-proc"));
			EFA.killProcess("efa-try-proc");
			assertFalse(EFA.isProcessRunning("efa-try-proc"));
			assertFalse(process.isAlive());
		} finally {
			process.destroyForcibly();
		}
	}

	/** robotSendKeys types a text, and a key code, into the focused field. */
	@Test
	public void robotTypesIntoTheFocusedField() throws Exception {
		Frame frame = new Frame("robot");
		TextField field = new TextField(20);
		frame.add(field);
		frame.setBounds(50, 50, 300, 100);
		frame.setVisible(true);
		try {
			Robot robot = new Robot();
			robot.waitForIdle();
			Point at = field.getLocationOnScreen();
			robot.mouseMove(at.x + 10, at.y + 5);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			robot.waitForIdle();
			EFA.robotSendKeys("efa42");
			EFA.robotSendKeys(java.awt.event.KeyEvent.VK_X);
			robot.waitForIdle();
			Thread.sleep(300);
			assertEquals("efa42x", field.getText());
		} finally {
			frame.dispose();
		}
	}
}
