package com.quadevio.integration;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

import com.quadevio.ExecutionInfo;

/**
 * Publica os passos e o resultado da execucao no HP ALM/QC pela API REST: login (Basic em
 * authentication-point/authenticate, depois rest/site-session; os cookies ficam no cliente), uma
 * run por execucao em PROJETO/runs, um run-step por passo com a evidencia anexada e o status final
 * da run. URL base, ex.: http://host:8080/qcbin; projeto, ex.: /rest/domains/DEFAULT/projects/DEMO.
 */
public class QCConnect {

	final static Logger logger = Logger.getLogger(QCConnect.class);
	private static final Pattern ID = Pattern.compile("<Field Name=\"id\"><Value>(\\d+)</Value>");

	private String cv_baseUrl, cv_projectUrl, cv_user, cv_password;
	private int cv_step;
	private CloseableHttpClient cv_client;
	private boolean cv_enabled;
	private String cv_run; // id da run atual
	private boolean cv_runFinished; // a run atual ja recebeu o status final

	public void setBaseUrl(String url) {
		cv_baseUrl = url;
	}

	public void setProjectUrl(String url) {
		cv_projectUrl = url;
	}

	public void setUserName(String user, String password) {
		cv_user = user;
		cv_password = password;
	}

	public void setStep(int step) {
		cv_step = step;
	}

	/**
	 * Autentica e abre a sessao; credenciais recusadas lancam HttpResponseException e o QC fica desligado.
	 */
	public void login() throws ClientProtocolException, IOException {
		cv_enabled = false;
		cv_client = HttpClients.createDefault();
		HttpPost authenticate = new HttpPost(cv_baseUrl + "/authentication-point/authenticate");
		authenticate.setHeader("Authorization",
				"Basic " + Base64.getEncoder().encodeToString((cv_user + ":" + cv_password).getBytes(StandardCharsets.UTF_8)));
		send(authenticate);
		send(new HttpPost(cv_baseUrl + "/rest/site-session"));
		cv_enabled = true;
	}

	public boolean isQCEnabled() {
		return cv_enabled;
	}

	/**
	 * Grava o passo (linha de cs_efaLogTest) como run-step N da run atual e anexa a evidencia. Depois
	 * do status final, o proximo passo abre uma nova run, a partir do passo 1.
	 */
	public void logTest(int result, String[] step) {
		if (cv_runFinished) {
			cv_run = null;
			cv_step = 1;
		}
		try {
			HttpPost post = new HttpPost(runs() + getCurrentTestExecution() + "/run-steps");
			post.setEntity(entity("run-step", "name", "Step " + cv_step, "description", step[1], "expected", step[2], "actual", step[3],
					"status", result == 0 ? "Passed" : result == 1 ? "Failed" : "Blocked"));
			String stepId = id(send(post));
			cv_step++;
			File evidence = new File(step[5]);
			if (evidence.isFile()) {
				HttpPost attachment = new HttpPost(runs() + cv_run + "/run-steps/" + stepId + "/attachments");
				attachment.setHeader("Slug", evidence.getName());
				attachment.setEntity(new FileEntity(evidence, ContentType.APPLICATION_OCTET_STREAM));
				send(attachment);
			}
		} catch (IOException e) {
			log(e);
		}
	}

	/**
	 * @return o id da run da execucao, criada (nome ExecutionInfo.getExecutionName()) quando ainda nao ha uma.
	 */
	public String getCurrentTestExecution() {
		if (cv_run == null) {
			try {
				HttpPost post = new HttpPost(cv_baseUrl + cv_projectUrl + "/runs");
				post.setEntity(entity("run", "name", ExecutionInfo.getExecutionName(), "owner", cv_user, "status", "Not Completed"));
				cv_run = id(send(post));
				cv_runFinished = false;
			} catch (IOException e) {
				log(e);
			}
		}
		return cv_run;
	}

	/**
	 * Grava o status final ("Passed" ou "Failed") da run.
	 */
	public void updateTestExecution(String status, String run) {
		try {
			HttpPut put = new HttpPut(runs() + run);
			put.setEntity(entity("run", "status", status));
			send(put);
			cv_runFinished = true;
		} catch (IOException e) {
			log(e);
		}
	}

	private String runs() {
		return cv_baseUrl + cv_projectUrl + "/runs/";
	}

	private String send(HttpRequestBase request) throws IOException {
		try (CloseableHttpResponse response = cv_client.execute(request)) {
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			int status = response.getStatusLine().getStatusCode();
			if (status >= 300)
				throw new HttpResponseException(status, request.getMethod() + " " + request.getURI() + ": " + response.getStatusLine().getReasonPhrase());
			return body;
		}
	}

	private static StringEntity entity(String type, String... fields) {
		StringBuilder xml = new StringBuilder("<Entity Type=\"" + type + "\"><Fields>");
		for (int i = 0; i < fields.length; i += 2)
			xml.append("<Field Name=\"").append(fields[i]).append("\"><Value>")
					.append(String.valueOf(fields[i + 1]).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</Value></Field>");
		return new StringEntity(xml.append("</Fields></Entity>").toString(), ContentType.create("application/xml", StandardCharsets.UTF_8));
	}

	private static String id(String xml) {
		Matcher matcher = ID.matcher(xml);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static void log(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		logger.error(sw.toString());
	}
}
