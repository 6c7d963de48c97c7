/*
 * Shows method chaining through this: increment returns the same object, so three chained calls
 * print number=3.
 */
package utils;

public class This_test {
	/*
	 * 本类用于测试this关键字的使用方法
	 */
	
	int number;
	This_test increment(){
		number++;
		return this;
	}
	private void print(){
		System.out.println("number="+number);
	}
	public static void main(String[] args) {
		This_test tt = new This_test();
		
		tt.increment().increment().increment().print();
		

	}

}
