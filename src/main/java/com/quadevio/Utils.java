package com.quadevio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Pastas de saida e cronometro dos passos.
 */
public class Utils {

	/**
	 * @return output/ sob o diretorio de trabalho, com o separador no fim.
	 */
	public static String getOutputDirectory() {
		return new File("output").getAbsolutePath() + "/";
	}

	/**
	 * Cria a pasta; com clear, apaga antes o que houver nela.
	 */
	public static void mkdir(String path, boolean clear) {
		File folder = new File(path);
		if (clear && folder.exists()) {
			try {
				org.apache.commons.io.FileUtils.deleteDirectory(folder);
			} catch (IOException e) {
				EFA.logger.error(e.getMessage());
			}
		}
		folder.mkdirs();
	}

	public static void createDirectories(String path) throws IOException {
		Files.createDirectories(Paths.get(path));
	}

	public static long initStopwatch() {
		return System.currentTimeMillis();
	}

	public static long finishStopwatch() {
		return System.currentTimeMillis();
	}

	/**
	 * @return o tempo entre as duas marcas no formato HH:mm:ss.SSS
	 */
	public static String stopwatchElapsedTime(long start, long stop) {
		long ms = stop - start;
		return String.format("%02d:%02d:%02d.%03d", ms / 3600000, (ms / 60000) % 60, (ms / 1000) % 60, ms % 1000);
	}
}
