/*
 * Holds one instance method, named like the class, returning n plus m.
 */
package com.test;

public class TestFat {

	public int TestFat (int n,int m){
		return n+m;
	}
}
