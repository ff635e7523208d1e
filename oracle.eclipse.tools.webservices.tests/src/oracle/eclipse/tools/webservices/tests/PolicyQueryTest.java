/*
 * Checks the policy query that a web-service project's runtime adapter returns for the WebLogic
 * runtime. It covers WebLogic policy URIs, including one custom policy file placed in the project,
 * and OWSM policy names filtered by policy type and by query type. The query object keeps state:
 * setQueryType(CLIENT) changes what later getOWSMPoliciesForType calls return, so the service-side
 * assertion has to run before the switch.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.eclipse.tools.webservices.policy.IOWSMWsPolicy;
import oracle.eclipse.tools.webservices.policy.IPolicyQuery;
import oracle.eclipse.tools.webservices.policy.IWlsWsPolicy;
import oracle.eclipse.tools.webservices.policy.PolicyType;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

/**
 * The policy query of a project's web-service runtime lists the WebLogic and OWSM policies
 * of a WebLogic runtime's home.
 */
public class PolicyQueryTest {

    @Test
    public void listsTheWebLogicAndOwsmPoliciesOfTheRuntime() throws Exception {
        IProject project = TestProjects.webServiceProject("Policies").getProject();
        // A policy file under WEB-INF/policies is expected to come back as policy:Custom.xml,
        // flagged as custom.
        TestProjects.file(project, "WebContent/WEB-INF/policies/Custom.xml", "<Policy/>");
        IPolicyQuery query = project.getAdapter(WSRuntime.class).getPolicyQuery(TestProjects.weblogicRuntime());

        List<String> wls = new ArrayList<String>();
        for (IWlsWsPolicy policy : query.getWlsPolicies(project)) {
            // The custom flag is folded into the string so that one list comparison checks both
            // URI and flag, for example "policy:Custom.xml (custom)".
            wls.add(policy.getUri() + (policy.getIsCustomPolicy() ? " (custom)" : ""));
        }
        // A null comparator sorts by natural order, so the assertion does not depend on the order
        // the query returns. "policy:Custom.xml (custom)" lands first because 'C' sorts before
        // 'W'.
        wls.sort(null);
        assertEquals(Arrays.asList("policy:Custom.xml (custom)", "policy:Wssp1.2-2007-Https-BasicAuth.xml", "policy:Wssp1.2-2007-Https.xml",
            "policy:Wssp1.2-2007-Wss1.1-UsernameToken-Plain-X509-Basic256.xml"), wls);

        assertEquals(Arrays.asList("oracle/wss_username_token_service_policy"), names(query.getOWSMPoliciesForType(PolicyType.SECURITY)));
        // The query type stays set on the query object, so every call after this one is answered
        // for the client side.
        query.setQueryType(QueryType.CLIENT);
        assertEquals(Arrays.asList("oracle/wss_username_token_client_policy"), names(query.getOWSMPoliciesForType(PolicyType.SECURITY)));
        assertEquals(Arrays.asList("oracle/wsmtom_policy"), names(query.getOWSMPoliciesForType(PolicyType.MTOM)));
        // Of the two names passed in, only oracle/none is expected back. Copying into an ArrayList
        // lets assertEquals compare against a List whatever collection type the call returns.
        assertEquals(Arrays.asList("oracle/none"),
            new ArrayList<String>(query.validatePoliciesFromName(Arrays.asList("oracle/wsmtom_policy", "oracle/none"))));
    }

    /**
     * Keeps the input order, which the single-element comparisons above rely on.
     */
    private static List<String> names(List<IOWSMWsPolicy> policies) {
        List<String> names = new ArrayList<String>();
        for (IOWSMWsPolicy policy : policies) {
            names.add(policy.getName());
        }
        return names;
    }
}
