/*
 * Holds P88 programs as a start IP plus a memory image, and keeps them in a static registry keyed
 * by name. Every constructor chains to the name-only one, which registers the new program and
 * replaces any earlier program of that name. The built-in programs are static fields created when
 * the class loads. loadFile reads the text format and save writes it back in a form loadFile can
 * read.
 */
package p88;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Vector;

public class AssemblyProgram {
	public String name;
	public int startIp;
	public int[] memValues;
	public static final int NUM_CELLS = 100;

	/**
	 * Declared before the built-in program fields, so it already exists when their constructors
	 * register them.
	 */
	public static HashMap<String, AssemblyProgram> programs = new HashMap<String, AssemblyProgram>();
	public static String[] defaultNames = { "demo.as", "sum.as", "largest.as",
			"summer.as", "fact.as", "listsum.as"};

	/**
	 * Returns a copy of the registry's keys, in HashMap order and not sorted.
	 */
	public static Vector<String> getNames() {
		return new Vector<String>(programs.keySet());
	}
	
	public static AssemblyProgram get(String name) {
		if (programs.containsKey(name)) {
			return programs.get(name);
		} else{
			// An unknown or null name falls back to the demo program.
			return demo;
		}
	}

	public AssemblyProgram(String name) {
		this.name = name;
		startIp = 0;
		memValues = new int[NUM_CELLS];
		programs.put(name, this);
	}
	
	public AssemblyProgram(String name, String mem) {
		this(name);
		// Tokens are whitespace-separated integers. Tokens beyond NUM_CELLS are ignored, missing
		// ones stay 0, and a non-numeric token throws NumberFormatException.
		String[] tokens = mem.trim().split("\\s+");
		for(int i = 0; i < tokens.length && i < NUM_CELLS; i++) {
			memValues[i] = Integer.parseInt(tokens[i]);
		}
	}

	/**
	 * Replaces the start IP of 0 that the chained constructor set.
	 */
	public AssemblyProgram(String name, String mem, int ip) {
		this(name, mem);
		startIp = ip;
	}

	public AssemblyProgram(String name, int[] mem, int ip) {
		this(name);
		// The given array itself is kept, so its length may differ from NUM_CELLS.
		memValues = mem;
		startIp = ip;
	}

	public static AssemblyProgram loadFile(String filename) throws IOException {
		return loadFile(new File(filename));
	}

	/**
	 * The first integer is the start IP, followed by up to NUM_CELLS memory words. Reading stops at
	 * the first non-integer token, and an empty file yields IP 0 with all-zero memory.
	 */
	public static AssemblyProgram loadFile(File file) throws IOException {
		Scanner scanner = new Scanner(file);
		// Only the file's own name is used, so same-named files from different folders replace
		// each other in the registry.
		AssemblyProgram ap = new AssemblyProgram(file.getName());
		if (scanner.hasNextInt()) {
			int count = 0;
			ap.startIp = scanner.nextInt();
			// At most NUM_CELLS words are read, so any extra integers in the file are ignored.
			while (scanner.hasNextInt() && count < NUM_CELLS) {
				ap.memValues[count++] = scanner.nextInt();
			}
		}
		scanner.close();

		return ap;
	}

	/**
	 * Writes the IP, then a newline before each index divisible by ten and a tab before the rest,
	 * giving ten lines of ten values. Needs memValues to hold at least NUM_CELLS entries.
	 */
	public void save(File f) throws IOException {
		PrintWriter pw = new PrintWriter(f);
		pw.print(startIp);
		for(int i = 0; i < NUM_CELLS; i++){
			if(i%10 == 0){
				pw.println();				
			} else{
				pw.print("\t");
			}
			pw.print(memValues[i]);
		}
		pw.close();
	}

	
	public static AssemblyProgram demo = new AssemblyProgram("demo.as",
			   "20010  12011  21012  56999   0  0  0  0  0  0  123  456  0  0  0  0",
	 0);
	
	public static AssemblyProgram sum = new AssemblyProgram("sum.as",
			   "55999  21020  55999  21021  20020  12021  21022  20022  56999  "
			 + "0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0",
	 0);

	public static AssemblyProgram largest = new AssemblyProgram("largest.as",
			   "55000  21020  55000  21021  20021  15020  41010  20020  56000 "
			 + " 40012  20021  56000  0  0  0  0  0  0  0  0  0  0  0",
	 0);

	public static AssemblyProgram summer = new AssemblyProgram("summer.as",
			   "20041  21040  20041  21042  55000  21043  99000  20040  15043  41016  20042  12043  21042  55000  21043  40006"
		     + "  99000  20042  56000  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0",
	 0);

	/**
	 * Cell 0 holds 0, and the program starts at IP 1.
	 */
	public static AssemblyProgram fact = new AssemblyProgram("fact.as",
			   "0  55000  21040  20042  21041  21043  20040  12042  21044  20041  "
			 + "15044  41019  20043  35041  21043  20041  12042  21041  40006  20043  56000  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  1  0  0  0  0",
	 1);
	
	
	
	/**
	 * Execution starts at cell 10, past ten leading zero cells.
	 */
	public static AssemblyProgram listsum = new AssemblyProgram("listsum.as",
			   "0  0  0  0  0  0  0  0  0  0  "
			 + "20030   21032  21033  15040  41025  20032   12041 21032  20016  12031  21016  "
			 + "20033  12031  21033  40013  20032  56000  0  0  0  0"
			 + "  1  0  0  0  0  0  0  0  0"
			 + "  9  32  11  4  -8  66  15  -5  22  -12",			 
	 10);
	
}
