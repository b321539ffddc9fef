/* Stand-in Jira service: RendererManager and HackyFieldRendererRegistry with Jira's two built-in renderers. */
package standin.services.fields;

import com.atlassian.jira.issue.RendererManager;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.renderer.HackyFieldRendererRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RendererManagerImpl implements RendererManager, HackyFieldRendererRegistry {
    private final Map<String, String> renderers = new LinkedHashMap<>();

    /**
     * A fixed pair of renderers, where Jira gathers them from enabled plug-in modules.
     */
    public RendererManagerImpl() {
        renderers.put("jira-text-renderer", "Default Text Renderer");
        renderers.put("atlassian-wiki-renderer", "Wiki Style Renderer");
    }

    @Override
    public List<String> getAllActiveRendererTypes() {
        return new ArrayList<>(renderers.keySet());
    }

    @Override
    public String getRendererName(String rendererType) {
        return rendererType == null ? null : renderers.get(rendererType);
    }

    /** No field of the stand-in brings renderers of its own. */
    @Override
    public boolean shouldOverrideDefaultRenderers(OrderableField field) {
        return false;
    }
}
