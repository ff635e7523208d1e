/*
 * Base for the model's nodes: each holds the shared JaxwsModel, builds its own state in
 * initialize() and reports a URL segment, with helpers that normalise a path.
 */
package oracle.eclipse.tools.webservices.jdt;

public abstract class JaxwsElement {

	private JaxwsModel jaxwsModel;

	public JaxwsElement(JaxwsModel jaxwsModel) {
		this.jaxwsModel = jaxwsModel;
	}

	public JaxwsModel getJaxwsModel() {
		return jaxwsModel;
	}

	protected abstract void initialize();

	public abstract String getUrlSegment();

	public abstract String getFullUrlSegment();

	/**
	 * Adds a leading slash if absent and drops one trailing slash, so "svc/" becomes "/svc" and
	 * "a//" becomes "/a/", while null is passed back as null.
	 */
	protected String formatUrl(String url) {
		if (url != null) {
			StringBuilder urlBuilder = new StringBuilder();
			if (!url.startsWith("/")) {
				urlBuilder.append("/");
			}
			urlBuilder.append(removeTrailingSlash(url));
			return urlBuilder.toString();
		}
		return url;
	}

	public String removeTrailingSlash(String path) {
		if (path == null || path.length() == 0) {
			return path;
		}
		int index = path.length() - 1;
		if (path.charAt(index) == '/') {
			return path.substring(0, index);
		}
		return path;
	}

}
