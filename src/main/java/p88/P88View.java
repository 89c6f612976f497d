package p88;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * View class for the P88 simulator.
 * 
 * The simulator allows the user to create and run P88 programs. The computer
 * has 100 memory addresses. This view lays out the memory in 10 rows of 10
 * addresses, each with their own text field for displaying the value at that
 * address. The row labels give the tens digit of those addresses, while the
 * column labels give the ones digit. The user can set the values of these
 * memory addresses simply by typing into the text field for each address.
 * 
 * There are 4 fields for the registers: AX for arithmetic, IP for the
 * instruction pointer, IR for the instruction register and CF for the
 * comparison flag, which stores the result of the last comparison. The
 * fetch, exec (for execute), run and stop buttons are there to run the
 * simulation. The delay box changes the number of milliseconds between
 * cycles.
 * 
 * The load button will cause the program selected in the combo box to be 
 * loaded into memory. The 'Open file' button allows the user to specify a
 * file, which must be formatted correctly in order to be read. This opens 
 * a standard file chooser dialog. The save button allows the current 
 * program to be saved to a file.
 * 
 * The result of the program will show up in the output text area. This 
 * text area can be cleared with the 'Clear output' button below it. 
 * 
 * The list of op codes is shown on the left, with the operation of the
 * current instruction highlighted.
 *  
 * An InputVerifier checks integer input. Incorrect input will cause the
 * memory text field or register with the bad input to get a red border.
 * 
 * A prompt will pop up when an "in" instruction is executed. This prompt
 * dialog will be re-displayed until a valid value is entered.
 */
public class P88View extends JFrame implements ActionListener {

	/**
	 * Integer format without grouping, so 1000 shows as "1000". makeFormat must set it before any
	 * text field is built.
	 */
	NumberFormat intFormat;

	/********************
	 * Memory components
	 ********************/

	// font for memory locations
	Font memFont = new Font("Helvetica", Font.BOLD, 15);

	// font for labels and headers
	Font headerFont = new Font("Palatino Linotype", Font.BOLD, 15);

	// register fields, holding integer values
	JFormattedTextField ipTF;
	JFormattedTextField axTF;
	JFormattedTextField irTF;
	JTextField cfTF; // comparison flag, "B" or "NB"
	JFormattedTextField[] mem;
	JFormattedTextField delayTF;
	TextArea outTA;
	JLabel[] colLbl;
	JLabel[] rowLbl;

	/**
	 * InputVerifier that verifies that the text input is an integer. Changes
	 * the border of the component to red to indicate invalid format. Reverts to
	 * black for valid integers.
	 */
	class IntVerifier extends InputVerifier {
		/**
		 * Returning false keeps focus in the field, with a red border, until the text parses.
		 */
		@Override
		public boolean shouldYieldFocus(JComponent input) {
			boolean v = verify(input);
			if (v) {
				input.setBorder(validBorder);
			} else {
				input.setBorder(invalidBorder);
			}
			return v;
		}

		/**
		 * Get text from JComponent as long as it is a JTextField and the text
		 * is valid for this class.
		 * 
		 * @param input
		 * @return empty string if not a JTextField, null if not in intFormat, the
		 *         text otherwise.
		 */
		private String getText(JComponent input) {
			// Components that are not text fields return "" and so always pass.
			String text = "";
			try {
				if (input instanceof JTextField) {
					JTextField field = (JTextField) input;
					text = field.getText().trim();
					if (!text.isEmpty()) {
						// empty input is accepted without parsing
						intFormat.parse(text);
					}
				} else {
					return text;
				}
			} catch (ParseException pe) {
				return null;
			}
			return text;
		}

		public boolean verify(JComponent input) {
			return getText(input) != null;
		}
	}

	/**
	 * Class for storing the op codes and their operations.
	 */
	class OpLabels {
		/**
		 * Keys are two-digit op codes as produced by Integer.toString(instruction / 1000). The
		 * "other" entry must stay last because it becomes defaultLabel, which is shown for any
		 * unlisted op, matching exec's default halt.
		 */
		String[][] opNames = { { "12", "add" }, { "13", "sub" },
				{ "15", "cmp" }, { "20", "copy (load)" }, { "21", "copy (store)" },
				{ "35", "mul" }, { "36", "div" }, { "40", "jmp" },
				{ "41", "jnb" }, { "42", "jb" }, { "55", "in" },
				{ "56", "out" }, { "99", "nop" }, { "other", "halt" } };

		JLabel[] ops;
		HashMap<String, JLabel> opToLabel;
		JLabel highlighted = null;
		JLabel defaultLabel;
		Color ON = Color.BLUE, OFF = Color.BLACK;

		public OpLabels() {
			int NUM_OPS = opNames.length;

			ops = new JLabel[NUM_OPS];
			opToLabel = new HashMap<String, JLabel>(NUM_OPS);

			for(int i = 0; i < NUM_OPS; i++) {
				String opNum = opNames[i][0];
				String opInstr = opNames[i][1];
				ops[i] = new JLabel(opNum+": "+opInstr);
				ops[i].setFont(headerFont);
				opToLabel.put(opNum, ops[i]);
			}
			defaultLabel = ops[NUM_OPS-1];
		}

		public JLabel getHighlighted() {
			return highlighted;
		}

		/**
		 * Resets the previous label first, so at most one label is blue. Passing null clears the
		 * highlight.
		 */
		public void highlight(JLabel l) {
			if (highlighted != null) {
				highlighted.setForeground(OFF);
			}
			if (l != null) {
				l.setForeground(ON);
			}
			highlighted = l;
		}

		public JLabel setHighlight(String op) {
			JLabel toHighlight = defaultLabel;
			if (opToLabel.containsKey(op)) {
				toHighlight = opToLabel.get(op);
			}
			highlight(toHighlight);
			return toHighlight;
		}
		
		public JLabel setHighlight(int op) {
			return setHighlight(Integer.toString(op));
		}
	}

	/**
	 * Field initializers run in textual order, so headerFont must be declared above this line.
	 */
	OpLabels opLabels = new OpLabels();

	/************************
	 * Register and operation label
	 ************************/

	JLabel crnrLbl; // corner label of the grid
	JLabel ipL;
	JLabel axL;
	JLabel irL;
	JLabel cfL;

	/***********************************
	 * Buttons, buttons, and more buttons 
	 ***********************************/

	// the "step" buttons for fetch, execute (includes decode stage)
	JButton fetchB;
	JButton execB;
	// "Fetch" turns on when set to true, and "Exec" turns on when false
	ButtonPair toFetchButtons;
	JButton loadB;
	JButton openB;
	JButton saveB;
	// the "loop" buttons for complete computation
	JButton runB;
	JButton stopB;
	JButton clearB;
	// the delay button, when pressed, sets the timer delay from delayTF
	JButton delayB;
	// "Run" turns on when set to true, and "Stop" turns on when false
	ButtonPair isStoppedButtons;

	/**
	 * ButtonPair sets one button on, and the other off.
	 */
	class ButtonPair {
		JButton one;
		JButton two;
		boolean isOn;
		final Color ON_COLOR = Color.LIGHT_GRAY;
		final Color OFF_COLOR = Color.PINK;

		/**
		 * Starts with one enabled and two disabled.
		 */
		public ButtonPair(JButton buttonOne, JButton buttonTwo) {
			one = buttonOne;
			two = buttonTwo;
			set(true);
		}

		public void toggle() {
			System.out.println(isOn);
			set(!isOn);
			System.out.println(isOn);
		}

		/**
		 * True enables one and disables two, and false does the reverse. isOn records which of the
		 * two is enabled.
		 */
		public void set(boolean on) {
			isOn = on;
			enableButton(one, isOn);
			enableButton(two, !isOn);
		}

		public void enableButton(JButton button, boolean on) {
			if (on) {
				button.setBackground(ON_COLOR);
			} else {
				button.setBackground(OFF_COLOR);
			}
			button.setEnabled(on);
		}
	}

	JComboBox asmCB;
	
	/**************
	 * Colors 
	 **************/	
	
	// colors
	Color memCol = new Color(255, 255, 100);
	Color memHLCol = new Color(255, 255, 190);
	Color targCol = Color.RED;
	Color srcCol = Color.GREEN;
	Color jumpCol = Color.ORANGE;

	// borders
	Border validBorder = new LineBorder(Color.BLACK);
	Border invalidBorder = new LineBorder(Color.RED, 2);

	/************
	 * Functional variables
	 ***************/

	int addr; // memory address to be read/written
	Timer t; // timing object that causes action events
	int delay; // number of milliseconds between triggers
	JFileChooser fc; // file chooser for opening and saving program files
	IntVerifier iv = new IntVerifier();

	/**
	 * Must run before any makeTextField call, since every field is built with intFormat.
	 */
	public void makeFormat() {
		intFormat = NumberFormat.getIntegerInstance();
		intFormat.setGroupingUsed(false);
	}

	public JFormattedTextField makeTextField(int cols) {
		JFormattedTextField jtf = new JFormattedTextField(intFormat);
		jtf.setColumns(cols);
		jtf.setFont(memFont);
		jtf.setBorder(validBorder);
		jtf.setInputVerifier(iv);
		return jtf;
	}

	/**
	 * Make the memory locations
	 **/
	public void makeMem() {
		Integer zero = new Integer(0);
		// One field per memory cell. load and store copy cell for cell.
		mem = new JFormattedTextField[AssemblyProgram.NUM_CELLS];
		for (int k = 0; k < mem.length; k++) {
			mem[k] = makeTextField(5);
			mem[k].setValue(zero);
			mem[k].setBackground(memCol);
		}

		// make labels for rows and columns
		colLbl = new JLabel[10];
		rowLbl = new JLabel[10];
		for (int k = 0; k < 10; k++) {
			rowLbl[k] = new JLabel(10 * k + "   ");
			rowLbl[k].setHorizontalAlignment(JLabel.RIGHT);
			colLbl[k] = new JLabel(k + "       ");
			colLbl[k].setHorizontalAlignment(JLabel.RIGHT);

			rowLbl[k].setFont(memFont);
			colLbl[k].setFont(memFont);
		}

		// get corner label
		crnrLbl = new JLabel("P88");
		crnrLbl.setHorizontalAlignment(JLabel.RIGHT);
		crnrLbl.setFont(memFont);
	}

	/**
	 * Make the registers and their labels
	 **/
	public void makeRegisters() {
		ipL = new JLabel("IP");
		ipL.setHorizontalAlignment(JLabel.RIGHT);
		ipL.setFont(headerFont);
		ipTF = makeTextField(5);
		ipTF.setBackground(memHLCol);
		ipTF.setValue(new Integer(0));
		ipL.setLabelFor(ipTF);

		axL = new JLabel("AX");
		axL.setHorizontalAlignment(JLabel.RIGHT);
		axL.setFont(headerFont);
		axTF = makeTextField(7);
		axL.setLabelFor(axTF);

		irL = new JLabel("IR");
		irL.setHorizontalAlignment(JLabel.RIGHT);
		irL.setFont(headerFont);
		irTF = makeTextField(5);
		irL.setLabelFor(irTF);

		cfL = new JLabel("CF");
		cfL.setFont(headerFont);
		cfL.setHorizontalAlignment(JLabel.RIGHT);
		cfTF = new JTextField("???");
		cfTF.setFont(memFont);
		cfL.setLabelFor(cfTF);
	}

	/**
	 * Make the control buttons
	 **/
	public void makeControls() {
		fetchB = new JButton("Fetch");
		fetchB.addActionListener(this);

		execB = new JButton("Exec");
		execB.addActionListener(this);

		toFetchButtons = new ButtonPair(fetchB, execB);

		loadB = new JButton("Load");
		loadB.addActionListener(this);
		
		openB = new JButton("Open file...");
		openB.addActionListener(this);

		saveB = new JButton("Save as...");
		saveB.addActionListener(this);
		
		outTA = new TextArea(7, 10);
		outTA.setFont(headerFont);
		clearB = new JButton("Clear output");
		clearB.addActionListener(this);

		runB = new JButton("Run");
		runB.addActionListener(this);

		stopB = new JButton("Stop");
		stopB.addActionListener(this);

		isStoppedButtons = new ButtonPair(runB, stopB);

		delayB = new JButton("Set Delay");
		delayB.addActionListener(this);

		delayTF = makeTextField(6);
		delay = 500;
		delayTF.setValue(new Integer(delay)); // default 500 ms delay per action
		delayTF.addActionListener(this);

		t = new Timer(delay, this); // fires action events every delay ms while running
		asmCB = new JComboBox(AssemblyProgram.defaultNames);
	}

	public JPanel getMem() {
		JPanel memP = new JPanel();

		// 11x11 grid. The first row is the corner label plus 10 column labels, and each later row
		// starts with its row label. GridLayout fills row by row, so the add order fixes the
		// positions.
		memP.setLayout(new GridLayout(11, 11, 7, 5));
		memP.add(crnrLbl);

		for (int k = 0; k < 10; k++) {
			memP.add(colLbl[k]);
		}

		for (int k = 0; k < mem.length; k++) {
			if (k % 10 == 0) {
				memP.add(rowLbl[k / 10]);
			}
			memP.add(mem[k]);
		}

		return memP;
	}

	public JPanel getRegisters() {
		JPanel regP = new JPanel();
		regP.add(axL);
		regP.add(axTF);
		regP.add(ipL);
		regP.add(ipTF);
		regP.add(irL);
		regP.add(irTF);
		regP.add(cfL);
		regP.add(cfTF);
		return regP;
	}

	JPanel getControls() {
		JPanel ctlP = new JPanel();
		ctlP.add(asmCB);
		ctlP.add(loadB);
		ctlP.add(new JLabel("    "));
		ctlP.add(openB);
		ctlP.add(saveB);
		ctlP.add(new JLabel("    "));
		ctlP.add(fetchB);
		ctlP.add(execB);
		ctlP.add(runB);
		ctlP.add(stopB);
		ctlP.add(new JLabel("    "));
		ctlP.add(delayB);
		ctlP.add(delayTF);
		return ctlP;
	}

	JPanel getIO() {
		JPanel outP = new JPanel();
		outP.setLayout(new BorderLayout());
		JLabel output = new JLabel("Output");
		output.setFont(headerFont);
		outP.add(output, BorderLayout.NORTH);
		outTA.setFocusable(false);
		outP.add(outTA, BorderLayout.CENTER);
		outP.add(clearB, BorderLayout.SOUTH);
		return outP;
	}

	JPanel getOps() {
		JPanel opP = new JPanel();
		opP.setLayout(new GridLayout(opLabels.ops.length + 1, 1));
		JLabel operations = new JLabel("Operations");
		operations.setFont(headerFont);
		opP.add(operations);
		for (int k = 0; k < opLabels.ops.length; k++) {
			opP.add(opLabels.ops[k]);
		}
		return opP;
	}

	public void makeLayout() {
		setLayout(new BorderLayout());
		add(getRegisters(), BorderLayout.NORTH);
		add(getControls(), BorderLayout.SOUTH);
		add(getMem(), BorderLayout.CENTER);
		add(getIO(), BorderLayout.EAST);
		add(getOps(), BorderLayout.WEST);
	}

	/********************************
	 * Methods for computation
	 ********************************/

	// loads the instruction at IP into IR and advances IP
	public void fetch() {
		toFetchButtons.set(false);
		int ip = getIntValue(ipTF);
		// The index wraps at the memory size, but IP itself does not wrap.
		int instruction = getIntValue(mem[ip % mem.length]);
		irTF.setValue(new Integer(instruction));
		// The op code is the digits above the thousands: 12034 / 1000 = 12.
		int op = instruction/1000;
		opLabels.setHighlight(op);
		
		// unhighlight the current address since we're moving to the next
		mem[ip % mem.length].setBackground(memCol);
		// From IP 99 the next IP is 100, which highlights mem[0].
		ip++;
		ipTF.setValue(new Integer(ip));

		mem[ip % mem.length].setBackground(memHLCol);
	}

	public int getIntValue(JFormattedTextField jtf) {
		// A field with no value yet, such as AX or IR at start, reads as 0.
		Number n = (Number) jtf.getValue();
		if (n == null){
			return 0;
		}
		return n.intValue();
	}

	/**
	 * Change a JTextField with an integer value and set the color of the box to
	 * targCol.
	 * 
	 * @param target
	 *            - JTextField to set value
	 * @param val
	 *            - new value
	 */
	public void changeTarget(JFormattedTextField target, int val) {
		target.setValue(new Integer(val));
		target.setBackground(targCol);
	}

	public void setAX(int val) {
		changeTarget(axTF, val);
	}

	/**
	 * Clears the highlight that fetch put on the next instruction and marks the jump target
	 * orange.
	 */
	public void makeJump(int ip, int addr) {
		mem[ip % mem.length].setBackground(memCol);
		ipTF.setValue(new Integer(addr));
		mem[addr].setBackground(jumpCol);
	}

	/**
	 * If the CF text equals option, then set ip to addr.
	 * 
	 * @param ip
	 *            - current instruction pointer
	 * @param addr
	 *            - new value for the instruction pointer
	 * @param option
	 *            - cf values to check for. "NB" makes jmp happen when the flag
	 *            reads "NB" or not below.
	 */
	public void makeJumpIf(int ip, int addr, String option) {
		cfTF.setBackground(srcCol);
		// Compares the exact text, so any other text, such as the initial "???", never jumps.
		if (cfTF.getText().equals(option)) {
			makeJump(ip, addr);
		}
	}

	/**************************
	 * Receiving data
	 ***************************/

	public int prompt() {
		String message = "Enter a number: ";
		String input;

		// Repeats until the entered text parses as an integer. Cancel counts as no input.
		while (true) {
			input = JOptionPane.showInputDialog(this, message, "Prompt",
					JOptionPane.QUESTION_MESSAGE);
			try {
				return intFormat.parse(input == null ? "" : input).intValue();
			} catch (ParseException pe) {
				message = "Invalid input! Enter a number: ";
			}
		}
	}

	/**
	 * Read in from the prompt dialog.
	 */
	public void readIn() {
		setAX(prompt());
	}

	/**
	 * Execute the current instruction (found in IR)
	 */
	public void exec() {
		// Flips the pair first, so the next step is always a fetch, including after a halt.
		toFetchButtons.set(true);

		// --- get relevant values --- //
		// update boxes and box colors
		int inst = getIntValue(irTF);
		int op = inst/1000;
		axTF.setBackground(Color.WHITE);
		cfTF.setBackground(Color.WHITE);

		// addr still holds the previous instruction's operand. Clearing its colour before
		// overwriting it keeps only the current operand highlighted.
		mem[addr].setBackground(memCol);
		// The operand address is the last two digits, so 12034 % 100 = 34, and -12034 gives 34 too.
		// The hundreds digit is used by neither op nor address.
		addr = Math.abs(inst%100);
		int axValue = getIntValue(axTF);
		int memValue = getIntValue(mem[addr]);
		mem[addr].setBackground(srcCol);

		// --- do computations according to op code --- //
		switch (op) {
			case 12: //ADD
				setAX(axValue + memValue);
				break;
			case 13: //SUB
				setAX(axValue - memValue);
				break;
			case 15: //CMP
				if (axValue < memValue) {
					cfTF.setText("B");
				} else {
					cfTF.setText("NB");
				}
				axTF.setBackground(srcCol);
				cfTF.setBackground(targCol);
				break;
			case 20: //LOAD ax, [addr]
				this.setAX(memValue);
				break;
			case 21: //STORE [addr], ax
				axTF.setBackground(srcCol);
				this.changeTarget(mem[addr], axValue);
				break;
			case 35: //MULTIPLY ax, [addr]
				this.setAX(axValue * memValue);
				break;
			case 36: //DIVIDE ax, [addr]
				// Integer division truncates toward zero: 7 / 2 = 3 and -7 / 2 = -3. A zero divisor halts.
				if (memValue == 0) {
					stop();
				} else {
					this.setAX(axValue / memValue);
				}
				break;
			case 40: //JMP
				int ip = getIntValue(ipTF);
					makeJump(ip, addr);
				break;
			case 41: //JNB
				ip = getIntValue(ipTF);
					makeJumpIf(ip, addr, "NB");
				break;
			case 42: //JB
				ip = getIntValue(ipTF);
					makeJumpIf(ip, addr, "B");
				break;
			case 55: //IN (read input into AX)
				// in, out, nop and halt ignore their address, so the source highlight set above is
				// cleared again.
				mem[addr].setBackground(memCol);
				readIn();
				break;
			case 56: //OUT (print AX to output window)
				mem[addr].setBackground(memCol);
				outTA.append(axValue + "\n"); 
				break;
			case 99: //NO-OP (no operation)
				mem[addr].setBackground(memCol);
				break;
			default: //HALT (end of program)
				mem[addr].setBackground(memCol);
				// Halt only stops the timer. IP already points past the halt instruction.
				stop();
				break;
		}

	}

	public void stop() {
		t.stop();
		isStoppedButtons.set(true);
	}

	public void makeComponents() {
		makeMem();
		makeRegisters();
		makeControls();
		fc = new JFileChooser();
	}

	public P88View() {
		super("P88 Simulator");
		makeFormat();
		makeComponents();
		makeLayout();
		pack();
		setLocation(200, 100);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mem[0].requestFocusInWindow();
		setVisible(true);
		// After construction, Fetch and Run are enabled.
		toFetchButtons.set(true);
		isStoppedButtons.set(true);
	}

	public void loadFromFile() {
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				AssemblyProgram ap = AssemblyProgram.loadFile(fc.getSelectedFile());
				addToComboBox(ap);
				load(ap);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(rootPane, "File could not be opened!", "File error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	public void addToComboBox(AssemblyProgram ap){
		// An entry of the same name is replaced, not repeated.
		asmCB.removeItem(ap.name);
		asmCB.addItem(ap.name);
		asmCB.setSelectedItem(ap.name);
	}
	
	public void loadFromList(){
		String asmName = (String) asmCB.getSelectedItem();
		AssemblyProgram ap = AssemblyProgram.get(asmName);
		load(ap);
	}
	
	public void load(AssemblyProgram ap){
		ipTF.setValue(new Integer(ap.startIp));
		Integer zero = new Integer(0);
		int i = 0;
		// Program values beyond 100 cells are ignored. Cells the program does not cover are zeroed
		// by the next loop.
		for (i = 0; i < ap.memValues.length && i < mem.length; i++) {
			if(ap.memValues[i] == 0){
				mem[i].setValue(zero);
			} else{
				mem[i].setValue(new Integer(ap.memValues[i]));
			}
		}
		for (; i < mem.length; i++) {
			mem[i].setValue(zero);
		}
		// Resets to the fetch step and the stopped state, so a half-done cycle does not carry over
		// into the new program.
		toFetchButtons.set(true);
		isStoppedButtons.set(true);
	}
	
	public void saveToFile() {
		int returnVal = fc.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				File f = fc.getSelectedFile();
				// Registers a snapshot under the file's name, replacing any program of that name,
				// so it can be reloaded from the combo box.
				AssemblyProgram ap = store(f.getName());
				ap.save(f);
				addToComboBox(ap);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(rootPane, "File could not be saved!", "File error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	public void actionPerformed(ActionEvent event) {
		Object cause = event.getSource();
		if (cause == loadB) {
			loadFromList();
		} else if (cause == openB) {
			loadFromFile();
		} else if (cause == saveB) {
			saveToFile();
		} else if (cause == fetchB) {
			fetch();
		} else if (cause == execB) {
			exec();
		} else if (cause == runB) {
			isStoppedButtons.set(false);
			t.start();
		} else if (cause == stopB) {
			stop();
		} else if (cause == clearB) {
			outTA.setText("");
		} else if (cause == t) { // timer tick while running
			// Ticks that arrive after Stop are ignored.
			if (!isStoppedButtons.isOn) {
				if (toFetchButtons.isOn) {
					fetch();
				} else {
					exec();
				}
			}
		} else if (cause == delayB || cause == delayTF) {
			// read the new delay from delayTF and apply it to the timer
			delay = getIntValue(delayTF);
			t.setDelay(delay);
		}
	}
	
	public AssemblyProgram store(String name) {
		// Reads the committed field values, and a field with no value is stored as 0.
		int[] memInts = new int[mem.length];
		for (int i = 0; i < mem.length; i++){
			memInts[i] = getIntValue(mem[i]);
		}
		int ip = getIntValue(ipTF);
		return new AssemblyProgram(name, memInts, ip);
	}

}
