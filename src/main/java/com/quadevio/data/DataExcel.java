package com.quadevio.data;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Planilha Excel (.xlsx) de dados de teste, sobre o POI. A linha 0 de cada aba traz os nomes das
 * colunas; uma celula vazia ou ausente e lida como "".
 */
public class DataExcel {

	private String path;
	private Workbook workbook;
	private Sheet sheet;

	public DataExcel(String path) {
		this.path = path;
	}

	public void open() throws IOException {
		try (InputStream input = new FileInputStream(path)) {
			workbook = WorkbookFactory.create(input);
		}
	}

	/**
	 * @return false quando a aba nao existe.
	 */
	public boolean readSheet(String name) {
		sheet = workbook.getSheet(name);
		return sheet != null;
	}

	public String readCell(int row, int col) {
		Row line = sheet.getRow(row);
		if (line == null || line.getCell(col) == null) {
			return "";
		}
		return new DataFormatter().formatCellValue(line.getCell(col));
	}

	public String readCell(int row, String columnName) {
		return readCell(row, getColumn(columnName));
	}

	public void writeCell(int row, int col, String value) {
		Row line = sheet.getRow(row);
		if (line == null) {
			line = sheet.createRow(row);
		}
		Cell cell = line.getCell(col);
		if (cell == null) {
			cell = line.createCell(col);
		}
		cell.setCellValue(value);
	}

	public void writeCell(int row, String columnName, String value) {
		writeCell(row, getColumn(columnName), value);
	}

	public void save() throws IOException {
		try (OutputStream output = new FileOutputStream(path)) {
			workbook.write(output);
		}
	}

	public void close() {
		try {
			workbook.close();
		} catch (IOException e) {
			// nada a liberar
		}
	}

	/**
	 * A coluna cujo cabecalho na linha 0 tem o nome dado.
	 */
	private int getColumn(String columnName) {
		Row header = sheet.getRow(0);
		if (header != null) {
			for (Cell cell : header) {
				if (new DataFormatter().formatCellValue(cell).equals(columnName)) {
					return cell.getColumnIndex();
				}
			}
		}
		throw new IllegalArgumentException("Column '" + columnName + "' not found in sheet '" + sheet.getSheetName() + "'");
	}
}
