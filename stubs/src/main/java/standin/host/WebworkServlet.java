/*
 * Stand-in host: serves the plug-ins' webwork actions at /secure/admin/<Alias>.jspa and <Alias>!<command>.jspa:
 * a new action per request (constructor injection), request parameters set through its setters, execute() or
 * do<Command>() run (405 for an HTTP method its @SupportedMethods leaves out), then a 302 when the action asked for a
 * redirect, else the result's Velocity view.
 * As Jira's login layer does, /secure/admin/ is open to users with the ADMINISTER permission only.
 */
package standin.host;

import com.atlassian.annotations.security.AdminOnly;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.seraph.util.RedirectUtils;
import com.opensymphony.util.TextUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import standin.services.web.WebServices;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

class WebworkServlet extends HttpServlet {
    private final PluginLoader loader;

    WebworkServlet(PluginLoader loader) {
        this.loader = loader;
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getPathInfo() == null ? "" : req.getPathInfo();
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (!last.endsWith(".jspa")) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        last = last.substring(0, last.length() - ".jspa".length());
        int bang = last.indexOf('!');
        String alias = bang < 0 ? last : last.substring(0, bang);
        String command = bang < 0 ? null : last.substring(bang + 1);
        PluginLoader.ActionDef def = loader.actions.get(alias);
        if (def == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No action " + alias);
            return;
        }
        // As Jira does for /secure/admin/ and @AdminOnly actions: anonymous users log in first, other non-admins get
        // the permission-violation page.
        boolean adminOnly = path.startsWith("/admin/") || def.type.isAnnotationPresent(AdminOnly.class);
        if (adminOnly && CurrentRequest.user() == null) {
            resp.sendRedirect(RedirectUtils.getLoginUrl(req));
            return;
        }
        Object action;
        String result = "permissionviolation";
        try {
            action = loader.create(def.plugin, def.type);
            // This stub never asks for the WebSudo password confirmation (secure administrator
            // session) that Jira can require before admin pages run. It also checks no XSRF token,
            // whereas Jira rejects an action marked @RequiresXsrfCheck when a valid token is
            // missing.
            if (!adminOnly || Registry.get(GlobalPermissionManager.class).hasPermission(GlobalPermissionKey.ADMINISTER, CurrentRequest.user())) {
                result = run(action, def, command, req, resp);
            }
        } catch (Throwable e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            fail(resp, "Action " + alias + " failed", cause);
            return;
        }
        if (result == null && resp.isCommitted()) {
            return;
        }
        String redirect = action instanceof JiraWebActionSupport
                ? ((JiraWebActionSupport) action).getRedirectLocation() : null;
        if (redirect == null) {
            Object attribute = req.getAttribute(JiraWebActionSupport.REDIRECT_ATTRIBUTE);
            redirect = attribute == null ? null : attribute.toString();
        }
        if (redirect != null) {
            resp.sendRedirect(redirect);
            return;
        }
        String view = def.views.get(result);
        if (view == null && "permissionviolation".equals(result)) {
            resp.sendError(HttpServletResponse.SC_FORBIDDEN, "You do not have the permission to see this page.");
            return;
        }
        if (view == null) {
            resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    "Action " + alias + " answered '" + result + "', which has no view");
            return;
        }
        VelocityContext context = new VelocityContext();
        context.put("action", action);
        context.put("requiredResources", WebServices.requiredResources());
        context.put("baseurl", req.getContextPath());
        context.put("req", req);
        context.put("textutils", new TextUtils());
        JiraAuthenticationContext auth = Registry.get(JiraAuthenticationContext.class);
        I18nHelper i18n = auth == null ? null : auth.getI18nHelper();
        if (i18n != null) {
            context.put("i18n", i18n);
        }
        StringWriter out = new StringWriter();
        try {
            // Every view is loaded as a Velocity template from the shared engine. Jira's action
            // dispatcher also renders JSP views, which this stub cannot serve.
            Template template = WebServices.velocity().getTemplate(view.startsWith("/") ? view.substring(1) : view);
            template.merge(context, out);
        } catch (Throwable e) {
            fail(resp, "View " + view + " of action " + alias + " failed", e);
            return;
        }
        resp.setContentType("text/html;charset=UTF-8");
        resp.getWriter().write(out.toString());
    }

    /** Sets the request parameters, then runs execute() or do<Command>(); null after a 404 for an unknown command. */
    private String run(Object action, PluginLoader.ActionDef def, String command, HttpServletRequest req,
                       HttpServletResponse resp) throws Exception {
        setParameters(action, req.getParameterMap());
        String methodName = command == null ? "execute"
                : "do" + Character.toUpperCase(command.charAt(0)) + command.substring(1);
        Method method = findMethod(def.type, methodName);
        if (method == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No command " + command + " in action " + def.type.getSimpleName());
            return null;
        }
        // As Jira does, a command whose method (doExecute for execute()) names its HTTP methods answers others with 405.
        Method commandMethod = command == null ? findMethod(def.type, "doExecute") : method;
        SupportedMethods supported = commandMethod == null ? null : commandMethod.getAnnotation(SupportedMethods.class);
        if (supported != null && Arrays.stream(supported.value()).noneMatch(m -> m.name().equals(req.getMethod()))) {
            resp.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, req.getMethod() + " is not supported by " + def.type.getSimpleName());
            return null;
        }
        method.setAccessible(true);
        Object answer = method.invoke(action);
        return answer == null ? null : answer.toString();
    }

    private static void fail(HttpServletResponse resp, String message, Throwable e) throws IOException {
        PluginLoader.LOG.log(java.util.logging.Level.WARNING, message, e);
        resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        resp.setContentType("text/plain;charset=UTF-8");
        PrintWriter w = resp.getWriter();
        w.println(message + ": " + e);
        e.printStackTrace(w);
    }

    private static Method findMethod(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** Each parameter through the setter of its name (String, String[], int, long, boolean and their boxes). */
    private static void setParameters(Object action, Map<String, String[]> parameters) {
        for (Map.Entry<String, String[]> p : parameters.entrySet()) {
            String name = p.getKey();
            if (name.isEmpty()) {
                continue;
            }
            String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            Method best = null;
            for (Method m : action.getClass().getMethods()) {
                if (m.getName().equals(setter) && m.getParameterCount() == 1 && convertible(m.getParameterTypes()[0])) {
                    boolean array = m.getParameterTypes()[0] == String[].class;
                    if (best == null || (array == p.getValue().length > 1)) {
                        best = m;
                    }
                }
            }
            if (best == null) {
                continue;
            }
            try {
                best.invoke(action, convert(best.getParameterTypes()[0], p.getValue()));
            } catch (IllegalArgumentException | ReflectiveOperationException e) {
                PluginLoader.LOG.fine("Parameter " + name + " not set: " + e);
            }
        }
    }

    private static boolean convertible(Class<?> t) {
        return t == String.class || t == String[].class || t == int.class || t == Integer.class || t == long.class
                || t == Long.class || t == boolean.class || t == Boolean.class;
    }

    private static Object convert(Class<?> t, String[] values) {
        if (t == String[].class) {
            return values;
        }
        String v = values.length == 0 ? null : values[0];
        if (t == String.class) {
            return v;
        }
        if (v == null || v.trim().isEmpty()) {
            if (t.isPrimitive()) {
                throw new IllegalArgumentException("empty value");
            }
            return null;
        }
        v = v.trim();
        if (t == int.class || t == Integer.class) {
            return Integer.valueOf(v);
        }
        if (t == long.class || t == Long.class) {
            return Long.valueOf(v);
        }
        return Boolean.valueOf(v);
    }
}
