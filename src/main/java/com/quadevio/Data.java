package com.quadevio;

import com.quadevio.data.DataExcel;
import com.quadevio.data.Database;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.InvalidParameterException;
import java.sql.SQLException;

import javax.management.openmbean.OpenDataException;

import org.apache.log4j.Logger;

/**
 * Reads and writes test data from an Excel workbook or an SQL Server table, chosen by the
 * inputType system property.
 */
public class Data {

	DataExcel dataExcel = null;
	private Database sqlDatabase = null;
	String tableName = null;
	private String dbType = "";

	final static String SQLSERVER = "SQLSERVER";
	final static String EXCEL = "EXCEL";
	final static String NO_DATA_FOUND = "NoDataFound";
	final static String INVALID_INPUT_TYPE = "invalid input Type: ";

	final static Logger logger = Logger.getLogger(Data.class);

	public Data() throws SQLException, ClassNotFoundException {

		// The inputType system property must be set, because the next line dereferences it. It is
		// kept in upper case, so any case is taken.
		dbType = System.getProperty("inputType").toUpperCase();

		if (dbType.equalsIgnoreCase(SQLSERVER)) {
			sqlDatabase = new Database();
			sqlDatabase.open();
		}
	}

	/**
	 * Change the table or sheet used to write and get data
	 * 
	 * @param tableName the table or sheet name
	 */
	public void ds_changeTable(String tableName) {
		// In Excel mode this only records the sheet name, which the next loadData opens. Other
		// input types are ignored.
		if (dbType.equals(EXCEL)) {
			this.tableName = tableName;
		} else if (dbType.equals(SQLSERVER)) {
			sqlDatabase.setSqlTableName(tableName);
		}
	}

	public void startDataBase() throws SQLException, ClassNotFoundException {
		if (dbType.equals(SQLSERVER)) {
			sqlDatabase = new Database();
			sqlDatabase.open();
		}
	}

	/**
	 * get data from Excel's sheet
	 * 
	 * @param row row index
	 * @param col column index
	 * @return string with data field
	 */
	public String df_getData(int row, int col) {
		String value;
		try {
			// Any failure, including a wrong input type or a missing sheet, returns NO_DATA_FOUND
			// instead of throwing.
			if (!dbType.equals(EXCEL)) {
				throw new InvalidParameterException(INVALID_INPUT_TYPE + dbType);
			}

			loadData();
			value = dataExcel.readCell(row, col);

			// Empty cells also read as NO_DATA_FOUND, so callers cannot tell an empty cell from a
			// missing one.
			value = value.isEmpty() ? NO_DATA_FOUND : value;
			dataExcel.save();
		} catch (Exception e) {
			value = NO_DATA_FOUND;
		}

		return value;
	}

	/**
	 * get data from the Excel sheet or the database table
	 * 
	 * @param row row index
	 * @param columnName column name
	 * @return string with data field
	 */
	public String df_getData(int row, String columnName) throws Exception {
		String value;
		switch (dbType) {
		case EXCEL:
			loadData();
			// Unlike the column-index overload, Excel errors propagate to the caller here.
			value = dataExcel.readCell(row, columnName);
			value = value.isEmpty() ? NO_DATA_FOUND : value;
			dataExcel.save();

			break;
		case SQLSERVER:
			value = sqlDatabase.getData(row, columnName);
			break;
		default:
			throw new InvalidParameterException(INVALID_INPUT_TYPE + dbType);
		}
		return value;
	}

	/**
	 * Write data to Excel's sheet
	 * 
	 * @param data string
	 * @param row int
	 * @param col int
	 */
	public void ds_writeData(String data, int row, int col) {
		try {

			if (!dbType.equals(EXCEL)) {
				throw new InvalidParameterException(INVALID_INPUT_TYPE + dbType);
			}

			loadData();

			dataExcel.writeCell(row, col, data);
			dataExcel.save();
		} catch (Exception e) {
			// Every failure, including a wrong input type, is rethrown with this sheet message and
			// itself as the cause.
			throw new IllegalArgumentException("Sheet '" + tableName
					+ "' not exsit", e);
		}
	}

	/**
	 * Write data to the Excel sheet or the database table
	 * 
	 * @param data string
	 * @param row int
	 * @param name column name
	 */
	public void ds_writeData(String data, int row, String name) {
		try {
			if (dbType.equals(EXCEL)) {
				loadData();
				dataExcel.writeCell(row, name, data);
				dataExcel.save();
			} else if (dbType.equals(SQLSERVER)) {
				sqlDatabase.writeData(row, name, data);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Sheet '" + tableName
					+ "' does not exist.", e);
		}
	}

	@Deprecated
	public void ds_styleDataDate(int row, int column) {

	}

	@Deprecated
	public void ds_closeData() {
		dataExcel.close();
	}

	public void ds_saveData() throws Exception {

		if (dbType.equals(EXCEL)) {
			dataExcel.save();
		} else {
			throw new InvalidParameterException(INVALID_INPUT_TYPE + dbType);
		}

	}

	/**
	 * Get the column number whose header in row 0 matches the given name
	 * 
	 * @param name column header
	 * @return column number, or the first empty column if not found
	 */
	public int df_getColumnName(String name) {
		int col = 1;
		// Compared by reference: only the constant returned for a missing or empty cell ends the
		// scan. Column 0 is never checked. With headers in columns 1 to 3 and no match, this
		// returns 4.
		while (df_getData(0, col) != NO_DATA_FOUND) {
			if (this.df_getData(0, col).equals(name)) {
				return col;
			}
			col++;
		}
		return col;
	}

	@Deprecated
	public void ds_updateExcel(String sheetName) {
		try {
			this.ds_saveData();
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);

			logger.error(sw.toString());
		}

	}

	@Deprecated
	public void ds_addRow(int currentRow) {

	}

	@Deprecated
	public void ds_getName() {
	}

	private void loadData() throws Exception {
		// The workbook is reopened on every call from data/<test suite>.xlsx under the working
		// directory.
		dataExcel = new DataExcel(new File("data").getAbsoluteFile() + "/"
				+ ExecutionInfo.getTestSuite() + ".xlsx");
		dataExcel.open();

		// The sheet defaults to the current test name until ds_changeTable sets one.
		if (tableName == null) {
			tableName = ExecutionInfo.getTestName();
		}

		if (!dataExcel.readSheet(tableName)) {
			throw new OpenDataException("Unable to load data from the sheet: "
					+ tableName);
		}
	}

	public void close() throws SQLException {
		if (dbType.equals(SQLSERVER)) {
			sqlDatabase.closeConnection();
		}
	}

}
