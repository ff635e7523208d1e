/*
 * A minimal web service whose single operation returns a greeting built from the name.
 */
package hello;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService(serviceName = "HelloService")
public class HelloService {

    @WebMethod
    public String sayHello(String name) {
        return "Hello, " + name;
    }
}
