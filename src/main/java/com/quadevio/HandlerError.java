package com.quadevio;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Tratamento de erro da ultima tentativa de um passo: repete o passo aprovado mais recente e o
 * passo que falhou, ambos sem registro no log.
 */
public class HandlerError {

	final static Logger logger = Logger.getLogger(HandlerError.class);

	/**
	 * @param step
	 *            -> {acao, tipo, localizador, atributos separados por | (no EFASilk, como
	 *            attToString os da)} do passo que falhou.
	 * @param stepListInfo
	 *            -> Linhas {resultado, acao, tipo, localizador, atributos} dos passos registrados.
	 * @return TRUE quando a repeticao terminou sem erro; senao cv_onError fica como estava.
	 */
	public static boolean evaluateError(String[] step, ArrayList<String[]> stepListInfo) {
		String onError = EFA.cv_onError;
		for (int i = stepListInfo.size() - 1; i >= 0; i--) {
			String[] info = stepListInfo.get(i);
			// The row that reportStepResultObtained adds, action "test", is no step to re-run.
			if (info[0].equals("0") && !info[1].equals("test")) {
				rerun(info[1], info[2], info[3], info[4], false);
				break;
			}
		}
		if (EFA.cv_onError.equals(onError))
			rerun(step[0], step[1], step[2], step[3], EFA.efaTool instanceof EFASilk);
		boolean solved = EFA.cv_onError.equals(onError);
		logger.info("HandlerError on " + step[0] + " " + step[2] + ": " + (solved ? "solved" : EFA.cv_onError));
		EFA.cv_onError = onError;
		return solved;
	}

	/**
	 * @param quoted
	 *            -> TRUE quando os atributos vem de EFASilk.attToString, entre aspas, que o EFASilk
	 *            poe de novo: voltam como um valor sem elas.
	 */
	private static void rerun(String action, String type, String locator, String attributes, boolean quoted) {
		EFA.cs_executeAction(action, type, locator, attributes.isEmpty() ? new String[0]
				: quoted ? new String[] { attributes.substring(1, attributes.length() - 1) } : attributes.split("\\|", -1), false);
	}
}
