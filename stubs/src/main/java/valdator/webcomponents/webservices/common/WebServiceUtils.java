// Stand-in for the web-service helper of the valdator web components (not served by any
// registry). The Ws* helpers only create it and never call a member, so it has none.
package valdator.webcomponents.webservices.common;

public class WebServiceUtils {
}
