/* Stand-in Jira service: in-memory FieldScreenManager, FieldScreenFactory and FieldScreenService over the data file's "screens". */
package standin.services.fields;

import com.atlassian.jira.bc.issue.fields.screen.FieldScreenService;
import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenFactory;
import com.atlassian.jira.issue.fields.screen.FieldScreenImpl;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenTab;
import com.atlassian.jira.user.ApplicationUser;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Jira gives screen tabs their ids from its database; here a tab without an id takes the next
 * value of a counter that starts at 10000 and stays past every id read so far, so a tab with id
 * 10005 followed by one without an id gives that second tab 10006.
 */
public class FieldScreenManagerImpl implements FieldScreenManager, FieldScreenFactory, FieldScreenService {
    private final Map<Long, FieldScreen> screens = new TreeMap<>();

    public FieldScreenManagerImpl(JsonNode root) {
        long nextTabId = 10000;
        for (JsonNode node : Json.list(root, "screens")) {
            FieldScreen screen = new FieldScreenImpl(this);
            screen.setId(Json.number(node, "id"));
            screen.setName(Json.text(node, "name", null));
            screen.setDescription(Json.text(node, "description", ""));
            for (JsonNode tabNode : Json.list(node, "tabs")) {
                FieldScreenTab tab = screen.addTab(Json.text(tabNode, "name", "Field Tab"));
                Long tabId = Json.number(tabNode, "id");
                tab.setId(tabId != null ? tabId : nextTabId);
                nextTabId = Math.max(nextTabId, tab.getId()) + 1;
                for (String fieldId : Json.texts(tabNode, "fields")) {
                    tab.addFieldScreenLayoutItem(fieldId);
                }
            }
            screens.put(screen.getId(), screen);
        }
    }

    @Override
    public synchronized Collection<FieldScreen> getFieldScreens() {
        return new ArrayList<>(screens.values());
    }

    @Override
    public synchronized FieldScreen getFieldScreen(Long id) {
        return id == null ? null : screens.get(id);
    }

    @Override
    public synchronized Collection<FieldScreenTab> getFieldScreenTabs(String fieldId) {
        List<FieldScreenTab> tabs = new ArrayList<>();
        for (FieldScreen screen : screens.values()) {
            for (FieldScreenTab tab : screen.getTabs()) {
                if (tab.isContainsField(fieldId)) {
                    tabs.add(tab);
                }
            }
        }
        return tabs;
    }

    @Override
    public FieldScreen createScreen() {
        return new FieldScreenImpl(this);
    }

    @Override
    public FieldScreen getFieldScreen(ApplicationUser user, Long id) {
        return getFieldScreen(id);
    }
}
