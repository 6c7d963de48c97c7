/*
 * Solves Tower of Hanoi recursively for three discs, printing each move as origin---->destination,
 * and offers a recursive product from n down to 1.
 */
package com.test;

public class TestRecursive {

	
	public static void main(String[] args){
		TestRecursive tr = new TestRecursive();
		tr.hanoi(3, "A", "B", "C");
		
	}
	//递归阶乘，前提至少其中个数不为0，1
	public static int multiply(int n){
		if(n!=1&&n!=0){return n*multiply(n-1);}
		else{
		return n;
		}
	}
	
	//递归-汉诺塔问题origin为起始柱via为过渡柱destination为目的地柱n为盘个数
	public void hanoi(int n, String origin, String via, String destination){
		// Parks n-1 discs on via, moves the largest, then restacks them; n=3 prints 7 moves.
		if(n!=1&&n!=0){
			hanoi(n-1,origin,destination,via);
			move(origin,destination);
			hanoi(n-1,via,origin,destination);		
		}
		else{
		move(origin,destination);
		}		
	}
	
	public void move(String origin, String destination){
		System.out.println(origin+"---->"+destination);
		return;
	}
	
}
