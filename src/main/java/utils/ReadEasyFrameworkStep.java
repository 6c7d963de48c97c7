/*
 * Turns the first sheet of UiTestCase.xls into a single %%-separated text in testSteps.txt in the
 * working directory: testbegin, then a step group for each used row, then testend. main looks for
 * the workbook in the working directory too.
 */
package utils;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.WriteException;

/**
 * 根据测试工程读取测试步骤 从.xls文本中读取测试用例
 *
 */
public class ReadEasyFrameworkStep {

	public static void main(String[] args) {
		try {
			String casePath = System.getProperty("user.dir");
			testCaseUtil(casePath);
		} catch (WriteException e) {
			e.printStackTrace();
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 文件格式，steps分割符为%%
	public static void testCaseUtil(String filePath) throws IOException, WriteException, BiffException {

		/** 工作簿 **/
		Workbook rwb = null;
		/** sheet中的单元格 **/
		Cell cell = null;

		// Expects UiTestCase.xls in the given directory, joined with a slash separator.
		InputStream stream = new FileInputStream(filePath + "/UiTestCase.xls");
		FileWriter fw = new FileWriter(System.getProperty("user.dir") + "/testSteps.txt");

		try {
			rwb = Workbook.getWorkbook(stream);
			// 获取第一张Sheet表
			Sheet sheet = rwb.getSheet(0);

			// 写入文档
			fw.write("testbegin%%");
			// Rows 0 to 3 are skipped; a row is written only when its column 1 is non-empty, so
			// step "click", expected "ok" and an empty variable give step%%click%%ok%%%%.
			for (int i = 4; i < sheet.getRows(); i++) {
				// 0 case , 1step , 2期待结果 , 3过程变量
				if (!sheet.getCell(1, i).getContents().isEmpty()) {
					cell = sheet.getCell(1, i);
					fw.write("step" + "%%" + cell.getContents() + "%%");

					cell = sheet.getCell(2, i);
					fw.write(cell.getContents() + "%%");
					cell = sheet.getCell(3, i);
					fw.write(cell.getContents() + "%%");

				}

			}
			fw.write("testend");
			rwb.close();
		} finally {
			// The writer is closed even when reading fails, so anything already written stays in
			// the file.
			fw.close();
			stream.close();
		}

	}

}
