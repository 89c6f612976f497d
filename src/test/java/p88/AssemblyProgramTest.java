/*
 * Checks how AssemblyProgram falls back to the demo for unknown names and reads a start address
 * and up to 100 memory words from a string or file.
 */
package p88;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AssemblyProgramTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void getOfUnknownNameReturnsDemo() {
		assertSame(AssemblyProgram.demo, AssemblyProgram.get("unknown.as"));
	}

	@Test
	public void stringConstructorIgnoresTokensPast100() {
		StringBuilder mem = new StringBuilder();
		// Tokens 1 to 101 are one more than the 100 cells, so token 101 is dropped and cell 99
		// holds 100.
		for (int i = 1; i <= 101; i++) {
			mem.append(i).append(' ');
		}
		AssemblyProgram ap = new AssemblyProgram("long.as", mem.toString());
		assertEquals(100, ap.memValues.length);
		assertEquals(100, ap.memValues[99]);
	}

	@Test
	public void loadFileStopsAtFirstNonIntegerAndReadsEmptyFile() throws Exception {
		File f = tmp.newFile("part.as");
		// The 5 becomes startIp, 1 and 2 fill cells 0 and 1, and parsing stops at x, so 3 is never
		// stored.
		Files.write(f.toPath(), "5\n1 2 x 3".getBytes());
		AssemblyProgram ap = AssemblyProgram.loadFile(f);
		assertEquals(5, ap.startIp);
		int[] expected = new int[100];
		expected[0] = 1;
		expected[1] = 2;
		assertArrayEquals(expected, ap.memValues);

		// An empty file gives startIp 0 and all cells zero.
		ap = AssemblyProgram.loadFile(tmp.newFile("empty.as"));
		assertEquals(0, ap.startIp);
		assertArrayEquals(new int[100], ap.memValues);
	}
}
