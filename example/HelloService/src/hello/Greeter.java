package hello;

import javax.jws.WebService;

/**
 * An endpoint interface that breaks a rule of the web-service validator on purpose: an endpoint
 * interface must not declare a serviceName, so the start prints the validator's marker for it.
 */
@WebService(serviceName = "GreeterService")
public interface Greeter {

    /**
     * Kept plain so the serviceName rule is the only one broken.
     */
    public String greet(String name);
}
