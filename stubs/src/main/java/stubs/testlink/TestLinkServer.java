// STAND-IN for a TestLink server: the XML-RPC calls testlink-java-api makes to report a result.
package stubs.testlink;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xmlrpc.server.XmlRpcServer;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;

/**
 * One project with one test plan (id 1) and one build, holding the test cases named at the start
 * (ids 1, 2, ...). Answers tl.checkDevKey, tl.getTestPlanByName, tl.getTestCaseIDByName and
 * tl.reportTCResult at http://127.0.0.1:PORT/ (any path), after checking the developer key, and
 * keeps every reported execution. Start: TestLinkServer PORT DEVKEY PROJECT PLAN BUILD CASE...
 */
public class TestLinkServer {

	private final WebServer server;
	private final String devKey, project, plan, build;
	private final List<String> cases;
	private final List<Map<String, Object>> executions = Collections.synchronizedList(new ArrayList<>());

	@SuppressWarnings("unchecked")
	public TestLinkServer(int port, String devKey, String project, String plan, String build, String... cases) throws Exception {
		this.devKey = devKey;
		this.project = project;
		this.plan = plan;
		this.build = build;
		this.cases = Arrays.asList(cases);
		server = new WebServer(port, InetAddress.getByName("127.0.0.1"));
		XmlRpcServer rpc = server.getXmlRpcServer();
		((XmlRpcServerConfigImpl) rpc.getConfig()).setEnabledForExtensions(true);
		rpc.setHandlerMapping(method -> request -> answer(method, (Map<String, Object>) request.getParameter(0)));
		server.start();
	}

	/** The executions reported so far: testcaseid, testcasename, testplanid, buildname, status, notes. */
	public List<Map<String, Object>> executions() {
		return executions;
	}

	public void stop() {
		server.shutdown();
	}

	private synchronized Object answer(String method, Map<String, Object> in) {
		in.replaceAll((key, value) -> value instanceof Object[] ? Arrays.asList((Object[]) value) : value);
		System.out.println("TestLink <- " + method + " " + in);
		if (!devKey.equals(in.get("devKey")))
			return error(2000, "Can not authenticate client: invalid developer key");
		switch (method) {
			case "tl.checkDevKey":
				return true;
			case "tl.getTestPlanByName":
				if (project.equals(in.get("testprojectname")) && plan.equals(in.get("testplanname")))
					return new Object[] { map("id", "1", "name", plan, "active", "1", "is_public", "1") };
				return error(3033, "Test plan " + in.get("testplanname") + " does not exist in project " + in.get("testprojectname"));
			case "tl.getTestCaseIDByName":
				// testsuitename and testcasepathname are ignored here; TestLink can use them to
				// narrow the search.
				int index = cases.indexOf(in.get("testcasename"));
				if (index < 0 || in.get("testprojectname") != null && !project.equals(in.get("testprojectname")))
					return error(5030, "Cannot find test case by name " + in.get("testcasename"));
				return new Object[] { map("id", String.valueOf(index + 1), "name", cases.get(index), "tproject_name", project) };
			case "tl.reportTCResult":
				Object caseId = in.get("testcaseid");
				if (!Integer.valueOf(1).equals(in.get("testplanid")))
					return error(3000, "Invalid test plan id " + in.get("testplanid"));
				// Only testcaseid picks the case here; TestLink also takes testcaseexternalid
				// instead, which this stub rejects.
				if (!(caseId instanceof Integer) || (Integer) caseId < 1 || (Integer) caseId > cases.size())
					return error(5000, "Invalid test case id " + caseId);
				// Only buildname counts here; TestLink also accepts buildid, which this stub
				// answers with error 4003.
				if (!build.equals(in.get("buildname")))
					return error(4003, "Build " + in.get("buildname") + " does not exist in test plan " + plan);
				if (!Arrays.asList("p", "f", "b").contains(in.get("status")))
					return error(6000, "Invalid status " + in.get("status"));
				// Overwrite and the other optional arguments are ignored, so each report adds an
				// execution; TestLink with overwrite set replaces the last one.
				executions.add(map("testcaseid", caseId, "testcasename", cases.get((Integer) caseId - 1), "testplanid", 1,
						"buildname", build, "status", in.get("status"), "notes", in.get("notes")));
				return new Object[] { map("id", String.valueOf(executions.size()), "status", "1", "operation", "reportTCResult",
						"overwrite", "0", "message", "Success!") };
			default:
				return error(3001, "Method " + method + " is not served here");
		}
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2)
			map.put((String) pairs[i], pairs[i + 1]);
		return map;
	}

	private static Object[] error(int code, String message) {
		System.out.println("TestLink -> error " + code + ": " + message);
		return new Object[] { map("code", code, "message", message) };
	}

	public static void main(String[] args) throws Exception {
		new TestLinkServer(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4], Arrays.copyOfRange(args, 5, args.length));
		System.out.println("TestLink stand-in at http://127.0.0.1:" + args[0] + "/lib/api/xmlrpc/v1/xmlrpc.php");
	}
}
