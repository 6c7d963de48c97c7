/*
 * Prints the fixed text test_one to standard output and exits.
 */
package utils;

public class PieChartDemo2 {

	public static void main(String[] args) {
		System.out.println("test_one");
	}

}
