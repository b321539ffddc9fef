/*
 * Stand-in host: the stand-in Jira's main class. Loads the data file and the services, loads the plug-ins found on
 * the class path (PluginLoader) and serves them over HTTP on 127.0.0.1 with Basic authentication: REST resources
 * through Jersey, webwork actions (WebworkServlet), web resources (ResourceServlet) and /login.jsp.
 */
package standin.host;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.plugin.module.ModuleFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.spi.container.servlet.ServletContainer;
import org.codehaus.jackson.jaxrs.JacksonJaxbJsonProvider;
import org.codehaus.jackson.jaxrs.JsonMappingExceptionMapper;
import org.codehaus.jackson.jaxrs.JsonParseExceptionMapper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import standin.services.FieldServices;
import standin.services.PluginServices;
import standin.services.SearchServices;
import standin.services.UserServices;
import standin.services.WorkflowServices;
import standin.services.web.WebServices;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.EnumSet;

public final class Host {
    static final String REALM = "Basic realm=\"stand-in Jira\"";
    private final Server server;
    private final PluginLoader loader;

    private Host(Server server, PluginLoader loader) {
        this.server = server;
        this.loader = loader;
    }

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/data/default.json");
        int port = Integer.getInteger("standin.port", 2990);
        Host host = start(data, port);
        Runtime.getRuntime().addShutdownHook(new Thread(host::stop, "stand-in-jira-stop"));
        PluginLoader.LOG.info("Stand-in Jira listening on http://127.0.0.1:" + host.port() + " (Ctrl-C stops it)");
        host.server.join();
    }

    /** Loads the data, the services and the plug-ins, then serves on 127.0.0.1 (port 0: any free port). */
    public static Host start(Path dataFile, int port) throws Exception {
        Registry.clear();
        DataFile.load(dataFile);
        JsonNode root = DataFile.root();
        UserServices.install(root);
        FieldServices.install(root);
        WorkflowServices.install(root);
        SearchServices.install(root);
        PluginServices.install(root);
        WebServices.install();
        Registry.register(ModuleFactory.class, PluginLoader.MODULE_FACTORY);

        PluginLoader loader = new PluginLoader();
        loader.loadAll();

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        // The context path is the root here, while Jira started by the Atlassian SDK serves under
        // /jira.
        context.setContextPath("/");
        context.addFilter(new FilterHolder(new AuthFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
        for (PluginLoader.RestModule rest : loader.restModules) {
            DefaultResourceConfig config = new DefaultResourceConfig();
            config.getSingletons().addAll(rest.singletons);
            config.getSingletons().add(new JacksonJaxbJsonProvider());
            config.getSingletons().add(new JsonParseExceptionMapper());
            config.getSingletons().add(new JsonMappingExceptionMapper());
            config.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, true);
            context.addServlet(new ServletHolder(new ServletContainer(config)), rest.path + "/*");
        }
        context.addServlet(new ServletHolder(new WebworkServlet(loader)), "/secure/*");
        context.addServlet(new ServletHolder(new ResourceServlet(loader)), "/download/resources/*");
        context.addServlet(new ServletHolder(new LoginServlet()), "/login.jsp");
        server.setHandler(context);
        server.setStopAtShutdown(false);
        server.start();
        return new Host(server, loader);
    }

    public int port() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        try {
            server.stop();
        } catch (Exception e) {
            PluginLoader.LOG.warning("stop: " + e);
        }
        loader.destroy();
    }

    /**
     * HTTP Basic against the data file's users; no header is anonymous, which REST refuses as Jira's REST module
     * does for resources not marked @AnonymousAllowed (none of the plug-ins' is); sets CurrentRequest for the request.
     */
    static class AuthFilter implements Filter {
        @Override
        public void init(FilterConfig filterConfig) {
        }

        @Override
        public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
                throws IOException, ServletException {
            HttpServletRequest request = (HttpServletRequest) req;
            HttpServletResponse response = (HttpServletResponse) res;
            ApplicationUser user = null;
            String header = request.getHeader("Authorization");
            if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
                String decoded;
                try {
                    decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    decoded = "";
                }
                int colon = decoded.indexOf(':');
                String name = colon < 0 ? decoded : decoded.substring(0, colon);
                String password = colon < 0 ? "" : decoded.substring(colon + 1);
                user = authenticate(name, password);
                // A failed login only gets a 401 here; Jira also sets the X-Seraph-LoginReason
                // header and, after repeated failures, asks for a CAPTCHA.
                if (user == null) {
                    response.setHeader("WWW-Authenticate", REALM);
                    response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Wrong user name or password");
                    return;
                }
            }
            if (user == null && request.getRequestURI().startsWith(request.getContextPath() + "/rest/")) {
                response.setHeader("WWW-Authenticate", REALM);
                response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "You must be logged in to use this resource.");
                return;
            }
            CurrentRequest.set(request, user);
            WebServices.resetRequired();
            try {
                chain.doFilter(req, res);
            } finally {
                CurrentRequest.clear();
                WebServices.resetRequired();
            }
        }

        /** The user of the data with this name and password (g1's UserServices checks them), else null. */
        static ApplicationUser authenticate(String name, String password) {
            return UserServices.authenticate(name, password);
        }

        @Override
        public void destroy() {
        }
    }

    /** The stand-in's login page: a Basic challenge; once logged in, the user goes on to os_destination. */
    static class LoginServlet extends HttpServlet {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String destination = req.getParameter("os_destination");
            if (CurrentRequest.user() != null) {
                resp.sendRedirect(req.getContextPath() + (destination != null && destination.startsWith("/") ? destination : "/"));
                return;
            }
            resp.setHeader("WWW-Authenticate", REALM);
            resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            resp.setContentType("text/plain;charset=UTF-8");
            resp.getWriter().println("Log in with HTTP Basic authentication.");
        }
    }
}
