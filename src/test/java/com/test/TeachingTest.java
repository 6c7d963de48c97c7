/*
 * Checks three teaching examples: TestFat's same-named method adds two ints, TestRecursive.main
 * prints the three-disk Hanoi moves, and multiply works as a factorial that stops at 0 or 1.
 */
package com.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TeachingTest {

	@Test
	public void testFatAddsTwoNumbers() {
		assertEquals(5, new TestFat().TestFat(2, 3));
	}

	@Test
	public void hanoiPrintsSevenMovesForThreeDisks() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			TestRecursive.main(new String[0]);
		} finally {
			// Restoring in finally keeps a throwing main from leaving later tests writing into
			// this buffer.
			System.setOut(old);
		}
		// Trim drops the final line break so no empty element follows, and \R splits on both \n
		// and \r\n; three disks give 2^3-1 = 7 moves.
		String[] moves = out.toString().trim().split("\\R");
		assertEquals("[A---->C, A---->B, C---->B, A---->C, B---->A, B---->C, A---->C]",
				java.util.Arrays.toString(moves));
	}

	@Test
	public void multiplyIsFactorialStoppingAtZeroOrOne() {
		assertEquals(24, TestRecursive.multiply(4));
		assertEquals(1, TestRecursive.multiply(1));
		// The expected value at 0 is 0, not the usual factorial value 1.
		assertEquals(0, TestRecursive.multiply(0));
	}
}
