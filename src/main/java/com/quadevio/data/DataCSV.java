/*
 * Buffers report rows in memory in the order added, then writes them all at once as UTF-8 lines,
 * creating missing parent folders first.
 */
package com.quadevio.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Relatorio em CSV: as linhas sao guardadas e gravadas juntas por writeFile.
 */
public class DataCSV {

	private Path path;
	private List<String> rows = new ArrayList<String>();

	public DataCSV(String path) {
		this.path = Paths.get(path);
	}

	public void addRow(String row) {
		rows.add(row);
	}

	public void writeFile() throws IOException {
		// toAbsolutePath gives a bare name such as report.csv a parent folder, which getParent
		// would otherwise return as null.
		Files.createDirectories(path.toAbsolutePath().getParent());
		// With default options this creates or truncates the file, so each call rewrites every row
		// added so far.
		Files.write(path, rows, StandardCharsets.UTF_8);
	}
}
