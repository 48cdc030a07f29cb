/*
 * Checks EFA's operating-system helpers against a real process and real AWT and Swing windows. A
 * copy of /bin/sleep runs under a name of its own, so the process lookup and the kill by name can
 * only hit that one process. The key-typing and login tests share focus, which shows a window and
 * clicks a field before EFA types into whatever has the focus. Robot needs a display, so these
 * tests cannot run headless.
 */
package com.quadevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Test;

public class OsHelpersTest {

	/** isProcessRunning finds a process started under a name of its own; killProcess ends only it. */
	@Test
	public void findsAndKillsAProcessByName() throws Exception {
		// Files.copy fails if target/ does not exist; REPLACE_EXISTING lets a leftover copy from
		// an earlier run be overwritten.
		File own = new File("target/efa-try-proc");
		Files.copy(new File("/bin/sleep").toPath(), own.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Without the execute bit, ProcessBuilder.start could not run the copied binary.
		own.setExecutable(true);
		Process process = new ProcessBuilder(own.getAbsolutePath(), "60").start();
		try {
			assertTrue(EFA.isProcessRunning("efa-try-proc"));
			EFA.killProcess("efa-try-proc");
			assertFalse(EFA.isProcessRunning("efa-try-proc"));
			assertFalse(process.isAlive());
		} finally {
			// Runs even when an assertion fails, so the 60-second sleep never outlives the test;
			// on an already dead process it has no effect.
			process.destroyForcibly();
		}
	}

	/** Shows the window and clicks the field, so that it has the focus. */
	private static Robot focus(Frame frame, Component field) throws Exception {
		// Fixed screen bounds keep the window at a known spot where the Robot's mouse can reach
		// it.
		frame.setBounds(50, 50, 400, 100);
		frame.setVisible(true);
		Robot robot = new Robot();
		// getLocationOnScreen only works once the component is showing, so the window must be
		// painted before it is called.
		robot.waitForIdle();
		Point at = field.getLocationOnScreen();
		// Aims 10 px right of and 5 px below the field's top-left corner, a point inside the
		// field, so the click gives it the focus.
		robot.mouseMove(at.x + 10, at.y + 5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		return robot;
	}

	/** robotSendKeys types a text, and a key code, into the focused field. */
	@Test
	public void robotTypesIntoTheFocusedField() throws Exception {
		Frame frame = new Frame("robot");
		TextField field = new TextField(20);
		frame.add(field);
		try {
			Robot robot = focus(frame, field);
			EFA.robotSendKeys("efa42");
			EFA.robotSendKeys(java.awt.event.KeyEvent.VK_X);
			robot.waitForIdle();
			// Robot input is delivered asynchronously; the pause lets the last key reach the field
			// before its text is read.
			Thread.sleep(300);
			// The string arrives first, then VK_X, which comes out lowercase because no shift is
			// held: "efa42" followed by "x".
			assertEquals("efa42x", field.getText());
		} finally {
			frame.dispose();
		}
	}

	/** robotAuthentication fills the user and the password of a login window and submits it once. */
	@Test
	public void robotAuthenticationFillsAndSubmitsALogin() throws Exception {
		JFrame frame = new JFrame("login");
		JTextField user = new JTextField(10);
		JPasswordField password = new JPasswordField(10);
		JButton login = new JButton("Login");
		AtomicInteger submits = new AtomicInteger();
		login.addActionListener(event -> submits.incrementAndGet());
		frame.setLayout(new FlowLayout());
		frame.add(user);
		frame.add(password);
		frame.add(login);
		// With login as the default button, a keyboard submit reaches the listener; because
		// submits counts every action event, the check for 1 fails on both a missing and a
		// repeated submit.
		frame.getRootPane().setDefaultButton(login);
		try {
			focus(frame, user);
			EFA.robotAuthentication("ana", "secret", 1, 1);
			assertEquals("ana", user.getText());
			assertEquals("secret", new String(password.getPassword()));
			assertEquals(1, submits.get());
		} finally {
			frame.dispose();
		}
	}
}
