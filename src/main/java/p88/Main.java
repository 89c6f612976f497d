package p88;

/**
 * Thin wrapper that instantiates the view.
 */
public class Main {

	public static void main(String[] args) {
		// The constructor builds and shows the frame, and closing it exits.
		new P88View();
	}

}
