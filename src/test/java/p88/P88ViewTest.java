package p88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the window as a person would, through its buttons and fields. Needs a display, so run it
 * under xvfb-run on a machine without one.
 */
public class P88ViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	P88View view;
	// messages of the prompts answered by run, in order
	List<String> prompts = new ArrayList<String>();

	@Before
	public void open() throws Exception {
		view = onEdt(() -> new P88View());
	}

	@After
	public void close() throws Exception {
		onEdt(() -> {
			view.dispose();
			return null;
		});
	}

	static <T> T onEdt(Callable<T> c) throws Exception {
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!onEdt(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	static Component find(Container c, Predicate<Component> p) {
		for (Component k : c.getComponents()) {
			if (p.test(k)) {
				return k;
			}
			if (k instanceof Container) {
				Component found = find((Container) k, p);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The option pane of the showing dialog, or null.
	 */
	static JOptionPane showingPane() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				Component pane = find((JDialog) w, k -> k instanceof JOptionPane);
				if (pane != null) {
					return (JOptionPane) pane;
				}
			}
		}
		return null;
	}

	static JButton button(JOptionPane pane, String label) {
		return (JButton) find(pane, k -> k instanceof JButton && label.equals(((JButton) k).getText()));
	}

	/**
	 * Fills the showing dialog's text field, when given text, and presses OK. Returns its message.
	 */
	static String answer(String text) throws Exception {
		waitFor(() -> showingPane() != null);
		return onEdt(() -> {
			JOptionPane pane = showingPane();
			if (text != null) {
				((JTextField) find(pane, k -> k instanceof JTextField)).setText(text);
			}
			button(pane, "OK").doClick();
			return pane.getMessage().toString();
		});
	}

	static void cancel() throws Exception {
		waitFor(() -> showingPane() != null);
		onEdt(() -> {
			button(showingPane(), "Cancel").doClick();
			return null;
		});
	}

	void click(AbstractButton b) throws Exception {
		onEdt(() -> {
			b.doClick();
			return null;
		});
	}

	/**
	 * Types text into a field and commits it, as leaving the field does.
	 */
	void type(JFormattedTextField f, String text) throws Exception {
		onEdt(() -> {
			f.setText(text);
			f.commitEdit();
			return null;
		});
	}

	void load(String name) throws Exception {
		onEdt(() -> {
			view.asmCB.setSelectedItem(name);
			return null;
		});
		click(view.loadB);
	}

	/**
	 * Loads a built-in program from the combo box, runs it with a short delay to its halt, answering
	 * each prompt in turn, and returns the output.
	 */
	String run(String name, String... answers) throws Exception {
		load(name);
		type(view.delayTF, "1");
		click(view.delayB);
		click(view.runB);
		int next = 0;
		while (!onEdt(() -> view.runB.isEnabled())) {
			if (onEdt(() -> showingPane() != null)) {
				prompts.add(answer(answers[next++]));
			}
			Thread.sleep(10);
		}
		assertEquals(answers.length, next);
		assertFalse(view.t.isRunning());
		return onEdt(() -> view.outTA.getText());
	}

	/**
	 * Presses a button whose file chooser is modal, picks the file and approves it.
	 */
	void choose(JButton b, File f) throws Exception {
		SwingUtilities.invokeLater(() -> b.doClick());
		waitFor(() -> view.fc.isShowing());
		onEdt(() -> {
			view.fc.setSelectedFile(f);
			view.fc.approveSelection();
			return null;
		});
	}

	@Test
	public void loadAndRunDemo() throws Exception {
		assertEquals("579\n", run("demo.as"));
		assertTrue(view.runB.isEnabled());
		assertFalse(view.stopB.isEnabled());
	}

	@Test
	public void fetchAndExecStepThroughTypedProgram() throws Exception {
		int[] program = { 20010, 13011, 35012, 36013, 15014, 42007, 0, 56000, 0, -12034, 20, 6, 3, 5, 9 };
		for (int i = 0; i < program.length; i++) {
			type(view.mem[i], Integer.toString(program[i]));
		}
		// label after Fetch, then AX, CF, IP and output after Exec
		String[][] steps = {
			{ "20: copy (load)", "20", "???", "1", "" },
			{ "13: sub", "14", "???", "2", "" },
			{ "35: mul", "42", "???", "3", "" },
			{ "36: div", "8", "???", "4", "" },
			{ "15: cmp", "8", "B", "5", "" },
			{ "42: jb", "8", "B", "7", "" },
			{ "56: out", "8", "B", "8", "8\n" },
			{ "other: halt", "8", "B", "9", "8\n" },
			// a negative word, such as data reached by fetch, halts too
			{ "other: halt", "8", "B", "10", "8\n" } };
		for (String[] step : steps) {
			click(view.fetchB);
			assertEquals(step[0], onEdt(() -> view.opLabels.getHighlighted().getText()));
			click(view.execB);
			assertEquals(Arrays.asList(step).subList(1, 5), onEdt(() -> Arrays.asList(view.axTF.getText(),
					view.cfTF.getText(), view.ipTF.getText(), view.outTA.getText())));
		}
	}

	@Test
	public void branchesAndLoopsOnRun() throws Exception {
		// jnb taken, then not taken: both print the larger input
		assertEquals("7\n", run("largest.as", "3", "7"));
		click(view.clearB);
		assertEquals("7\n", run("largest.as", "7", "3"));
		click(view.clearB);
		assertEquals("125\n", run("listsum.as"));
	}

	@Test
	public void inAsksAgainUntilANumberIsEntered() throws Exception {
		assertEquals("42\n", run("sum.as", "", "4", "38"));
		assertEquals(3, prompts.size());
		assertTrue(prompts.get(1).startsWith("Invalid input!"));

		// in, out, halt: Cancel at the prompt asks again
		click(view.clearB);
		type(view.ipTF, "0");
		type(view.mem[0], "55000");
		type(view.mem[1], "56000");
		type(view.mem[2], "0");
		click(view.runB);
		cancel();
		answer("9");
		waitFor(() -> view.runB.isEnabled());
		assertEquals("9\n", onEdt(() -> view.outTA.getText()));
	}

	@Test
	public void stopDelayAndClear() throws Exception {
		// jmp 0 runs until stopped
		type(view.mem[0], "40000");
		click(view.runB);
		assertTrue(view.t.isRunning());
		assertFalse(view.runB.isEnabled());
		click(view.stopB);
		assertFalse(view.t.isRunning());
		assertTrue(view.runB.isEnabled());

		type(view.delayTF, "250");
		click(view.delayB);
		assertEquals(250, view.t.getDelay());
		type(view.delayTF, "123");
		onEdt(() -> {
			// Enter in a text field fires its action event
			view.delayTF.postActionEvent();
			return null;
		});
		assertEquals(123, view.t.getDelay());

		onEdt(() -> {
			view.outTA.append("579\n");
			return null;
		});
		click(view.clearB);
		assertEquals("", onEdt(() -> view.outTA.getText()));
	}

	@Test
	public void saveAndOpenFile() throws Exception {
		type(view.ipTF, "7");
		type(view.mem[3], "-42");
		type(view.mem[99], "12345");
		File f = new File(tmp.getRoot(), "mine.as");
		choose(view.saveB, f);
		waitFor(() -> "mine.as".equals(view.asmCB.getSelectedItem()));
		List<String> lines = Files.readAllLines(f.toPath());
		assertEquals(11, lines.size());
		assertEquals("7", lines.get(0));
		assertEquals("0\t0\t0\t-42\t0\t0\t0\t0\t0\t0", lines.get(1));
		assertEquals("0\t0\t0\t0\t0\t0\t0\t0\t0\t12345", lines.get(10));

		load("demo.as");
		choose(view.openB, f);
		waitFor(() -> view.ipTF.getText().equals("7"));
		assertEquals(Arrays.asList("-42", "12345", "0"), onEdt(() -> Arrays.asList(view.mem[3].getText(),
				view.mem[99].getText(), view.mem[0].getText())));

		// a failed open keeps the program last opened under that name
		assertTrue(f.delete());
		choose(view.openB, f);
		assertEquals("File could not be opened!", answer(null));
		load("mine.as");
		assertEquals("7", onEdt(() -> view.ipTF.getText()));
	}

	@Test
	public void cellRefusesNonIntegerAndAcceptsEmpty() throws Exception {
		JFormattedTextField cell = view.mem[5];
		// leaving the field asks its verifier whether focus may go
		Callable<Boolean> leave = () -> cell.getInputVerifier().shouldYieldFocus(cell);
		onEdt(() -> {
			cell.setText("abc");
			return null;
		});
		assertFalse(onEdt(leave));
		assertSame(view.invalidBorder, cell.getBorder());
		onEdt(() -> {
			cell.setText("");
			return null;
		});
		assertTrue(onEdt(leave));
		assertSame(view.validBorder, cell.getBorder());
	}
}
