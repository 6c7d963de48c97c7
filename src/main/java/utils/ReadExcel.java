/*
 * Despite its name, writes rather than reads: creates 43124.xls in the working directory with one
 * sheet whose cell A1 holds test.
 */
package utils;

import java.io.FileOutputStream;
import java.io.OutputStream;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ReadExcel {

	public static void main(String[] args) {	
		try {
			OutputStream os = new FileOutputStream(System.getProperty("user.dir") + "/43124.xls");
			WritableWorkbook wwb = Workbook.createWorkbook(os);
			//创建sheet
			WritableSheet sheet = wwb.createSheet("写入第一个sheet", 1);
			//创建一个单元格
			Label label = new Label(0, 0, "test");
			sheet.addCell(label);
			
			// Commits the sheet to the stream; the workbook and stream are closed only afterwards.
			wwb.write();
			os.flush();
			wwb.close();
			os.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
}
