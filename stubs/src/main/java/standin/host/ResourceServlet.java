/*
 * Stand-in host: serves /download/resources/<pluginKey>:<key>/<file> from the web resource's location in its
 * plug-in; in .less files each @import "dynamic:<name>"; is replaced by what the registered
 * DimensionAwareUriResolver supporting "dynamic:<name>" opens.
 */
package standin.host;

import com.atlassian.lesscss.spi.DimensionAwareUriResolver;
import standin.services.web.WebServices;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ResourceServlet extends HttpServlet {
    private static final Pattern DYNAMIC_IMPORT = Pattern.compile(
            "@import\\s+(?:\\([^)]*\\)\\s*)?(?:url\\(\\s*)?([\"'])dynamic:([^\"']+)\\1\\s*\\)?\\s*;");
    private final PluginLoader loader;

    ResourceServlet(PluginLoader loader) {
        this.loader = loader;
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getPathInfo() == null ? "" : req.getPathInfo().substring(1);
        int slash = path.indexOf('/');
        WebServices.WebResourceModule module = slash < 0 ? null : WebServices.webResource(path.substring(0, slash));
        String name = slash < 0 ? null : path.substring(slash + 1);
        String location = module == null ? null : module.resources.get(name);
        PluginLoader.LoadedPlugin plugin = null;
        for (PluginLoader.LoadedPlugin p : loader.plugins) {
            if (module != null && p.key.equals(module.pluginKey)) {
                plugin = p;
            }
        }
        if (location == null || plugin == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No web resource " + path);
            return;
        }
        URL url = plugin.resource(location);
        byte[] content;
        try (InputStream in = url.openStream()) {
            content = in.readAllBytes();
        } catch (IOException e) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Missing file " + location + " of " + path);
            return;
        }
        // Only the dynamic imports are replaced here and the LESS is sent uncompiled as text/css,
        // unlike Jira's web resource layer, which compiles .less files to CSS before serving them.
        if (name.endsWith(".less")) {
            content = resolveDynamicImports(new String(content, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        resp.setContentType(contentType(name) + ";charset=UTF-8");
        resp.getOutputStream().write(content);
    }

    static String resolveDynamicImports(String less) throws IOException {
        Matcher m = DYNAMIC_IMPORT.matcher(less);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            URI uri = URI.create("dynamic:" + m.group(2));
            String replacement = "/* no resolver for " + uri + " */";
            for (Object o : Registry.all()) {
                if (o instanceof DimensionAwareUriResolver && ((DimensionAwareUriResolver) o).supports(uri)) {
                    try (InputStream in = ((DimensionAwareUriResolver) o).open(uri)) {
                        replacement = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    break;
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    static String contentType(String name) {
        if (name.endsWith(".css") || name.endsWith(".less")) {
            return "text/css";
        }
        if (name.endsWith(".js")) {
            return "application/javascript";
        }
        if (name.endsWith(".html") || name.endsWith(".htm")) {
            return "text/html";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return "text/plain";
    }
}
