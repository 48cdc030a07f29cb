package com.quadevio.integration;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

import org.apache.log4j.Logger;

import com.quadevio.ExecutionInfo;

import br.eti.kinoshita.testlinkjavaapi.TestLinkAPI;
import br.eti.kinoshita.testlinkjavaapi.constants.ExecutionStatus;

/**
 * Publica no TestLink, pela API XML-RPC, o status e as notas da execucao atual: o caso de teste de
 * nome ExecutionInfo.getExecutionName() no plano ExecutionInfo.getTestPlanName(). Propriedades:
 * testlinkUrl (.../lib/api/xmlrpc/v1/xmlrpc.php), testlinkDevKey, testlinkProject e testlinkBuild.
 */
public class Testlink {

	final static Logger logger = Logger.getLogger(Testlink.class);

	public enum Status {
		PASSED, FAILED
	}

	public static Status TestStatus;
	public static String TestExecutionNotes = "";

	/**
	 * @return TRUE quando as quatro propriedades do TestLink estao definidas.
	 */
	public static boolean isEnable() {
		return System.getProperty("testlinkUrl") != null && System.getProperty("testlinkDevKey") != null
				&& System.getProperty("testlinkProject") != null && System.getProperty("testlinkBuild") != null;
	}

	/**
	 * Envia o resultado (desligado, nao envia nada) e limpa as notas para a proxima execucao.
	 */
	public static void publish() {
		if (isEnable()) {
			try {
				String project = System.getProperty("testlinkProject");
				TestLinkAPI api = new TestLinkAPI(new URL(System.getProperty("testlinkUrl")), System.getProperty("testlinkDevKey"));
				Integer plan = api.getTestPlanByName(ExecutionInfo.getTestPlanName(), project).getId();
				Integer testCase = api.getTestCaseIDByName(ExecutionInfo.getExecutionName(), null, project, null);
				api.reportTCResult(testCase, null, plan, TestStatus == Status.PASSED ? ExecutionStatus.PASSED : ExecutionStatus.FAILED,
						null, null, System.getProperty("testlinkBuild"), TestExecutionNotes, null, null, null, null, null, null, null, null, null);
			} catch (Exception e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				logger.error(sw.toString());
			}
		}
		TestExecutionNotes = "";
	}
}
